package cn.uc.gamesdk.model;

/**
 * 本地保存的账号记录
 */
public class UserNameSqliteModel {
	private int _id;
	private String username;
	private String password;
	private String accesstoken;
	private String refreshtoken;
	private long lastlogin;
	private int autologin;
	private long expiredtimeinseconds;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public void setRefreshtoken(String refreshtoken) {
		this.refreshtoken = refreshtoken;
	}

	public long getLastlogin() {
		return lastlogin;
	}

	public void setLastlogin(long lastlogin) {
		this.lastlogin = lastlogin;
	}

	public int getAutologin() {
		return autologin;
	}

	public void setAutologin(int autologin) {
		this.autologin = autologin;
	}

	public void setExpiredtimeinseconds(long expiredtimeinseconds) {
		this.expiredtimeinseconds = expiredtimeinseconds;
	}
}
