/*
 * Static helpers shared by the activity tests: waitFor polls a condition while running the main
 * looper, and the other helpers read, set or click views by id, casting to TextView where they
 * read or set text.
 */
package cn.uc.gamesdk.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/**
 * Test support for the SDK screens: waits for background work while running the main looper,
 * and reads or types into views.
 */
final class SdkScreens {
	private SdkScreens() {
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 polls with 20 ms sleeps, about 20 seconds, idling the main looper so results
		// posted from background threads get run; a last idle and check catch anything posted
		// during the final sleep before it times out.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!done.getAsBoolean())
			throw new AssertionError("timed out");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
