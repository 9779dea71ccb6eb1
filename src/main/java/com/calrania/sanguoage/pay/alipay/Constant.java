/*
 * Holds the Alipay secure payment server address as one constant.
 */
package com.calrania.sanguoage.pay.alipay;

public class Constant 
{
	// 正式服务器
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
