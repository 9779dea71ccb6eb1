/*
 * Runs under Robolectric as a JUnit test to drive the app's screens: it starts stub.SdkServer and
 * stub.CardPayServer, then builds a launch intent from system properties. It creates up to four
 * activities in a chain, each one from the intent the previous one started. After each setup,
 * settle runs the main looper while background work finishes, and print dumps the visible texts,
 * the latest showing dialog, the latest toast and, for the default class, its web view's URL.
 * Last, the final screen's decor view is drawn into a PNG file.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric with the stand-ins from stubs/ running, and prints what the
 * screen shows. Not a test: run it with
 * {@code mvn -q test -Dtest=Start [-Dactivity=CLASS] [-Dextras="key=value;key:int=1"]}, plus
 * {@code -Dpayment=GAME} (a stand-in player's payment info for ChargeActivity) or
 * {@code -Dorder=ID:AMOUNT:MERCHANT} (an order registered with the plug-in's stand-in, as paymain's xml).
 * It follows the activities each screen starts (as Sanguo starts the login), prints each one's
 * texts, dialog and toast, and writes a screenshot of the last to target/screen.png where that works.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		stub.SdkServer.start();
		stub.CardPayServer.start();
		String name = System.getProperty("activity", "com.calrania.sanguoage.Sanguo");
		Intent intent = new Intent();
		// Pairs are separated by semicolons and split at the first '=', so values may contain '=';
		// "level:int=3;name=x" puts the Integer 3 under level and the String x under name. Empty
		// pieces, as from an empty property, are skipped, and a piece without '=' throws from
		// substring.
		for (String pair : System.getProperty("extras", "").split(";")) {
			if (pair.isEmpty())
				continue;
			String key = pair.substring(0, pair.indexOf('='));
			String value = pair.substring(pair.indexOf('=') + 1);
			if (key.endsWith(":int"))
				intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
			else
				intent.putExtra(key, value);
		}
		if (System.getProperty("payment") != null) {
			// a player of the stand-in, logged in, as the game hands it to ChargeActivity
			cn.uc.gamesdk.info.PaymentInfo info = new cn.uc.gamesdk.info.PaymentInfo();
			// The nanoTime suffix (mod 100000) makes repeated runs unlikely to reuse a user name;
			// the uid returned by addUser is then paired with its token.
			info.setUid(stub.SdkServer.addUser("player" + System.nanoTime() % 100000, "secret1"));
			info.setToken(stub.SdkServer.tokenFor(info.getUid()));
			info.setGameName(System.getProperty("payment"));
			intent.putExtra(cn.uc.gamesdk.activity.ChargeActivity.EXTRA_KEY_PAYMENTINFO, info);
		}
		if (System.getProperty("order") != null) {
			// an order the merchant registered with the stand-in, handed to the plug-in as its xml
			String[] order = System.getProperty("order").split(":");
			intent.putExtra("xml", "<order><merchantId>M1</merchantId><orderId>" + order[0]
					+ "</orderId><orderTime>20261215120000</orderTime><orderAmt>" + order[1] + "</orderAmt><sign>"
					+ stub.CardPayServer.addOrder(order[0], order[1], order[2]) + "</sign></order>");
		}
		// Only the class name comes from the property; the package is fixed, and the class is
		// loaded by name in the loop below.
		intent.setClassName("com.calrania.sanguoage", name);
		Activity activity = null;
		// Builds each activity through Robolectric's full setup lifecycle and stops after four
		// screens or as soon as a screen starts nothing, when getNextStartedActivity gives null.
		for (int screens = 0; intent != null && screens < 4; screens++) {
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			settle();
			print(activity);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// The loop always builds at least one screen, so activity is the last one built and is not
		// null here.
		screenshot(activity);
	}

	/** Lets background requests to the stand-ins finish and their results reach the screen. */
	private static void settle() throws InterruptedException {
		// Thirty rounds of idling plus 100 ms sleeps give background threads about three seconds
		// to post results; nothing checks for completion, so slower work is printed unfinished.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
		// The latest dialog is not tied to this screen, so one from an earlier screen can appear
		// here; isShowing skips dismissed ones.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			print(dialog.getWindow().getDecorView(), "    ");
		}
		// The latest toast is global too, so a toast shown earlier is printed again for later
		// screens.
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		if (activity.getClass().getName().endsWith("Sanguo"))
			System.out.println("  [web view] " + shadowOf(((com.calrania.sanguoage.Sanguo) activity).mWebView)
					.getLastLoadedUrl());
	}

	/**
	 * Depth-first over the view tree; a view that isn't VISIBLE is skipped together with its whole
	 * subtree, and children keep the parent's indent, so the output is flat.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText prints its hint in parentheses, "(null)" when it has none, while
			// other empty TextViews print nothing.
			String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
					: "(" + text.getHint() + ")";
			if (shown.length() > 0)
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}

	private static void screenshot(Activity activity) {
		new File("target").mkdirs();
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			View root = activity.getWindow().getDecorView();
			// A view that was never laid out has zero size, so each dimension is raised to at
			// least one pixel.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("screenshot: target/screen.png");
		} catch (Throwable e) {
			System.out.println("no screenshot: " + e);
		}
	}
}
