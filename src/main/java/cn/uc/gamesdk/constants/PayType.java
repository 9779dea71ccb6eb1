package cn.uc.gamesdk.constants;

/**
 * 支付方式
 */
public class PayType {
	/**
	 * 移动手机话费支付
	 */
	public static final int PAYTYPE_CMMS = 10;
}
