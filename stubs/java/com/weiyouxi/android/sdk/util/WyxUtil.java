package com.weiyouxi.android.sdk.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the microgame SDK's helpers: JSON parsing and URL query coding.
 */
public class WyxUtil {

	/** The JSON object in the text, or null when it is none. */
	public static JSONObject parseToJSON(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The bundle's string values as key=value pairs joined by "&", both URL-encoded. */
	public static String encodeUrl(Bundle params) {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.getString(key);
			if (value == null)
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(encode(key)).append('=').append(encode(value));
		}
		return sb.toString();
	}

	/** The query of a URL as a bundle of strings (the reverse of encodeUrl). */
	public static Bundle decodeUrl(String url) {
		Bundle params = new Bundle();
		int start = url.indexOf('?');
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
		return params;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
