package com.weiyouxi.android.sdk.util;

import android.os.Bundle;

/**
 * Stand-in for the microgame SDK's payment dialog: only its result listener.
 */
public class WyxDialog {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onCancel();
	}
}
