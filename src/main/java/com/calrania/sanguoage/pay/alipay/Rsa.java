/*
 * Signs text with an RSA private key given as Base64 PKCS#8 bytes, and returns the signature as
 * one line of Base64.
 */
package com.calrania.sanguoage.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA (SHA1withRSA) signing of order strings.
 */
public class Rsa {

	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * Signs content (utf-8) with a base64 PKCS#8 private key; the signature in base64, or null
	 * when the key or the signing fails.
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Base64.DEFAULT accepts line breaks inside the key text. NO_WRAP on the output keeps
			// the signature on a single line so it can sit inside a request string.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey,
					Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			signature.update(content.getBytes("utf-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure ends here, including a malformed key, an unknown algorithm or a null
			// content.
			return null;
		}
	}
}
