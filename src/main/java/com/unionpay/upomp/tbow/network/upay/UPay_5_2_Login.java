/*
 * Login request built from a UPay_User. It sends the user's name, password and validate code, and
 * on a 0000 answer writes the returned mobile back into the same user object.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.UPay_User;

/**
 * Logs in to a plug-in account; on success the user's mobile number is filled in.
 */
public class UPay_5_2_Login extends MyUPayObject {
    private UPay_User user;

    public UPay_5_2_Login(UPay_User user) {
        super("Login");
        this.user = user;
        request.put("userName", user.Name);
        request.put("password", user.Password);
        request.put("validateCode", user.ValidateCode);
    }

    @Override
    protected void readResponse() {
        // An answer without a mobile field sets it to an empty string, not null.
        user.Mobile = value("mobile");
    }
}
