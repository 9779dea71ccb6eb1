/*
 * Asks the server for a verify-code image under the request name given to the superclass;
 * readResponse decodes the response's image value from Base64, and getImage returns null until
 * that has run.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.Base64;

/**
 * Fetches a verify code image; the server remembers its code for this session.
 */
public class UPay_GetValidateCode extends MyUPayObject {
    private byte[] image;

    public UPay_GetValidateCode() {
        super("GetValidateCode");
    }

    @Override
    protected void readResponse() {
        image = Base64.decode(value("image"));
    }

    public byte[] getImage() {
        return image;
    }
}
