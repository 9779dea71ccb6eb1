/*
 * Plain holder for access token, refresh token and expiry; TokenHandler fills it and compares the
 * expiry, in epoch milliseconds, with System.currentTimeMillis().
 */
package cn.uc.gamesdk.model;

/**
 * 
 * 用于封装Token数据对象
 * 
 */
public class TokenModel {

	private String m_AccessToken;
	private String m_RefreshToken;
	private long m_ExpireDate;

	public String getM_AccessToken() {
		return m_AccessToken;
	}

	public void setM_AccessToken(String m_AccessToken) {
		this.m_AccessToken = m_AccessToken;
	}

	public String getM_RefreshToken() {
		return m_RefreshToken;
	}

	public void setM_RefreshToken(String m_RefreshToken) {
		this.m_RefreshToken = m_RefreshToken;
	}

	public long getM_ExpireDate() {
		return m_ExpireDate;
	}

	public void setM_ExpireDate(long m_ExpireDate) {
		this.m_ExpireDate = m_ExpireDate;
	}

}
