/*
 * cipher() turns the key text into a 16-byte AES key and builds a cipher in the requested mode.
 * encodeConfig and decodeConfig3 wrap it with UTF-8 and Base64 conversion. Any failure is logged
 * and returns an empty string instead of throwing.
 */
package com.unionpay.upomp.tbow.network;

import android.util.Base64;

import com.unionpay.upomp.tbow.utils.Common;

import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the stored configuration and serial number: AES (ECB, PKCS5 padding) under the MD5
 * of the key text, written as Base64. Same input and key give the same output, so the MD5 of a saved
 * file can be checked.
 */
public class UPayCrypto {
    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the key text.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    public static String encodeConfig(String text, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line. Decoding with DEFAULT reads it back as well.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            Common.logE("encodeConfig", "" + e);
            return "";
        }
    }

    /** The inverse of encodeConfig; "" when the text is not encrypted under this key. */
    public static String decodeConfig3(String text, String key) {
        try {
            // A wrong key normally fails the padding check and throws, which leads to the catch.
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            Common.logE("decodeConfig3", "" + e);
            return "";
        }
    }
}
