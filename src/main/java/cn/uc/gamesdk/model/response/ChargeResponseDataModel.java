/*
 * Parses the "data" part of a charge response into cpId and orderId. ChargeResponseModel uses this
 * class when dataType is neither 1 nor 2.
 */
package cn.uc.gamesdk.model.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值返回信息 定义cpId和orderId，充值返回结果以json格式返回的data部分
 * 
 * 
 */
public class ChargeResponseDataModel implements Serializable, IRspDataModel {
	private static final long serialVersionUID = -2260935307902868652L;
	private int cpId;
	private String orderId;

	public int getCpId() {
		return cpId;
	}

	public String getOrderId() {
		return orderId;
	}

	public ChargeResponseDataModel() {
	}

	@Override
	public void setRspJsonString(String json) {
		JSONObject jObjectData;
		try {
			// A missing key resets its field to 0 or "". Malformed input, or a cpId that getInt
			// cannot read, is printed and leaves any fields not yet assigned at their previous
			// values.
			jObjectData = new JSONObject(json);
			if (jObjectData.has("cpId")) {
				cpId = jObjectData.getInt("cpId");
			} else {
				cpId = 0;
			}
			if (jObjectData.has("orderId")) {
				orderId = jObjectData.getString("orderId");
			} else {
				orderId = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
