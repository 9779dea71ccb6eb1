/*
 * Parses the JSON envelope of a charge response in the constructor. It copies status, secure_mode
 * and sign, and hands the nested rsp_data string to CmwapChargeChargeResponseRSPDataModel. Getters
 * then expose the results. Any of the three top-level keys that is missing becomes "". Malformed
 * JSON is caught and logged, which leaves the fields null.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import org.json.JSONException;
import org.json.JSONObject;

public class CmwapChargeChargeResponseModel {
	private String status;
	private String secure_mode;
	private String sign;
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSecure_mode() {
		return secure_mode;
	}

	public void setSecure_mode(String secure_mode) {
		this.secure_mode = secure_mode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public CmwapChargeChargeResponseRSPDataModel getRspDataModel() {
		return rspDataModel;
	}

	/**
	 * Takes raw JSON text rather than a model, and replaces any earlier data model with a newly
	 * parsed one.
	 */
	public void setRspDataModel(String rspJsonString) {
		CmwapChargeChargeResponseRSPDataModel responseJson=new CmwapChargeChargeResponseRSPDataModel(rspJsonString);
		rspDataModel=responseJson;
	}

	private CmwapChargeChargeResponseRSPDataModel rspDataModel;
	
	public CmwapChargeChargeResponseModel(String contentString)
	{
		try {
			JSONObject jObject=new JSONObject(contentString);
			if(jObject.has("status"))
			{
				this.status=jObject.getString("status");
			}else {
				this.status="";
			}
			
			if(jObject.has("secure_mode"))
			{
				this.secure_mode=jObject.getString("secure_mode");
			}else {
				this.secure_mode="";
			}
			
			if(jObject.has("sign"))
			{
				this.sign=jObject.getString("sign");
			}else {
				this.sign="";
			}
			// With no rsp_data key, rspDataModel stays null, so callers of getRspDataModel must
			// check for null.
			if(jObject.has("rsp_data"))
			{
				String rsp_dataString=jObject.getString("rsp_data");
				this.setRspDataModel(rsp_dataString);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
