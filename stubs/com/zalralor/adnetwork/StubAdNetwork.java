package com.zalralor.adnetwork;

import android.util.Log;

/**
 * Stand-in for the ad network, which is not rebuilt here: it shows no ads and only logs each call.
 */
public class StubAdNetwork implements IAdNetwork {

    public static final String TAG = StubAdNetwork.class.getName();

    public void requestAd() {
        Log.i(TAG, "requestAd");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
