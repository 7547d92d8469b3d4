/*
 * Times a screen's visit to a URL: newSession stamps the start and stopSession stamps the end,
 * then logs the screen's simple name, the URL and the gap, e.g. a start at 1000 and an end at 1250
 * log 250 ms.
 */
package com.zalralor.session;

import android.util.Log;

import com.zalralor.helpers.Strings;

public class SessionTracker {

    public static final String TAG = SessionTracker.class.getName();

    private static final SessionTracker INSTANCE = new SessionTracker();

    public static SessionTracker get() {
        return INSTANCE;
    }

    public Session newSession(String url, Class<?> screen) {
        return new Session(url, screen, System.currentTimeMillis());
    }

    public void stopSession(Session session) {
        session.endTime = System.currentTimeMillis();
        Log.i(TAG, Strings.build(session.screen.getSimpleName(), " ", session.url, " ", session.endTime - session.startTime, " ms"));
    }
}
