/*
 * Runs the UC login flow. login() opens the SDK LoginActivity, and getUserInfo sends the returned
 * code over HTTPS on a worker thread and gets back the access token, refresh token, uid and
 * nickname. A Timer then runs RemindTask, which calls refreshToken to renew the tokens before they
 * expire and schedules the next run; failed refreshes go through refreshError, which retries up to
 * 10 times. A failed code exchange calls finish(), which re-logs in through Sanguo and opens login
 * again.
 */
package com.calrania.sanguoage;

import android.content.Intent;

import cn.uc.gamesdk.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlatformUC implements Platform {
	public abstract void exitPlatformUC();

	public abstract void loginSucess();

	public abstract void loginFail();

	public abstract void loginCancel();

	/**
	 * These token and user fields are written on the worker or Timer thread and read by the
	 * getters below.
	 */
	String access_token;

	String refresh_token;

	/**
	 * The same scope is passed to LoginActivity and sent with every refresh request.
	 */
	String scope = "game.basic";

	/**
	 * expires_in is in seconds and is multiplied by 1000 to get the Timer delay in milliseconds.
	 */
	int expires_in;

	String uid;

	String nick;

	String url;

	/**
	 * A new Timer is created for each schedule, and RemindTask cancels it after its single run.
	 */
	Timer timer;

	/**
	 * Counts consecutive refresh failures; a successful refresh does not reset it, and it goes
	 * back to 0 only when the limit is reached.
	 */
	private int retryTime = 0;

	/**
	 * Runs the code exchange on a new thread. Success is reported only through mHandler message
	 * 13. A failed request, read or parse restarts login through finish().
	 */
	public void getUserInfo(String code) {
		// The progress indicator is started on the calling thread before the network work begins.
		Sanguo.instance.startProgress("证书验证中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// http.model is shared state on Sanguo.instance.http. It is 0 only around the
				// sendSSL call and is set back to 1 before the response is read.
				Sanguo.instance.http.setSSLMode();
				Sanguo.instance.http.model = 0;
				if (SanguoEnvironment.DEBUG)
					url = SanguoEnvironment.DEBUGUC;
				else
					url = SanguoEnvironment.OFFICIALUC;

				url += "?grant_type=authorization_code&code=" + code
						+ "&client_secret="
						+ AndroidUtils.getString("ucgame_secret") + "&client_id="
						+ AndroidUtils.getInt("ucgame_appid");
				HttpResponse httpResponse = Sanguo.instance.http.sendSSL(url);
				Sanguo.instance.http.model = 1;
				if (httpResponse != null) {
					StringBuilder sb = new StringBuilder();
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(httpResponse.getEntity()
										.getContent()));
						String line = reader.readLine();
						while (line != null) {
							sb.append(line);
							line = reader.readLine();
						}
						reader.close();
						// The lines are joined without separators and parsed as one JSON object; a
						// missing key throws JSONException, which leads to finish().
						JSONObject object = new JSONObject(sb.toString());

						access_token = object.getString("access_token");
						refresh_token = object.getString("refresh_token");
						expires_in = object.getInt("expires_in");
						uid = object.getString("uid");
						nick = object.getString("nick");
						// Cancelling the old Timer stops a refresh still pending from an earlier
						// login before a new one is scheduled.
						if (timer != null)
							timer.cancel();
						timer = null;
						timer = new Timer();
						// Above 1000 the refresh fires 1000 s before expiry, e.g. 3600 →
						// (3600−1000)×1000 = 2,600,000 ms. Otherwise it fires at expiry, and 0 or
						// less becomes 2 s. The product is computed in int.
						if (expires_in - 1000 > 0)
							timer.schedule(new RemindTask(),
									(expires_in - (1000)) * 1000);
						else {
							if (expires_in <= 0)
								expires_in = 2;
							timer.schedule(new RemindTask(), expires_in * 1000);
						}
						Sanguo.instance.mHandler
								.sendEmptyMessage(13);
						return;
					} catch (IllegalStateException e) {
						finish();
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						finish();
					} catch (JSONException e) {
						finish();
						e.printStackTrace();
					}
				} else
					finish();

			}
		}).start();

	}

	/**
	 * Runs on the Timer's own thread and cancels that Timer first, so no other task can run on it;
	 * refreshToken then schedules its next run on a fresh Timer.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			timer.cancel();
			refreshToken();
		}
	}

	/**
	 * Sends the refresh_token grant with the stored refresh token and scope, replaces both tokens
	 * and expires_in, and uses the same delay rule as getUserInfo, while uid and nick stay as they
	 * were. If sendSSL returns null, nothing is scheduled and refreshError is not called.
	 */
	private void refreshToken() {
		Sanguo.instance.http.setSSLMode();
		Sanguo.instance.http.model = 0;
		if (SanguoEnvironment.DEBUG)
			url = SanguoEnvironment.DEBUGUC;
		else
			url = SanguoEnvironment.OFFICIALUC;
		url += "?grant_type=refresh_token&refresh_token=" + refresh_token
				+ "&client_secret="
				+ AndroidUtils.getString("ucgame_secret") + "&client_id="
				+ AndroidUtils.getInt("ucgame_appid") + "&scope=" + scope;
		HttpResponse httpResponse = Sanguo.instance.http.sendSSL(url);
		Sanguo.instance.http.model = 1;
		if (httpResponse != null) { 
			StringBuilder sb = new StringBuilder();
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = reader.readLine();
				while (line != null) {
					sb.append(line);
					line = reader.readLine();
				}
				reader.close();
				JSONObject object = new JSONObject(sb.toString());

				access_token = object.getString("access_token");
				refresh_token = object.getString("refresh_token");
				expires_in = object.getInt("expires_in");
				// The old Timer is not cancelled here because RemindTask already cancelled it
				// before calling this method.
				timer = null;
				timer = new Timer();
				if (expires_in - 1000 > 0)
					timer.schedule(new RemindTask(), (expires_in - 1000) * 1000);
				else {
					if (expires_in <= 0)
						expires_in = 2;
					timer.schedule(new RemindTask(), expires_in * 1000);
				}
				return;

			} catch (IllegalStateException e) {
				e.printStackTrace();
				refreshError();
			} catch (IOException e) {
				e.printStackTrace();
				refreshError();
			} catch (JSONException e) {
				refreshError();
				e.printStackTrace();
			}

		}

	}

	/**
	 * Retries 10 ms later while retryTime is 0 to 9. For example, the 11th failure in a row resets
	 * the counter and broadcasts a message telling the user to log in again from the menu.
	 */
	private void refreshError() {
		if (retryTime < 10) {
			retryTime++;
			timer = null;
			timer = new Timer();
			timer.schedule(new RemindTask(), 10);
		} else {
			retryTime = 0;
			Sanguo.instance.startBroadCast("网络连接错误,请按menu键重新登陆");
		}
	}

	/**
	 * First calls Sanguo's relogin, then this object's logout, then login() to open LoginActivity
	 * again.
	 */
	private void finish() {
		Sanguo.instance.relogin();
		logout();
		login();
	}

	@Override
	public void login() {
		Intent intent = new Intent(Sanguo.instance, LoginActivity.class);
		intent.putExtra("cn.uc.gamesdk.scope", scope);
		// Request code 1 marks the LoginActivity result when it is returned to Sanguo.instance.
		Sanguo.instance.startActivityForResult(intent, 1);
	}

	@Override
	public void logout() {

	}

	@Override
	public void relogin() {

	}

	@Override
	public void feedBack() {

	}

	@Override
	public boolean isLogined() {
		// Always returns false, whatever tokens are stored.
		return false;
	}

	@Override
	public void enterUserCenter() {

	}

	@Override
	public void exitPlatform() {

	}

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nick;
	}

	public String getSessionId() {
		// Returns the current access token, which changes after each successful refresh; it is
		// null until the first code exchange succeeds.
		return access_token;
	}

}
