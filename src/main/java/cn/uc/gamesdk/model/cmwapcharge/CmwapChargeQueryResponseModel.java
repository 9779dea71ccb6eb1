/*
 * Parses a charge query response envelope in the constructor. It fills status, secure_mode and
 * sign, using "" when a key is missing. The nested rsp_data string becomes a
 * CmwapChargeQueryResponseRSPDataModel. Only getters are exposed, so the object cannot change
 * after construction.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import org.json.JSONException;
import org.json.JSONObject;

public class CmwapChargeQueryResponseModel {
	private String status;

	public String getStatus() {
		return status;
	}

	public String getSecure_mode() {
		return secure_mode;
	}

	public String getSign() {
		return sign;
	}

	public CmwapChargeQueryResponseRSPDataModel getRspDataModel() {
		return rspDataModel;
	}

	private String secure_mode;
	private String sign;
	private CmwapChargeQueryResponseRSPDataModel rspDataModel;
	
	public CmwapChargeQueryResponseModel(String jsonString){
		try {
			JSONObject jObject=new JSONObject(jsonString);
			if(jObject.has("secure_mode"))
			{
				this.secure_mode=jObject.getString("secure_mode");
			}else {
				this.secure_mode="";
			}
			if(jObject.has("status"))
			{
				this.status=jObject.getString("status");
			}else {
				this.status="";
			}
			if(jObject.has("sign"))
			{
				this.sign=jObject.getString("sign");
			}else {
				this.sign="";
			}
			// When rsp_data is absent, the fallback is an empty data model, so getRspDataModel is
			// non-null as long as the envelope itself parsed. Malformed JSON skips this branch and
			// leaves every field null.
			if(jObject.has("rsp_data"))
			{
				String rspdata=jObject.getString("rsp_data").toString();
				CmwapChargeQueryResponseRSPDataModel responseJson=new CmwapChargeQueryResponseRSPDataModel(rspdata);
				this.rspDataModel=responseJson;
			}else {
				this.rspDataModel=new CmwapChargeQueryResponseRSPDataModel();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
