/*
 * Base activity that stores the application context in a static field when any screen is created,
 * so the static getResourceId can resolve resources by name, and sends the back key through an
 * overridable hook that by default finishes the screen.
 */
package com.unionpay.upomp.tbow.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of every plug-in screen: resource lookup by name and the back key.
 */
public class MyBaseActivity extends Activity {
    private static Context appContext;

    /**
     * Looks a resource up by type and name in the app's package. Works once any plug-in screen has
     * been created; 0 when the name is unknown.
     */
    public static int getResourceId(String type, String name) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so a subclass's onCreate can already call getResourceId;
        // before any screen exists the field is null and the lookup throws.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        onMyBackPressed();
    }

    /**
     * Subclasses override this rather than onBackPressed to change what the back key does.
     */
    public void onMyBackPressed() {
        finish();
    }
}
