/*
 * Every get builds a fresh wrapper over the default SharedPreferences of the App context, so
 * App.set must have run first; missing keys read as false or an empty string.
 */
package com.zalralor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalralor.app_5802.R;
import com.zalralor.helpers.App;

/**
 * The app's settings, kept in the default SharedPreferences and seeded from res/xml/config.xml.
 */
public class ConfigManager {

    private final SharedPreferences preferences;

    private ConfigManager(Context context) {
        // With readAgain false, the defaults from R.xml.config are applied only the first time and
        // never overwrite saved values.
        PreferenceManager.setDefaultValues(context, R.xml.config, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static ConfigManager get() {
        return new ConfigManager(App.get());
    }

    public boolean isCore() {
        return getBoolean("core");
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
