/*
 * play keeps the rows, starts MediaPlayerNotificationService, registers a connectivity receiver
 * once and moves to the chosen index; prepareCurrent then resets the shared MediaPlayer and
 * prepares that row's URL asynchronously. onPrepared marks it prepared and calls togglePlay, which
 * starts it, and completion advances to the next row or reports COMPLETED. Observers hear every
 * state through notifyState and network changes through the receiver, which also pauses playback
 * when connectivity drops.
 */
package com.zalralor.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalralor.app_5802.R;
import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.helpers.App;
import com.zalralor.helpers.Strings;
import com.zalralor.models.DataRow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one player. Its state is static, so every instance controls the same playback.
 */
public class MediaPlayerHelper {

    public static final String TAG = MediaPlayerHelper.class.getName();

    /**
     * Plain list: registering twice means two notifications per event, and remove drops one entry.
     */
    private static final List<MediaPlayerObserverAdapter> observers = new ArrayList<MediaPlayerObserverAdapter>();

    private static MediaPlayer player;
    /**
     * True only between onPrepared and the next reset; togglePlay uses it to choose start over
     * preparing again.
     */
    private static boolean prepared;
    /**
     * The caller's list itself, not a copy.
     */
    private static List<DataRow> playlist;
    private static int position;
    /**
     * No method of this class unregisters it.
     */
    private static BroadcastReceiver networkReceiver;

    public void registerObserver(MediaPlayerObserverAdapter observer) {
        observers.add(observer);
    }

    public void unRegisterObserver(MediaPlayerObserverAdapter observer) {
        observers.remove(observer);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Requires an earlier play; before it, playlist is null and this throws.
     */
    public DataRow getCurrentPlayingItem() {
        return playlist.get(position);
    }

    public int getPlaylistCount() {
        return playlist.size();
    }

    public void play(List<DataRow> items, int position) {
        playlist = items;
        // SHOW_NEXT for two or more rows, HIDE_NEXT for zero or one; sent before REFRESH_TITLE.
        notifyState(items.size() > 1 ? MediaPlayerStates.SHOW_NEXT : MediaPlayerStates.HIDE_NEXT);
        final Context context = App.get();
        context.startService(new Intent(context, MediaPlayerNotificationService.class));
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    final boolean isNetworkUp = info != null && info.isConnected();
                    if (!isNetworkUp) {
                        pause();
                    }
                    for (MediaPlayerObserverAdapter observer : observers) {
                        observer.handleNetworkStateChanged(isNetworkUp);
                    }
                }
            };
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // The parameter position shadows the static field; moveTo is what stores it.
        moveTo(position);
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else if (prepared) {
            player.start();
            notifyState(MediaPlayerStates.PLAYING);
        } else {
            // Neither playing nor prepared: preparing again ends in onPrepared calling togglePlay,
            // which then starts playback.
            prepareCurrent();
        }
    }

    public void playNextItem() {
        // Wraps around: with three rows, index 2 moves to 0; an empty playlist throws
        // ArithmeticException.
        moveTo((position + 1) % playlist.size());
    }

    public void pause() {
        // Does nothing when nothing plays, so PAUSED is only sent for a real pause.
        if (isPlaying()) {
            player.pause();
            notifyState(MediaPlayerStates.PAUSED);
        }
    }

    private void moveTo(int newPosition) {
        position = newPosition;
        notifyState(MediaPlayerStates.REFRESH_TITLE);
        prepareCurrent();
    }

    private void prepareCurrent() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // prepared is now true and nothing plays, so togglePlay takes its start branch
                    // and reports PLAYING.
                    togglePlay();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Unlike playNextItem this stops at the end: with three rows, finishing index
                    // 2 reports COMPLETED.
                    if (position + 1 < playlist.size()) {
                        moveTo(position + 1);
                    } else {
                        notifyState(MediaPlayerStates.COMPLETED);
                    }
                }
            });
        }
        // Cleared before reset so a togglePlay during loading prepares again instead of calling
        // start on an unprepared player.
        prepared = false;
        player.reset();
        final String url = getCurrentPlayingItem().getValue(R.string.K_URL);
        try {
            player.setDataSource(url);
            player.prepareAsync();
            notifyState(MediaPlayerStates.LOADING);
        } catch (IOException e) {
            // On failure no state is sent and prepared stays false.
            Log.e(TAG, Strings.build("Cannot play ", url), e);
        }
    }

    private void notifyState(MediaPlayerStates state) {
        // Iterates the live list, so observers must not register or unregister from inside a
        // callback.
        for (MediaPlayerObserverAdapter observer : observers) {
            observer.handleStateChanged(state);
        }
    }
}
