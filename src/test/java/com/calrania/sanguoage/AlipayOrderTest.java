package com.calrania.sanguoage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.calrania.sanguoage.pay.alipay.Rsa;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayOrderTest {

	@Test
	public void ordersAndSigns() throws Exception {
		String order = AlipayTest.getOrderInfo();
		assertTrue(order, order.matches("partner=\"PARTNER_ID\"&seller=\"PARTNER_ID\""
				+ "&out_trade_no=\"\\d{10}(-\\d{4}|\\d{5})\"&subject=\"元宝\"&body=\"100元宝0.01\""
				+ "&total_fee=\"0.01\"&notify_url=\"http://notify.example/index.jsp\""));
		String full = order + "&" + AlipayTest.getSignType() + "&" + AlipayTest.getCharset();
		assertTrue(full.endsWith("&sign_type=\"RSA\"&charset=\"utf-8\""));

		// the test order's own key is empty: no signature
		assertNull(AlipayTest.sign("RSA", order));

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String sign = Rsa.sign(order, Base64.encodeToString(pair.getPrivate().getEncoded(),
				Base64.DEFAULT));
		Signature verify = Signature.getInstance("SHA1withRSA");
		verify.initVerify(pair.getPublic());
		verify.update(order.getBytes("utf-8"));
		assertTrue(verify.verify(Base64.decode(sign, Base64.DEFAULT)));
		assertEquals(-1, sign.indexOf('\n'));
	}
}
