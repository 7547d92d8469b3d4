/*
 * Hands every caller a new StubAdNetwork, whatever activity is passed.
 */
package com.zalralor.adnetwork;

import android.app.Activity;

public class AdNetworkHelper {

    public static IAdNetwork getAdNetwork(Activity activity) {
        return new StubAdNetwork();
    }
}
