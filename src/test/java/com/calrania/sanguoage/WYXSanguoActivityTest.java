package com.calrania.sanguoage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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

	private ShadowActivity pay(String orderid) throws InterruptedException {
		Intent intent = new Intent().putExtra("orderid", orderid).putExtra("amount", 100);
		ShadowActivity activity = shadowOf(Robolectric.buildActivity(WYXSanguoActivity.class,
				intent).setup().get());
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Bundle last = Wyx.getInstance().getLastPayment();
			if (last != null && orderid.equals(last.getString("order_id")))
				return activity;
			Thread.sleep(10);
		}
		throw new AssertionError("no payment view for " + orderid);
	}

	@Test
	public void ordersIntentOnlyWhenPaid() throws Exception {
		assertNull(pay("order-unpaid").getNextStartedActivity());

		Wyx.getInstance().setPaid(true);
		Intent order = pay("order-paid").getNextStartedActivity();
		assertNotNull(order);
		assertEquals("com.android.weiyouxi.ORDERACTION", order.getAction());
		assertEquals("wyxandroidsdk://OrderActivity", order.getDataString());
		assertEquals("1", order.getStringExtra("paymentStatus"));
		assertEquals("order-paid", order.getStringExtra("order_id"));
		assertNotNull(order.getStringExtra("order_uid"));
		assertEquals("ru", order.getStringExtra("ru"));
	}
}
