package com.weiyouxi.android.sdk.util;

/**
 * Stand-in for the microgame SDK's request runner: runs a request on its own thread and hands the
 * answer to the listener there.
 */
public class WyxAsyncRunner {

	public interface RequestListener {
		void onComplete(String response);
	}

	public interface Request {
		String run();
	}

	public static void request(final Request request, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(request.run());
			}
		}.start();
	}
}
