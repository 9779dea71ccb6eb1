/*
 * A plain mutable bean of per-user statistics data: UC uid, bound mobile number, CP ID, nickname,
 * user level, game ID, channel ID, IMEI and a password. StatInfoModel carries one of these as its
 * request payload in mData. Numeric fields start at 0 and string fields start at "", so a fresh
 * instance never returns null from those getters. Setters store values as given, with no checks.
 */
package cn.uc.gamesdk.model.request;

public class StatDataInfo {
	/**
	 * Unlike the other string fields, this has no initial value, so getPassword returns null until
	 * setPassword is called.
	 */
	private String password;

	/**
	 * uc用户uid
	 */
	private long mUid = 0;
	/**
	 * uc绑定的手机号码
	 */
	private String mMobile = "";

	/**
	 * CP ID
	 */
	private int mCpID = 0;
	/**
	 * 昵称
	 */
	private String mNickName = "";
	/** 用户等级 */
	private int mUidLevel = 0;
	/**
	 * 游戏ID
	 */
	private int mGameID = 0;
	/**
	 * 游戏渠道ID
	 */
	private int mChannelID = 0;
	/**
	 * IMEI
	 */
	private String mIMEI = "";

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Accessor names keep the field's "m" prefix (getmUid, setmUid), and the other accessors here
	 * follow the same pattern.
	 */
	public long getmUid() {
		return mUid;
	}

	public void setmUid(long mUid) {
		this.mUid = mUid;
	}

	public String getmMobile() {
		return mMobile;
	}

	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public int getmCpID() {
		return mCpID;
	}

	public void setmCpID(int mCpID) {
		this.mCpID = mCpID;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public int getmUidLevel() {
		return mUidLevel;
	}

	public void setmUidLevel(int mUidLevel) {
		this.mUidLevel = mUidLevel;
	}

	public int getmGameID() {
		return mGameID;
	}

	public void setmGameID(int mGameID) {
		this.mGameID = mGameID;
	}

	public int getmChannelID() {
		return mChannelID;
	}

	public void setmChannelID(int mChannelID) {
		this.mChannelID = mChannelID;
	}

	public String getmIMEI() {
		return mIMEI;
	}

	public void setmIMEI(String mIMEI) {
		this.mIMEI = mIMEI;
	}

}
