/*
 * decryptDES ignores both arguments and always throws a checked Exception, so no call ever returns
 * a string.
 */
package com.unionpay.upomp.tbow.utils;

/**
 * Decryption of the plug-in's hidden texts (TextAll). Deliberately decodes nothing: callers keep the
 * raw value when this throws.
 */
public class DES3 {
    public static String decryptDES(String text, String key) throws Exception {
        throw new Exception("hidden text not decoded");
    }
}
