/*
 * Balance request that sends the card number and password. balance stays null unless respCode is
 * 0000, and is then the raw returned text.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;

/**
 * Asks a card's balance.
 */
public class UPay_BalanceQuery extends MyUPayObject {
    public String balance;

    public UPay_BalanceQuery(String cardNumber, String password) {
        super("BalanceQuery");
        request.put("cardNumber", cardNumber);
        request.put("password", password);
    }

    @Override
    protected void readResponse() {
        balance = value("balance");
    }
}
