package com.unionpay.upomp.tbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.unionpay.upomp.tbow.network.UPayCrypto;
import com.unionpay.upomp.tbow.network.upay.Merchant_Order_LanchPay;
import com.unionpay.upomp.tbow.network.upay.MerchantOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules P1 rests on: the merchant's order XML and the saved configuration's encryption. */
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
        assertFalse(new Merchant_Order_LanchPay().LanchPay("<order><orderId>A1</orderId><sign>s1"));
    }

    @Test
    public void configEncryptionIsItsOwnInverse() {
        String text = "<config><version>7</version><server>http://localhost:1/x</server></config>";
        String sealed = UPayCrypto.encodeConfig(text, "k1");
        assertNotEquals(text, sealed);
        assertEquals(sealed, UPayCrypto.encodeConfig(text, "k1")); // the saved file's MD5 check needs this
        assertEquals(text, UPayCrypto.decodeConfig3(sealed, "k1"));
    }
}
