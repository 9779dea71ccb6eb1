package cn.uc.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * SDK保存的 token、cmwap 登录信息与密码密钥，写入 null 即清除
 */
public class PrefUtilCommon {
	private static final String PREF_NAME = "gamesdk";
	private static final String KEY_TOKENMGR = "tokenmgr";
	private static final String KEY_CMWAPLOGIN = "cmwaplogin";
	private static final String KEY_PWDKEY = "pwdkey";

	public static String getTokenMgr(Context ctx) {
		return get(ctx, KEY_TOKENMGR);
	}

	public static void setTokenMgr(Context ctx, String json) {
		set(ctx, KEY_TOKENMGR, json);
	}

	public static String getCmwapLogin(Context ctx) {
		return get(ctx, KEY_CMWAPLOGIN);
	}

	public static void setCmwapLogin(Context ctx, String json) {
		set(ctx, KEY_CMWAPLOGIN, json);
	}

	/**
	 * 加密保存密码的本机密钥，首次使用时随机生成
	 */
	public static String getPwdKey(Context ctx) {
		String key = get(ctx, KEY_PWDKEY);
		if (key == null) {
			key = UUID.randomUUID().toString();
			set(ctx, KEY_PWDKEY, key);
		}
		return key;
	}

	private static String get(Context ctx, String key) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	private static void set(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		if (value == null)
			editor.remove(key);
		else
			editor.putString(key, value);
		editor.commit();
	}
}
