package com.zalralor.session;

/**
 * One visit of a screen to a service URL.
 */
public class Session {

    final String url;
    final Class<?> screen;
    final long startTime;
    long endTime;

    Session(String url, Class<?> screen, long startTime) {
        this.url = url;
        this.screen = screen;
        this.startTime = startTime;
    }
}
