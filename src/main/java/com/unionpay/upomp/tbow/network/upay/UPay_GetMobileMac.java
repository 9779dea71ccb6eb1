/*
 * SMS code request for the order's id and the mobile number. It reads nothing back, so only
 * respCode and respDesc matter.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;

/**
 * Asks the server to send an SMS code for the order to the mobile number.
 */
public class UPay_GetMobileMac extends MyUPayObject {
    public UPay_GetMobileMac(String mobile, MerchantOrder order) {
        super("GetMobileMac");
        request.put("mobile", mobile);
        request.put("orderId", order.Id);
    }
}
