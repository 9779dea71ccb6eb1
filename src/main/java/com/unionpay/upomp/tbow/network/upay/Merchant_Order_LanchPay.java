/*
 * Parses the merchant's order XML into one MerchantOrder by matching element names, then reports
 * whether the result is usable. getMerchantOrder returns that same object, so it is read after
 * LanchPay has run.
 */
package com.unionpay.upomp.tbow.network.upay;

import android.util.Xml;

import com.unionpay.upomp.tbow.utils.Common;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the order the merchant app hands over:
 * {@code <order><merchantId/><orderId/><orderTime/><orderAmt/><sign/></order>}.
 */
public class Merchant_Order_LanchPay {
    private MerchantOrder order = new MerchantOrder();

    /** False when the text is no order XML or lacks the order id or sign. */
    public boolean LanchPay(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Names are matched at any depth. Unknown elements are skipped, and a repeated
                // element overwrites the earlier value.
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("merchantId")) {
                    order.MerchantId = parser.nextText();
                } else if (name.equals("orderId")) {
                    order.Id = parser.nextText();
                } else if (name.equals("orderTime")) {
                    order.Time = parser.nextText();
                } else if (name.equals("orderAmt")) {
                    order.Amount = parser.nextText();
                } else if (name.equals("sign")) {
                    order.sign = parser.nextText();
                }
            }
        } catch (Exception e) {
            Common.logE("LanchPay", "" + e);
            // On a parse error the fields read so far stay in the order, but the call reports
            // failure.
            return false;
        }
        // merchantId, orderTime and orderAmt may still be null or empty. Only the id and sign are
        // required.
        return order.Id != null && order.Id.length() > 0 && order.sign != null && order.sign.length() > 0;
    }

    public MerchantOrder getMerchantOrder() {
        return order;
    }
}
