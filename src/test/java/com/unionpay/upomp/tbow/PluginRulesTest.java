package com.unionpay.upomp.tbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.unionpay.upomp.tbow.network.MyJni;
import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.network.upay.Merchant_Order_LanchPay;
import com.unionpay.upomp.tbow.network.upay.MerchantOrder;
import com.unionpay.upomp.tbow.utils.MD5;
import com.unionpay.upomp.tbow.utils.UPay_Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** The rules P1 rests on: the merchant's order XML, the configuration's encryption and reading. */
@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {
    @Test
    public void orderXml() {
        Merchant_Order_LanchPay action = new Merchant_Order_LanchPay();
        assertTrue(action.LanchPay(PaymainTest.orderXml("A1", "500", "s1")));
        MerchantOrder order = action.getMerchantOrder();
        assertEquals("M1", order.MerchantId);
        assertEquals("A1", order.Id);
        assertEquals("20261215120000", order.Time);
        assertEquals("500", order.Amount);
        assertEquals("s1", order.sign);

        assertFalse(new Merchant_Order_LanchPay().LanchPay(PaymainTest.orderXml("", "500", "s1")));
        assertFalse(new Merchant_Order_LanchPay().LanchPay(PaymainTest.orderXml("A1", "500", "")));
        assertFalse(new Merchant_Order_LanchPay().LanchPay("<order><orderId>A1</orderId><sign>s1"));
    }

    @Test
    public void configEncryptionAndReading() throws Exception {
        String text = "<config><version>7</version><server>http://localhost:1/x</server></config>";
        String sealed = UPayCrypto.encodeConfig(text, "k1");
        assertNotEquals(text, sealed);
        assertEquals(sealed, UPayCrypto.encodeConfig(text, "k1")); // the saved file's MD5 check needs this
        assertEquals(text, UPayCrypto.decodeConfig3(sealed, "k1"));
        assertEquals("", UPayCrypto.decodeConfig3(sealed, "k2"));

        // the bundled asset: its MD5 is the native key source's, and it decodes to the stand-in's address
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("upomp_tbow_config.xml");
        String raw = new String(in.readAllBytes(), "UTF-8");
        MyJni jni = new MyJni();
        assertEquals(jni.getKey6(6), MD5.getMD5Str(raw.getBytes()));
        UPay_Config config = new UPay_Config();
        assertTrue(config.ReadConfig(UPayCrypto.decodeConfig3(raw, jni.getKey8(4))));
        assertEquals("http://127.0.0.1:18090/upomp", UPay_Config.ServerUrl);
        assertTrue(config.ReadConfig(text));
        assertEquals("7", UPay_Config.ConfigVersion);
        assertFalse(config.ReadConfig("<config><version>8</version></config>"));
        assertEquals("http://localhost:1/x", UPay_Config.ServerUrl);
    }
}
