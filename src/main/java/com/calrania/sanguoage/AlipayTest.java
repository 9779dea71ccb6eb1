package com.calrania.sanguoage;

import com.calrania.sanguoage.pay.alipay.Rsa;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Builds a test payment order as key="value" pairs joined by "&", with the sign type and charset
 * as separate pairs.
 */
public class AlipayTest {

	/**
	 * create the order info.
	 * 
	 */
	static String getOrderInfo() {
		String strOrderInfo = "partner=" + "\"PARTNER_ID\""; // 合作商家的ID，Partner
		// ID
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"PARTNER_ID\""; // 合作商家收款账号
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + getOutTradeNo() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"元宝\""; // 商品名称
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"100元宝0.01\""; // 商品详情
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + "0.01" + "\""; // 商品金额
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\""
				+ "http://notify.example/index.jsp" + "\"";

		return strOrderInfo;
	}

	/**
	 * get the out_trade_no for an order.
	 * 
	 */
	static String getOutTradeNo() {
		// Ten timestamp digits plus Random.nextInt() text, cut to 15 characters. Example:
		// "0315142530" + "-81234567" gives "0315142530-8123"; a negative int keeps its minus sign.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		String outTradeNo = format.format(new Date());

		outTradeNo = outTradeNo + new Random().nextInt();
		return outTradeNo.substring(0, 15);
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	static String sign(String signType, String content) {
		return Rsa.sign(content, "");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */ 
	static String getSignType() {
		// Returns a ready key="value" pair for appending to the order string.
		return "sign_type=\"RSA\"";
	}
	
	static String getCharset(){
		return "charset=\"utf-8\"";
	}

}
