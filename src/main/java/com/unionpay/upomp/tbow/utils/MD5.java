/*
 * Hashes a byte array with the platform's MD5 digest and formats the result as hex.
 */
package com.unionpay.upomp.tbow.utils;

import java.security.MessageDigest;

public class MD5 {
    /** Lower-case hex MD5 of the bytes. */
    public static String getMD5Str(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads, so
                // each byte gives exactly two characters (0x0a gives 0a) and the 16-byte digest
                // gives 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
