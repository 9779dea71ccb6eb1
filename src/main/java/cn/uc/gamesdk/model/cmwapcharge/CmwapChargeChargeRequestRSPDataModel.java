/*
 * Models one mobile-billing charge request: callers fill the fields through the setters, and
 * toString turns them into a JSON object for the request body. Fields never set go out as their
 * defaults: 0 for the numbers and null for the strings. Every request also carries the fixed pay
 * type from PayType.PAYTYPE_CMMS.
 */
package cn.uc.gamesdk.model.cmwapcharge;

import cn.uc.gamesdk.constants.PayType;
import cn.uc.gamesdk.model.request.IReqDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CmwapChargeChargeRequestRSPDataModel  implements IReqDataModel{
	private float order_amt;
	private String pay_user_id;
	private String pay_key;
	private String phone;
	private String login_key;
	/**
	 * The numeric ids start at 0, so an id whose setter is never called is still sent, as 0.
	 */
	private long uid=0;
	private int cpid=0;
	private int gameid=0;
	private int serverid=0;
	private int channelid=0;
	public void setOrder_amt(float order_amt) {
		this.order_amt = order_amt;
	}

	public void setPay_user_id(String pay_user_id) {
		this.pay_user_id = pay_user_id;
	}

	public void setPay_key(String pay_key) {
		this.pay_key = pay_key;
	}

	public void setLogin_key(String login_key) {
		this.login_key = login_key;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setCpid(int cpid) {
		this.cpid = cpid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	public void setServerid(int serverid) {
		this.serverid = serverid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	@Override
	public String toString() {
		// A JSONException is caught below and the object built so far is returned, so output keys
		// stop at the first failed put. Example: a NaN or infinite order_amt makes the first put
		// throw, and the result is "{}".
		JSONObject jObject=new JSONObject();
		try {
			jObject.put("orderAmt", order_amt);
			jObject.put("payUserId", pay_user_id);
			jObject.put("payKey", pay_key);
			jObject.put("phone", phone);
			jObject.put("loginKey", login_key);
			jObject.put("uid", uid);
			jObject.put("cpId", cpid);
			jObject.put("gameId", gameid);
			jObject.put("serverId", serverid);
			jObject.put("channelId", channelid);
			// The pay type is not a field, so every instance reports the same value.
			jObject.put("payType", PayType.PAYTYPE_CMMS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}
	

}
