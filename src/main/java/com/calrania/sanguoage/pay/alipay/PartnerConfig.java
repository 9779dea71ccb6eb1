/*
 * Holds the Alipay partner and seller identifiers, the plugin package file name and the RSA key
 * strings as compile-time constants.
 */
package com.calrania.sanguoage.pay.alipay;

public class PartnerConfig {

	//合作身份者ID
	public static final String PARTNER = "PARTNER_ID_PLACEHOLDER";
    //收款支付宝账号
    public static final String SELLER = "PARTNER_ID_PLACEHOLDER";

	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin223_0309.apk";

	//商户私钥
	public static final String RSA_PRIVATE = "";
	//支付宝公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDCgG3oLMgTCsYsD+24Y0ejakmMUTjRSylqzoxb " +
			"jpdEFk26RXD1JYnRXOA9tYKPh9cnR3+epsvgh8RcFwhGqbQ/FK6ageYWNM70Q+X37R1bGE2BrN8o " +
			"jyDnwDcqa8YW8QCB63bgMAJdDLgII1WvQf3ds53H1UjzhZpc+0lKaX+QZQIDAQAB";
}
