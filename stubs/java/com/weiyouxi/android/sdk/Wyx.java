package com.weiyouxi.android.sdk;

import android.os.Bundle;

import com.weiyouxi.android.sdk.util.WyxAsyncRunner;
import com.weiyouxi.android.sdk.util.WyxDialog;
import com.weiyouxi.android.sdk.util.WyxUtil;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the microgame SDK's billing service, in-process. getToken issues an order uid and a
 * token derived from the app key, uid and amount; registerOrder accepts only a token it issued for
 * that amount. The payment view answers paymentStatus 1 only for a registered order and only after
 * a caller has set payments paid with setPaid(true); otherwise it answers unpaid (0).
 */
public class Wyx {

	private static final Wyx INSTANCE = new Wyx();

	private final String appKey = "wyx-stub-app";

	private final Map<String, Integer> issued = new HashMap<String, Integer>();

	private final Map<String, String> registered = new HashMap<String, String>();

	private int nextUid = 1000;

	private String orderId;

	private boolean paid = false;

	public static Wyx getInstance() {
		return INSTANCE;
	}

	public String getAppKey() {
		return appKey;
	}

	/** The game order id of the last registered order. */
	public synchronized String getOrderId() {
		return orderId;
	}

	/** Stand-in control: whether the payment view reports the order paid. */
	public synchronized void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void getToken(final int amount, final String desc,
			WyxAsyncRunner.RequestListener listener) {
		WyxAsyncRunner.request(new WyxAsyncRunner.Request() {
			public String run() {
				JSONObject json = new JSONObject();
				try {
					if (amount <= 0)
						return json.put("code", 1).put("error", "bad amount").toString();
					String orderUid;
					synchronized (Wyx.this) {
						orderUid = String.valueOf(nextUid++);
						issued.put(orderUid, amount);
					}
					return json.put("order_uid", orderUid).put("token", token(orderUid, amount))
							.put("desc", desc).toString();
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}, listener);
	}

	public void registerOrder(final String orderid, final String order_uid, final String token,
			final int amount, final String des, WyxAsyncRunner.RequestListener listener) {
		WyxAsyncRunner.request(new WyxAsyncRunner.Request() {
			public String run() {
				JSONObject json = new JSONObject();
				try {
					synchronized (Wyx.this) {
						Integer issuedAmount = issued.get(order_uid);
						if (orderid == null || issuedAmount == null || issuedAmount != amount
								|| !token(order_uid, amount).equals(token))
							return json.put("code", 2).put("error", "invalid order").toString();
						registered.put(order_uid, orderid);
						orderId = orderid;
					}
					return json.put("code", 0).put("order_uid", order_uid).put("token", token)
							.put("order_id", orderid).toString();
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}, listener);
	}

	/**
	 * Answers the listener on the calling thread with paymentStatus, ru and order_id from the URL.
	 * The payment page is served over HTTPS only: any other URL answers unpaid.
	 */
	public void openPaymentWebView(String url, WyxDialog.DialogListener listener) {
		Bundle query = WyxUtil.decodeUrl(url);
		String orderUid = query.getString("order_uid");
		Bundle values = new Bundle();
		synchronized (this) {
			boolean known = url.startsWith("https://") && orderUid != null
					&& registered.containsKey(orderUid)
					&& token(orderUid, issued.get(orderUid)).equals(query.getString("token"));
			values.putInt("paymentStatus", known && paid ? 1 : 0);
			values.putString("order_id", query.getString("order_id"));
			values.putString("ru", query.getString("ru"));
		}
		listener.onComplete(values);
	}

	private String token(String orderUid, int amount) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(
					(appKey + ":" + orderUid + ":" + amount).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
