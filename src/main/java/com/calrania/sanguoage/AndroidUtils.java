/*
 * Reads manifest meta-data through the running Sanguo activity, so Sanguo.instance must already be
 * set by its onCreate before either getter runs.
 */
package com.calrania.sanguoage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

/**
 * Reads the application's meta-data values from the manifest.
 */
public class AndroidUtils {

	private static Bundle getMetaData() {
		try {
			ApplicationInfo info = Sanguo.instance.getPackageManager()
					.getApplicationInfo(Sanguo.instance.getPackageName(),
							PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getString(String name) {
		Bundle data = getMetaData();
		// When the package lookup fails, getString falls back to null and getInt to 0. A missing
		// key gives the same values, so callers cannot tell the two cases apart.
		return data == null ? null : data.getString(name);
	}

	public static int getInt(String name) {
		Bundle data = getMetaData();
		return data == null ? 0 : data.getInt(name);
	}
}
