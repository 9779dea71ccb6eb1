/*
 * Holds OAuth-style token state for one app id and secret, built from a server token reply, from
 * stored preference JSON, or from values passed in. genTokenModel parses the server JSON and turns
 * expires_in seconds into an absolute deadline in milliseconds. genJson4Pref writes the model as
 * JSON that genTokenModel4Pref later reads back. updateTokenWithRefreshToken sends the refresh
 * token with the client credentials to the OAuth address, rebuilds the model from the reply and
 * saves it to preferences. m_InitTokenFlag says whether an unexpired token is loaded, and
 * m_TokenExpiredFlag marks a stored token found past its deadline.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.constants.APIAddrs;
import cn.uc.gamesdk.model.TokenModel;
import cn.uc.gamesdk.net.HttpsClient;
import cn.uc.gamesdk.util.PrefUtilCommon;
import cn.uc.gamesdk.util.UCLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenHandler {

	private static final String TAG = "TokenHandler";
	private String m_AppId;
	private String m_Secret;
	private String m_scope;
	private TokenModel m_TokenModel;
	/**
	 * True only after a token whose deadline is still ahead has been loaded; each loading path
	 * resets or recomputes it.
	 */
	private boolean m_InitTokenFlag;
	/**
	 * Set only by genTokenModel4Pref when a stored token has expired; genTokenModel clears it
	 * again.
	 */
	private boolean m_TokenExpiredFlag = false;

	public String getM_scope() {
		return m_scope;
	}

	public void setM_scope(String m_scope) {
		this.m_scope = m_scope;
	}

	/**
	 * Leaves m_scope null until setM_scope is called, so genTokenGetParams sends a null scope in
	 * the meantime.
	 */
	public TokenHandler(String appid, String secret) {
		this.m_AppId = appid;
		this.m_Secret = secret;
		this.m_TokenModel = new TokenModel();
		this.m_InitTokenFlag = false;
	}

	/**
	 * Builds all state directly from a server token reply through genTokenModel.
	 */
	public TokenHandler(String jsonString, String appid, String secret, String m_scope) {
		this.m_AppId = appid;
		this.m_Secret = secret;
		this.m_scope = m_scope;
		m_TokenExpiredFlag = false;
		this.genTokenModel(jsonString);
	}

	/**
	 * prefJson is the stored JSON written by genJson4Pref. It is read only when withPrefFlag
	 * is true.
	 */
	public TokenHandler(String prefJson, String appid, String secret, boolean withPrefFlag, String scope,
			Context applicationContext) {
		this.m_AppId = appid;
		this.m_Secret = secret;
		this.m_scope = scope;
		m_TokenExpiredFlag = false;
		// Without withPrefFlag the handler starts empty and uninitialised, so a token must be
		// fetched before use.
		if (withPrefFlag) {
			this.m_InitTokenFlag = false;
			this.m_TokenModel = new TokenModel();
			this.genTokenModel4Pref(prefJson, applicationContext);
		} else {
			this.m_TokenModel = new TokenModel();
			this.m_InitTokenFlag = false;
		}

	}
	/**
	 * Takes the tokens as arguments instead of parsing JSON; the handler counts as initialised
	 * only when expireDate is still ahead of the clock, and unlike the preference path an expired
	 * value leaves m_TokenExpiredFlag false.
	 */
	public TokenHandler(String prefJson, String appid, String secret, boolean withPrefFlag, String scope,
			Context applicationContext,String accesstoken, String refreshToken,long expireDate) {
		this.m_AppId = appid;
		this.m_Secret = secret;
		this.m_scope = scope;
		m_TokenExpiredFlag = false;
		if (withPrefFlag) {
			this.m_InitTokenFlag = false;
			this.m_TokenModel = new TokenModel();
			m_TokenModel.setM_AccessToken(accesstoken);
			m_TokenModel.setM_RefreshToken(refreshToken);
			m_TokenModel.setM_ExpireDate(expireDate);
			if (checkValidDate()) {
				this.m_InitTokenFlag = true;
			} 

		} else {
			this.m_TokenModel = new TokenModel();
			this.m_InitTokenFlag = false;
		}

	}
	
	public boolean isM_TokenExpiredFlag() {
		return m_TokenExpiredFlag;
	}
	/**
	 * Missing keys or a JSON error leave the handler uninitialised, a past deadline marks it
	 * expired, and otherwise it is initialised.
	 */
	private void genTokenModel4Pref(String prefJson, Context applicationContext) {
		this.m_TokenModel = new TokenModel();
		HashMap<String, String> tmp = null;
		try {
			tmp = parseTokenPref(prefJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (tmp != null) {
			try {
				// A missing or non-numeric expiredate becomes 0, which checkValidDate treats as
				// expired.
				this.m_TokenModel.setM_ExpireDate(Long.parseLong(tmp.get("expiredate")));
			} catch (Exception e) {
				this.m_TokenModel.setM_ExpireDate(0L);
			}

			this.m_TokenModel.setM_AccessToken(tmp.get("access_token"));
			this.m_TokenModel.setM_RefreshToken(tmp.get("refresh_token"));
			if (checkValidDate()) {
				this.m_InitTokenFlag = true;
			} else {
				this.m_InitTokenFlag = false;
				this.m_TokenExpiredFlag = true;
				UCLog.LogDebug(TAG, "update refreshtoken");
			}
		} else {
			this.m_InitTokenFlag = false;
		}
	}


	/**
	 * Needs a loaded refresh token; makes at most two GET requests, repeating only when the first
	 * response code is not 200, and parses whatever body the last attempt returned.
	 */
	public void updateTokenWithRefreshToken(Context applicationContext) throws JSONException {
		HttpsClient httpsClient = new HttpsClient(applicationContext);
		HashMap<String, String> paramHttpGetParams = genTokenGetParams("refresh_token", this.m_scope);
		paramHttpGetParams.put("refresh_token", this.m_TokenModel.getM_RefreshToken());
		int i = 2;
		String responseString = null;
		do {
			responseString = httpsClient.getBodyStrByGet(APIAddrs.getOauthaddr(applicationContext),
					paramHttpGetParams, "utf-8");
		} while (--i > 0 && httpsClient.getM_ResponseCode() != 200);
		// After a failed reply genTokenModel leaves a model with no tokens, so genJson4Pref
		// returns null and the stored preference is not overwritten.
		genTokenModel(responseString);
		if (genJson4Pref() != null) {
			PrefUtilCommon.setTokenMgr(applicationContext, genJson4Pref());
		}

	}


	/**
	 * Returns null unless access_token, refresh_token and expiredate are all present; an empty
	 * string skips parsing and returns an empty map, which genTokenModel4Pref turns into an
	 * expired model.
	 */
	private HashMap<String, String> parseTokenPref(String paramString) throws JSONException {
		HashMap<String, String> hashMapRet = new HashMap<String, String>();
		if (paramString.length() > 0) {
			JSONObject jSONObject = new JSONObject(paramString);
			if (jSONObject.has("access_token")) {
				hashMapRet.put("access_token", jSONObject.getString("access_token"));
			} else {
				hashMapRet = null;
			}
			if (hashMapRet != null && jSONObject.has("refresh_token")) {
				hashMapRet.put("refresh_token", jSONObject.getString("refresh_token"));
			} else {
				hashMapRet = null;
			}
			if (hashMapRet != null && jSONObject.has("expiredate")) {
				hashMapRet.put("expiredate", jSONObject.getString("expiredate"));
			} else {
				hashMapRet = null;
			}
		}

		return hashMapRet;
	}

	public boolean isM_InitTokenFlag() {
		return m_InitTokenFlag;
	}

	public TokenModel getM_TokenModel() {
		return m_TokenModel;
	}

	/**
	 * Valid while the current time is at or before the deadline in epoch milliseconds; for
	 * example, a deadline of 0 is never valid.
	 */
	private boolean checkValidDate() {
		boolean flag = false;
		if (m_TokenModel != null && System.currentTimeMillis() <= m_TokenModel.getM_ExpireDate()) {
			flag = true;
		}
		return flag;
	}

	/**
	 * An error member yields status fail plus the error text; otherwise the token fields present
	 * are copied and a missing scope becomes an empty string.
	 */
	private HashMap<String, String> parseTokenResult(String paramString) throws JSONException {
		JSONObject jSONObject = new JSONObject(paramString);
		HashMap<String, String> hashMapRet = new HashMap<String, String>();
		if (jSONObject.has("error")) {
			hashMapRet.put("status", "fail");
			hashMapRet.put("error", jSONObject.getString("error"));
			if (jSONObject.has("error_description")) {
				hashMapRet.put("error_description", jSONObject.getString("error_description"));
			}
		} else {
			if (jSONObject.has("access_token")) {
				hashMapRet.put("access_token", jSONObject.getString("access_token"));
			} else if (!hashMapRet.containsKey("status")) {
				hashMapRet.put("status", "fail");
			}

			if (jSONObject.has("refresh_token")) {
				hashMapRet.put("refresh_token", jSONObject.getString("refresh_token"));
			} else {
				if (!hashMapRet.containsKey("status")) {
					hashMapRet.put("status", "fail");
				}
			}
			if (jSONObject.has("expires_in")) {
				hashMapRet.put("expires_in", jSONObject.getString("expires_in"));
			} else {
				if (!hashMapRet.containsKey("status")) {
					hashMapRet.put("status", "fail");
				}
			}
			if (jSONObject.has("scope")) {
				hashMapRet.put("scope", jSONObject.getString("scope"));
			} else {
				hashMapRet.put("scope", "");
			}
			hashMapRet.put("status", "ok");
		}
		return hashMapRet;

	}

	/**
	 * Base parameters shared by token requests; callers add grant-specific fields such as
	 * refresh_token.
	 */
	public HashMap<String, String> genTokenGetParams(String grant_type, String scope) {
		HashMap<String, String> hashMapRet = new HashMap<String, String>();
		hashMapRet.put("grant_type", grant_type);
		hashMapRet.put("client_secret", this.m_Secret);
		hashMapRet.put("client_id", this.m_AppId);
		hashMapRet.put("scope", scope);
		return hashMapRet;
	}

	/**
	 * Resets all state first, so a failed parse leaves no earlier token behind.
	 */
	public void genTokenModel(String paramString) {
		this.m_TokenModel = new TokenModel();
		this.m_InitTokenFlag = false;
		this.m_TokenExpiredFlag = false;
		HashMap<String, String> tmp = null;
		try {
			tmp = parseTokenResult(paramString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (tmp == null) {
			UCLog.LogDebug(TAG, "gentokenmodel null");
		}
		if (tmp != null && !tmp.containsKey("error")) {
			UCLog.LogDebug(TAG, "system auth1");
			int intExpired = 0;
			try {
				// A missing or non-numeric expires_in keeps 0, so the deadline becomes the current
				// time.
				intExpired = Integer.parseInt(tmp.get("expires_in"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The 1000L makes the product a long, so large lifetimes don't overflow int; for
			// example, expires_in 3600 gives now plus 3,600,000 ms.
			m_TokenModel.setM_ExpireDate(intExpired * 1000L + System.currentTimeMillis());
			this.m_InitTokenFlag = true;
			m_TokenModel.setM_AccessToken(tmp.get("access_token"));
			m_TokenModel.setM_RefreshToken(tmp.get("refresh_token"));
		} else {
			this.m_InitTokenFlag = false;
		}
	}

	/**
	 * Writes the format parseTokenPref reads, with expiredate as a string; returns null when
	 * either token is null or empty, so incomplete state is never stored.
	 */
	public String genJson4Pref() {
		String jsonString = null;
		if (this.m_TokenModel != null) {
			JSONObject jobject = new JSONObject();
			try {
				if (this.m_TokenModel.getM_AccessToken() != null && this.m_TokenModel.getM_AccessToken().length() > 0) {
					jobject.put("access_token", this.m_TokenModel.getM_AccessToken());
				} else {
					return jsonString;
				}
				if (this.m_TokenModel.getM_RefreshToken() != null
						&& this.m_TokenModel.getM_RefreshToken().length() > 0) {
					jobject.put("refresh_token", this.m_TokenModel.getM_RefreshToken());
				} else {
					return jsonString;
				}
				jobject.put("expiredate", String.valueOf(this.m_TokenModel.getM_ExpireDate()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonString = jobject.toString();
		}
		return jsonString;
	}
}
