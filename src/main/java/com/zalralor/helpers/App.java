/*
 * Keeps the application Context in a static field for code without one, plus a foreground flag;
 * set must run before get or applicationToBackgroundCheck, which reads the context.
 */
package com.zalralor.helpers;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.util.Log;

public class App {

    public static final String TAG = App.class.getName();

    private static Context context;
    /**
     * Starts true, so the first foreground check logs the transition.
     */
    private static boolean inBackground = true;

    public static void set(Context applicationContext) {
        context = applicationContext;
    }

    public static Context get() {
        return context;
    }

    public static void applicationToForegroundCheck() {
        if (inBackground) {
            inBackground = false;
            Log.i(TAG, "Application came to the foreground");
        }
    }

    /**
     * Stays in the foreground while this pid is listed with IMPORTANCE_FOREGROUND; otherwise it
     * marks and logs the background.
     */
    public static void applicationToBackgroundCheck() {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()
                    && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return;
            }
        }
        inBackground = true;
        Log.i(TAG, "Application went to the background");
    }
}
