package com.zalralor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.zalralor.app_5802.home.Home;

/**
 * Answers only the up item, android.R.id.home, by starting Home with FLAG_ACTIVITY_CLEAR_TOP,
 * which clears the activities above an existing Home in the task; all other items are ignored.
 */
public class MenuHelper {

    private static final MenuHelper INSTANCE = new MenuHelper();

    public static MenuHelper get() {
        return INSTANCE;
    }

    public void handleMenuOption(MenuItem item, Activity activity) {
        if (item.getItemId() == android.R.id.home) {
            final Intent intent = new Intent(activity, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
