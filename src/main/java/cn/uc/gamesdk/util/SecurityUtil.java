/*
 * Builds request signatures as lowercase hex MD5 digests, and turns stored passwords into Base64
 * AES text and back. The signature text is appid, requestId, the sorted name=value pairs and
 * secret joined with no separators. Both password methods get their cipher from cipher(), which
 * hashes the caller's key to 16 bytes, so any key string gives an AES-128 key. Every failure is
 * logged through UCLog and becomes an empty string, so callers cannot tell a failure from empty
 * input.
 */
package cn.uc.gamesdk.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名与本地密码加密
 */
public class SecurityUtil {
	private static final String TAG = "SecurityUtil";

	/**
	 * 请求签名: md5(appid + requestId + 按参数名排序的 name=value (不含sign) + secret)，小写十六进制
	 */
	public static String sign(String appid, String secret, String requestId, HashMap<String, String> params) {
		// Sorting the names fixes the order, so the same map always gives the same digest. For
		// params b=2 and a=1 the middle text is "a=1b=2".
		ArrayList<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		sb.append(appid).append(requestId);
		for (String key : keys) {
			if (!"sign".equals(key))
				sb.append(key).append('=').append(params.get(key));
		}
		sb.append(secret);
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			UCLog.LogError(TAG, e.getMessage());
			return "";
		}
	}

	/**
	 * 加密保存的密码 (AES，密钥取 key 的 md5)，空文本返回空
	 */
	public static String setEncrypt(String text, String key) {
		if (text == null || text.length() == 0)
			return "";
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			UCLog.LogError(TAG, e.getMessage());
			return "";
		}
	}

	/**
	 * setEncrypt 的逆运算，无法解密时返回空
	 */
	public static String getEncrypt(String text, String key) {
		if (text == null || text.length() == 0)
			return "";
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			UCLog.LogError(TAG, e.getMessage());
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// MD5 always yields 16 bytes, so the AES key length is valid whatever the length of key.
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "AES"));
		return c;
	}
}
