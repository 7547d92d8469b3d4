/*
 * Result and error callbacks in three overloads each, adding a request type, then an argument.
 */
package com.zalralor.events;

public interface OnDataReadyListener {

    void onDataError(Exception e);

    void onDataError(Exception e, String type);

    void onDataError(Exception e, String type, Object args);

    void onDataReady(Object data);

    void onDataReady(Object data, String requestType);

    void onDataReady(Object data, String requestType, Object arg);
}
