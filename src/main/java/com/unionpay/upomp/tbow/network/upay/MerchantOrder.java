/*
 * Plain holder of the order's fields. Merchant_Order_LanchPay fills it and the checkout request
 * updates it. Every field is a public string and may be null until set.
 */
package com.unionpay.upomp.tbow.network.upay;

import java.io.Serializable;

/**
 * The merchant's order. It travels between the screens as the "myOrder" extra.
 */
public class MerchantOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String MerchantId;
    public String Id;
    public String Time;
    /** Amount in fen. */
    public String Amount;
    public String sign;
    /** Filled by the checkout. */
    public String MerchantName;
}
