package cn.uc.gamesdk.model.request;

import cn.uc.gamesdk.handler.ChargeHandler;

import org.json.JSONException;

/**
 * 充值类接口的请求，data 以 JSON 文本发送
 */
public class ChargeModel {
	private String appId;
	private String secret;
	private String accessToken;
	private String v;
	private String format;
	private String requestId;
	private IReqDataModel data;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * data 的 JSON 文本；充值卡数据由 ChargeHandler 生成，其余请求数据的 toString 即 JSON
	 */
	public String getData() {
		if (data == null)
			return "";
		if (data instanceof ChargeDataModel) {
			try {
				return ChargeHandler.chargeData2JsonString((ChargeDataModel) data);
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		return data.toString();
	}

	public void setData(IReqDataModel data) {
		this.data = data;
	}
}
