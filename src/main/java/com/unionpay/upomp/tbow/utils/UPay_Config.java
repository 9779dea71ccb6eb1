/*
 * Parses configuration XML with Android's pull parser and publishes version and server in static
 * fields, but only when both elements are found.
 */
package com.unionpay.upomp.tbow.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * The plug-in configuration: {@code <config><version>..</version><server>..</server></config>}.
 * The requests read the server address from here.
 */
public class UPay_Config {
    public static String ConfigVersion = "";
    public static String ServerUrl;

    /** Reads the decoded configuration; false when it is not one. */
    public boolean ReadConfig(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            String version = null;
            String server = null;
            // Walks every event to the end of the document, so the elements may sit at any depth
            // and a later version or server element overwrites an earlier one.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && parser.getName().equals("version")) {
                    version = parser.nextText();
                } else if (type == XmlPullParser.START_TAG && parser.getName().equals("server")) {
                    server = parser.nextText();
                }
            }
            // Both are required; if either is missing the statics keep their previous values, so a
            // failed read never leaves half a configuration behind.
            if (version == null || server == null) {
                return false;
            }
            ConfigVersion = version;
            ServerUrl = server;
            return true;
        } catch (Exception e) {
            // Any exception from the parser is logged and reported as false, again without
            // touching the statics.
            Common.logE("ReadConfig", "" + e);
            return false;
        }
    }
}
