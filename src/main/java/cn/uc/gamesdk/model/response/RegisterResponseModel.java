package cn.uc.gamesdk.model.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册返回 { "status":20010001, "message":"", "data":{ "uid":123, "nick":"" } }
 */
public class RegisterResponseModel {
	private int status = 0;
	private String message = "";
	private RegisterResponseDataModel data = new RegisterResponseDataModel();

	public RegisterResponseModel(String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			status = jsonObject.optInt("status", 0);
			message = jsonObject.optString("message", "");
			JSONObject jsonData = jsonObject.optJSONObject("data");
			if (jsonData != null)
				data.uid = jsonData.optLong("uid", 0);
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

	public RegisterResponseDataModel getData() {
		return data;
	}

	public static class RegisterResponseDataModel {
		private long uid;

		public long getUid() {
			return uid;
		}
	}
}
