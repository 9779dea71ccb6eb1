/*
 * A mutable holder of values: an update time, two delays, imsi, two URLs, a user id, a mobile
 * number and three string fields. It has no parsing or validation, and its setters store whatever
 * they are given. Strings start as null and numbers as 0.
 */
package cn.uc.gamesdk.model.cmwapcharge;

public class CmwapDLKULModel {
	public long getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(long lastupdate) {
		this.lastupdate = lastupdate;
	}

	/**
	 * A plain long with no unit enforced here; the value is stored exactly as the setter receives
	 * it.
	 */
	private long lastupdate;
	/**
	 * These start at 0, unlike the 30 and 40 initial delays of
	 * CmwapChargeQueryResponseRSPDataModel.
	 */
	private int delayDown;
	private int delayLogin;
	public int getDelayDown() {
		return delayDown;
	}

	public void setDelayDown(int delayDown) {
		this.delayDown = delayDown;
	}

	public int getDelayLogin() {
		return delayLogin;
	}

	public void setDelayLogin(int delayLogin) {
		this.delayLogin = delayLogin;
	}

	private String imsi;
	private String down_url;
	private String refer_url;
	private String userid;
	private String mobilenum;
	private String K;
	private String U;
	private String L;

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public String getRefer_url() {
		return refer_url;
	}

	public void setRefer_url(String refer_url) {
		this.refer_url = refer_url;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getK() {
		return K;
	}

	public void setK(String k) {
		K = k;
	}

	public String getU() {
		return U;
	}

	public void setU(String u) {
		U = u;
	}

	public String getL() {
		return L;
	}

	public void setL(String l) {
		L = l;
	}

}
