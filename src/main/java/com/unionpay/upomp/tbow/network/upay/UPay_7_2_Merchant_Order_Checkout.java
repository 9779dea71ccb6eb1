/*
 * Checkout request that sends all five order fields. On success it overwrites the merchant name
 * and amount of the passed MerchantOrder with the server's values, so the caller's object itself
 * is updated.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;

/**
 * Checks the merchant's order with the server, which answers with the order's merchant and amount.
 */
public class UPay_7_2_Merchant_Order_Checkout extends MyUPayObject {
    private MerchantOrder order;

    public UPay_7_2_Merchant_Order_Checkout(MerchantOrder order) {
        super("Checkout");
        this.order = order;
        request.put("merchantId", order.MerchantId);
        request.put("orderId", order.Id);
        request.put("orderTime", order.Time);
        request.put("orderAmt", order.Amount);
        request.put("sign", order.sign);
    }

    @Override
    protected void readResponse() {
        order.MerchantName = value("merchantName");
        // The server's amount replaces the merchant's and is what the main screen shows. An absent
        // value becomes an empty string.
        order.Amount = value("orderAmt");
    }

    public MerchantOrder getMerchantOrder() {
        return order;
    }
}
