/*
 * Opens paymain with an order XML and a merchant package name, and checks both outcomes of its
 * order check against CardPayServer. A matching sign leads to TbowMainActivity carrying the
 * server's MerchantOrder. A forged or empty sign leaves the splash on its load error, and back
 * from there returns an unpaid result to the merchant. Order ids come from nanoTime so orders
 * never clash on the shared server.
 */
package com.unionpay.upomp.tbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.unionpay.upomp.tbow.activity.TbowMainActivity;
import com.unionpay.upomp.tbow.network.upay.MerchantOrder;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.CardPayServer;

/** paymain with a merchant order, through configuration and checkout, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymainTest {
    @Before
    public void setUp() {
        CardPayServer.start();
    }

    /**
     * Builds the order XML paymain reads. Only id, amount and sign vary; the merchant id and order
     * time are fixed.
     */
    static String orderXml(String id, String amount, String sign) {
        return "<order><merchantId>M1</merchantId><orderId>" + id + "</orderId><orderTime>20261215120000</orderTime>"
                + "<orderAmt>" + amount + "</orderAmt><sign>" + sign + "</sign></order>";
    }

    private static paymain open(String xml) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), paymain.class);
        intent.putExtra("xml", xml);
        // The package name is where paymain sends the result when the user backs out.
        intent.putExtra("packageName", "com.calrania.sanguoage");
        return Robolectric.buildActivity(paymain.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Sleeps before each idle, up to 500 rounds of 20 ms or ten seconds, and the final
        // assertTrue fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void checkedOutOrderOpensPaymentScreen() throws Exception {
        String id = String.valueOf(System.nanoTime());
        // addOrder returns the sign the server will accept for this order, which the XML must
        // carry.
        String sign = CardPayServer.addOrder(id, "1250", "Shop");
        // Hands over 99 while the server holds 1250, to show which amount the payment screen gets.
        paymain splash = open(orderXml(id, "99", sign));
        await(() -> splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TbowMainActivity.class.getName(), next.getComponent().getClassName());
        MerchantOrder order = (MerchantOrder) next.getSerializableExtra("myOrder");
        assertEquals(id, order.Id);
        assertEquals("Shop", order.MerchantName);
        assertEquals("1250", order.Amount); // the server's amount, not the one handed over
    }

    @Test
    public void refusedOrderShowsLoadError() throws Exception {
        String id = String.valueOf(System.nanoTime());
        CardPayServer.addOrder(id, "100", "Shop");
        paymain splash = open(orderXml(id, "100", "forged"));
        TextView loading = splash.findViewById(MyBaseActivity.getResourceId("id", "tv_loading_dialog"));
        // The label change marks the end of the failed check, so the toast and the hidden spinner
        // are read after it.
        await(() -> loading.getText().toString().equals("加载出错"));
        assertEquals("订单不存在或签名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, splash.findViewById(MyBaseActivity.getResourceId("id", "p_loading_dialog")).getVisibility());
        assertFalse(splash.isFinishing());

        // back exits to the merchant app, unpaid
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        Intent back = shadowOf(splash).getNextStartedActivity();
        assertNotNull(back);
        assertEquals("<payResult><orderId>" + id + "</orderId><paid>false</paid></payResult>", back.getStringExtra("xml"));

        // an order without a sign is refused before any request
        paymain unsigned = open(orderXml("x", "100", ""));
        assertEquals("加载出错", ((TextView) unsigned.findViewById(MyBaseActivity.getResourceId("id", "tv_loading_dialog"))).getText().toString());
    }
}
