/*
 * Checks that WYXSanguoActivity starts the Wyx order intent, carrying the order's details, only
 * when the Wyx singleton reports the order paid. The paid flag lives on a shared singleton, so it
 * is reset after every test.
 */
package com.calrania.sanguoage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.weiyouxi.android.sdk.Wyx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WYXSanguoActivityTest {

	@After
	public void unpaid() {
		Wyx.getInstance().setPaid(false);
	}

	/** Starts the game's pay screen for an order; once the order is registered, runs the main looper until the order intent starts or a second has passed. */
	private Intent pay(String orderid) throws InterruptedException {
		// The amount goes in as an int, and the order intent is expected to carry it as the string
		// "100".
		Intent intent = new Intent().putExtra("orderid", orderid).putExtra("amount", 100);
		ShadowActivity activity = shadowOf(Robolectric.buildActivity(WYXSanguoActivity.class,
				intent).setup().get());
		// Waits up to 500 rounds of 10 ms, five seconds, for the order id to reach Wyx before
		// looking for a started intent.
		for (int i = 0; i < 500 && !orderid.equals(Wyx.getInstance().getOrderId()); i++)
			Thread.sleep(10);
		// Then allows up to 100 rounds of 10 ms, one second, for an intent to start, and returns
		// null if none did.
		for (int i = 0; i < 100 && activity.peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return activity.getNextStartedActivity();
	}

	@Test
	public void ordersIntentOnlyWhenPaid() throws Exception {
		// Unpaid, nothing starts within that second, so pay returns null.
		assertNull(pay("order-unpaid"));

		Wyx.getInstance().setPaid(true);
		Intent order = pay("order-paid");
		assertNotNull(order);
		assertEquals("com.android.weiyouxi.ORDERACTION", order.getAction());
		assertEquals("wyxandroidsdk://OrderActivity", order.getDataString());
		assertEquals("1", order.getStringExtra("paymentStatus"));
		assertEquals("order-paid", order.getStringExtra("order_id"));
		assertNotNull(order.getStringExtra("order_uid"));
		assertEquals("ru", order.getStringExtra("ru"));
		assertEquals("100", order.getStringExtra("amount"));
	}
}
