/*
 * Collects the phone, cpId and gameId for a charge query and serialises them as a JSON object
 * through toString. The fields start as "" and 0, so any that are unset are still sent with these
 * values.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import cn.uc.gamesdk.model.request.IReqDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CmwapChargeQueryRequestRSPDataModel implements IReqDataModel{
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * 转化为JSONString。
	 */
	@Override
	public String toString() {
		JSONObject jObject=new JSONObject();
		try {
			jObject.put("phone", this.phone);
			jObject.put("cpId", this.cpId);
			jObject.put("gameId", this.gameId);
		} catch (JSONException e) {
			// On failure, whatever keys were added before the error are returned.
			e.printStackTrace();
		}
		return jObject.toString();
	}

	private String phone="";
	private int cpId=0;
	private int gameId=0;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	
}
