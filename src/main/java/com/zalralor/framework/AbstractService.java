package com.zalralor.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.App;

public abstract class AbstractService extends Service {

    protected ConfigManager prefMan;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android can restart a sticky service before any screen has set App.
        App.set(getApplicationContext());
        prefMan = ConfigManager.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
