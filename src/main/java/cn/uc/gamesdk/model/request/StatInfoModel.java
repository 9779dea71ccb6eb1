/*
 * Envelope for a statistics request: string fields for secret, appid, access token, mV, format,
 * request ID and sign, plus a StatDataInfo payload in mData. Nothing here fills in or checks these
 * values, and nothing computes sign from the other fields.
 */
package cn.uc.gamesdk.model.request;

/**
 * 统计信息请求数据实体
 * 
 */
public class StatInfoModel {
	private String mSecret;
	private String mAppid;
	/**
	 * This is the only envelope field with a default of "". The others stay null until set.
	 */
	private String mAccessToken = "";
	private String mV;
	private String mFormat;
	private String mRequestID;
	/** 签名 */
	private String sign;
	/** 请求数据 */
	private StatDataInfo mData;

	public String getmSecret() {
		return mSecret;
	}

	public void setmSecret(String mSecret) {
		this.mSecret = mSecret;
	}

	public StatDataInfo getmData() {
		return mData;
	}

	/**
	 * Stores the given reference, so later changes to that StatDataInfo object show through
	 * getmData.
	 */
	public void setmData(StatDataInfo mData) {
		this.mData = mData;
	}

	public String getmAppid() {
		return mAppid;
	}

	public void setmAppid(String mAppid) {
		this.mAppid = mAppid;
	}

	public String getmAccessToken() {
		return mAccessToken;
	}

	public void setmAccessToken(String mAccessToken) {
		this.mAccessToken = mAccessToken;
	}

	public String getmV() {
		return mV;
	}

	public void setmV(String mV) {
		this.mV = mV;
	}

	public String getmFormat() {
		return mFormat;
	}

	public void setmFormat(String mFormat) {
		this.mFormat = mFormat;
	}

	public String getmRequestID() {
		return mRequestID;
	}

	public void setmRequestID(String mRequestID) {
		this.mRequestID = mRequestID;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
