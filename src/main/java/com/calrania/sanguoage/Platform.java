/*
 * The operations the launcher calls on a login and payment provider: session control, status, user
 * center, exit and pay.
 */
package com.calrania.sanguoage;

/**
 * What the game asks of a login/payment platform.
 */
public interface Platform {
	void login();

	void logout();

	void relogin();

	void feedBack();

	boolean isLogined();

	void enterUserCenter();

	void exitPlatform();

	void pay(String payment);
}
