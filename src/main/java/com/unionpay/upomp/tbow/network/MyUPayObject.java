/*
 * Base of every server request. A subclass names its application in the constructor and adds its
 * fields to request. connect() then adds the plug-in version, serial number and session, posts the
 * XML, and parses the answer's top-level elements into response. Session, version and serial
 * number are static and shared by all requests, and an answer that carries a non-empty session
 * replaces the stored one, so later requests continue it. readResponse runs only on respCode 0000.
 * A failure leaves a message in respDesc, and a read or connect timeout also sets timeout.
 */
package com.unionpay.upomp.tbow.network;

import android.util.Xml;

import com.unionpay.upomp.tbow.utils.Common;
import com.unionpay.upomp.tbow.utils.UPay_Config;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The common part of every request to the payment server: the request is a flat XML document
 * {@code <upay><application>..</application><pluginVersion>..</pluginVersion>...</upay>} sent by HTTP
 * POST to the configured server; the answer has the same form with respCode ("0000" is success) and
 * respDesc.
 */
public abstract class MyUPayObject {
    private static String pluginSerialNo = "";
    private static String pluginVersion = "";
    private static String session = "";

    /**
     * Insertion-ordered, so the XML lists application first, then the subclass fields, then the
     * three shared fields.
     */
    protected final Map<String, String> request = new LinkedHashMap<String, String>();
    /**
     * Replaced as a whole by the parsed answer. It stays empty until an answer is read.
     */
    protected Map<String, String> response = new HashMap<String, String>();
    private String respCode = "";
    private String respDesc = "";
    private boolean timeout;
    /**
     * Volatile because connect() runs on a worker thread while isFinished may be read from another
     * thread.
     */
    private volatile boolean finished;

    protected MyUPayObject(String application) {
        request.put("application", application);
    }

    public static void setpluginSerialNo(String serialNo) {
        pluginSerialNo = serialNo;
    }

    public static void setpluginVersion(String version) {
        pluginVersion = version;
    }

    /** Reads the answer's own fields; runs only on success. */
    protected void readResponse() {
    }

    /** Sends the request and reads the answer. Blocks: call it off the main thread. */
    public void connect() {
        try {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upay>");
            // Put at send time, so values set through the static setters after construction are
            // still sent.
            request.put("pluginVersion", pluginVersion);
            request.put("pluginSerialNo", pluginSerialNo);
            request.put("session", session);
            for (Map.Entry<String, String> e : request.entrySet()) {
                // Only values are escaped, since keys are fixed names. A null value becomes an
                // empty element, such as <mobile></mobile>.
                xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
            xml.append("</upay>");
            HttpURLConnection conn = (HttpURLConnection) new URL(UPay_Config.ServerUrl).openConnection();
            // Allows 15 s to connect and 30 s per read. Exceeding either throws
            // SocketTimeoutException, which is caught below as a timeout.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(xml.toString().getBytes("UTF-8"));
            out.close();
            // An HTTP error status makes getInputStream throw, which lands in the generic failure
            // branch.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int count;
            while ((count = in.read(buffer)) != -1) {
                data.write(buffer, 0, count);
            }
            in.close();
            response = parse(new String(data.toByteArray(), "UTF-8"));
            respCode = value("respCode");
            respDesc = value("respDesc");
            // An answer without a session keeps the current one.
            if (value("session").length() > 0) {
                session = value("session");
            }
            // Any code other than 0000, including an absent one, skips readResponse and leaves the
            // subclass fields as they were.
            if (getIsRequestOk()) {
                readResponse();
            }
        } catch (SocketTimeoutException e) {
            // respCode keeps its earlier value, which is empty on a first call, so getIsRequestOk
            // is false.
            timeout = true;
            respDesc = "网络连接超时";
        } catch (Exception e) {
            Common.logE("connect", "" + e);
            respDesc = "网络连接失败";
        }
        // Reached on every path, since both catches fall through to here.
        finished = true;
    }

    private static Map<String, String> parse(String xml) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            // Depth 2 means direct children of the root. In
            // <upay><respCode>0000</respCode></upay>, respCode is kept and deeper elements are
            // skipped. A repeated name keeps its last value, and a child holding nested elements
            // makes nextText throw.
            if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                fields.put(parser.getName(), parser.nextText());
            }
        }
        return fields;
    }

    static String escape(String s) {
        // & is replaced first so the entities added after it are not escaped twice. For example,
        // "a<b" becomes "a&lt;b".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A field of the answer, "" when absent. */
    protected String value(String name) {
        String v = response.get(name);
        return v == null ? "" : v;
    }

    public boolean getIsRequestOk() {
        return "0000".equals(respCode);
    }

    public String getRespDesc() {
        return respDesc;
    }

    public boolean isTimeout() {
        return timeout;
    }

    /** True once connect() has returned, whatever the outcome. */
    public boolean isFinished() {
        return finished;
    }
}
