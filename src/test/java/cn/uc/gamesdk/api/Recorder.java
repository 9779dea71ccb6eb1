/*
 * Keeps which callback a task made, its process number and the last body checkStatus saw, for
 * tests to assert on after await().
 */
package cn.uc.gamesdk.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.function.Predicate;

import org.apache.http.HttpResponse;

/**
 * A caller's TaskHandler for tests: checkStatus applies the given rule to the body, and the
 * outcome is kept; await() runs the main looper until the task has called back.
 */
class Recorder implements TaskHandler {
	private final Predicate<String> rule;
	String body;
	HashMap<String, String> success;
	String error;
	/**
	 * Stays -1 until onSuccess or onError runs, so a real process 0 can be told apart from no
	 * callback.
	 */
	int process = -1;

	Recorder(Predicate<String> rule) {
		this.rule = rule;
	}

	public boolean checkStatus(int m_Process, String result) {
		body = result;
		return rule.test(result);
	}

	public void onSuccess(int m_Process, HashMap<String, String> m_CallBackData) {
		process = m_Process;
		success = m_CallBackData;
	}

	public void onError(int m_Process, String responsecode) {
		process = m_Process;
		error = responsecode;
	}

	public Object onPreHandle(int paramInt, HttpResponse paramHttpResponse) {
		return null;
	}

	Recorder await() throws InterruptedException {
		// Waits at most 1500 rounds of 20 ms, about thirty seconds, and stops at whichever of
		// success or error is set first.
		for (int i = 0; i < 1500 && success == null && error == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (success == null && error == null)
			throw new AssertionError("no callback");
		return this;
	}
}
