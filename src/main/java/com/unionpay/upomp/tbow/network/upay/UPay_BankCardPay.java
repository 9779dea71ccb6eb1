/*
 * Payment request whose constructor only fills request fields, and nothing is read back on
 * success. TbowMainActivity passes empty strings for the card data a card type lacks, and a null
 * argument goes out as an empty element.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;

/**
 * Pays the order with a bank card: a saving card with its password, or a credit card with its
 * expiry (MMYY) and CVN2. Success means the order is paid.
 */
public class UPay_BankCardPay extends MyUPayObject {
    public UPay_BankCardPay(MerchantOrder order, String mobile, String smsCode, String cardNumber,
            String password, String expiry, String cvn2, String validateCode) {
        super("BankCardPay");
        request.put("orderId", order.Id);
        request.put("mobile", mobile);
        request.put("smsCode", smsCode);
        request.put("cardNumber", cardNumber);
        request.put("password", password);
        request.put("expiry", expiry);
        request.put("cvn2", cvn2);
        request.put("validateCode", validateCode);
    }
}
