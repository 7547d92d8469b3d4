/*
 * Empty default handlers, so an observer overrides only the state or network callback it needs.
 */
package com.zalralor.mediaplayer;

import com.zalralor.constants.MediaPlayerStates;

public abstract class MediaPlayerObserverAdapter {

    public void handleStateChanged(MediaPlayerStates newState) {
    }

    public void handleNetworkStateChanged(boolean isNetworkUp) {
    }
}
