/*
 * Null-or-empty tests for strings and collections, plus orientation helpers that read the App
 * context or a given activity.
 */
package com.zalralor.helpers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import java.util.Collection;

public class Utils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static int getScreenOrientation() {
        return App.get().getResources().getConfiguration().orientation;
    }

    public static void accelerometerCheck(Activity activity) {
        // The auto-rotate setting counts as 0 when unset; when it is off, the activity ignores the
        // orientation sensor.
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }
}
