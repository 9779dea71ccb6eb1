package cn.uc.gamesdk.info;

import java.io.Serializable;

/**
 * 充值所需的用户与游戏信息
 */
public class PaymentInfo implements Serializable {
	private static final long serialVersionUID = 2637401861265489157L;
	private String token;
	private long uid;
	private String gameName;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
}
