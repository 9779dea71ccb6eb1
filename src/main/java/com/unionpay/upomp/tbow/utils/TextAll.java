/*
 * Builds two fixed-size string tables when the class loads, each entry being '#', the table letter
 * and the index; for example ToastInfoText[3] is "#T3", and Text_Pay_Info holds two entries.
 */
package com.unionpay.upomp.tbow.utils;

/**
 * The plug-in's hidden text table. Entries are opaque placeholders, shown as they are when they
 * cannot be decoded.
 */
public class TextAll {
    public static final String[] ToastInfoText = placeholders("T", 60);
    public static final String[] Text_Pay_Info = placeholders("P", 2);

    private static String[] placeholders(String table, int size) {
        String[] entries = new String[size];
        for (int i = 0; i < size; i++) {
            entries[i] = "#" + table + i;
        }
        return entries;
    }
}
