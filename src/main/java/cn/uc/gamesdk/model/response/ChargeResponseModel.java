/*
 * Parses a complete charge response JSON string in its constructor into status, message, time and
 * a data model. The "data" member is read as a string and handed to an IRspDataModel, which parses
 * it again. The dataType argument picks that model: 1 selects the query model, 2 the charge model,
 * and any other value ChargeResponseDataModel. Apart from responsestatus, every field is set only
 * in the constructor.
 */
package cn.uc.gamesdk.model.response;

import cn.uc.gamesdk.model.cmwapcharge.CmwapChargeChargeResponseRSPDataModel;
import cn.uc.gamesdk.model.cmwapcharge.CmwapChargeQueryResponseRSPDataModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResponseModel implements Serializable {

	private static final long serialVersionUID = -151106510620414187L;
	/**
	 * This value is not read from the JSON. It stays 0 unless setResponsestatus is called.
	 */
	private int responsestatus;

	private int status = 0;
	private String message;
	private String time;
	private IRspDataModel data;

	public int getResponsestatus() {
		return responsestatus;
	}

	public void setResponsestatus(int responsestatus) {
		this.responsestatus = responsestatus;
	}

	/**
	 * dataType selects the data model by the codes below. If jsonResult is malformed, status
	 * stays 0 and message, time and data stay null.
	 */
	public ChargeResponseModel(String jsonResult, int dataType) {
		/**
		 * { "data":{ "cpId":1457216, "orderId":"1401161600114010002" },
		 * "status":1,"time":1401161600066,"message":""}
		 */

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonResult);
			if (jsonObject.has("status")) {
				// If any read here throws, the catch skips every later step, so message, time or
				// data can be left null.
				status = jsonObject.getInt("status");
			} else {
				status = 0;
			}
			if (jsonObject.has("message")) {
				message = jsonObject.getString("message");
			} else {
				message = "";
			}
			if (jsonObject.has("time")) {
				time = jsonObject.getString("time");
			} else {
				time = "";
			}
			String dataString = "";
			if (jsonObject.has("data")) {
				// With no "data" key, dataString stays "" and is still passed on.
				// ChargeResponseDataModel then fails to parse it, prints the exception and keeps
				// its defaults.
				dataString = jsonObject.getString("data");
			}
			// 1: query response, 2: charge response, otherwise common
			if (dataType == 1) {
				data = new CmwapChargeQueryResponseRSPDataModel();
			} else if (dataType == 2) {
				data = new CmwapChargeChargeResponseRSPDataModel();
			} else {
				data = new ChargeResponseDataModel();
			}
			if (dataString != null) {
				data.setRspJsonString(dataString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	/**
	 * @return the data
	 */
	public IRspDataModel getData() {
		return data;
	}
}
