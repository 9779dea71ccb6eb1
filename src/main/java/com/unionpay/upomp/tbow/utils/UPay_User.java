/*
 * A plain holder of account and card fields: public mutable members, no logic, every field null
 * until some caller sets it.
 */
package com.unionpay.upomp.tbow.utils;

/**
 * The plug-in account and the card data the screens collect.
 */
public class UPay_User {
    public String Name;
    public String Password;
    public String ValidateCode;
    /** Filled by a successful login. */
    public String Mobile;
    /** Filled by the balance query. */
    public String balance;
    public String cardError;
}
