/*
 * Holds the order id and cpid from a charge response's rsp_data. They are filled either by the
 * string constructor or by setRspJsonString after the no-arg constructor, and both paths share
 * initData. A missing key yields "" or 0.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import cn.uc.gamesdk.model.response.IRspDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CmwapChargeChargeResponseRSPDataModel implements IRspDataModel {
	private String order_id;
	private int cpid;
	public String getOrder_id() {
		return order_id;
	}

	public int getCpid() {
		return cpid;
	}

	public CmwapChargeChargeResponseRSPDataModel(String jsonString){
		this.initData(jsonString);
	}
	
	private void initData(String jsonString)
	{
		try {
			// For null input, nothing is parsed: order_id stays null and cpid stays 0.
			if(null!=jsonString)
			{
				JSONObject jObject=new JSONObject(jsonString);
				if(jObject.has("orderId"))
				{
					this.order_id=jObject.getString("orderId");
				}else {
					this.order_id="";
				}
				// If cpId holds a non-integer value, getInt throws and the catch leaves cpid at
				// its previous value, while order_id is already set.
				if(jObject.has("cpId"))
				{
					this.cpid=jObject.getInt("cpId");
				}else {
					this.cpid=0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public CmwapChargeChargeResponseRSPDataModel() {
		
	}

	@Override
	public void setRspJsonString(String json) {
		this.initData(json);
		
	}

}
