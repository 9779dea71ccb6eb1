/*
 * When login succeeds, ends the progress indicator, loads Sanguo's URL in its WebView and sets
 * that as the screen; the other hooks do nothing.
 */
package com.calrania.sanguoage;

public class PlatformUCSanguo extends PlatformUC {

	@Override
	public void loginSucess() {
		Sanguo.instance.endProgress();
		Sanguo.instance.mWebView.loadUrl(Sanguo.instance.url);
		Sanguo.instance.setContentView(Sanguo.instance.mWebView);
	}

	@Override
	public void loginFail() {

	}

	@Override
	public void loginCancel() {

	}

	@Override
	public void exitPlatformUC() {

	}

	@Override
	public void pay(String payment) {
		
	}

}
