/*
 * Follows a tap on Home's list through MediaPlayerNotificationService and the notification it
 * posts. tap() writes a feed, builds Home, clicks a row, creates the service on the first tap
 * only, and then delivers the recorded start intent and idles the main looper. The notification is
 * looked up by the id TAG.hashCode(), and its content view is inflated so that its texts and
 * buttons can be read and clicked. A click sends a new start intent, which click() then delivers
 * the same way. Every test must tap before it ends, since the @After method calls onDestroy on the
 * service.
 */
package com.zalralor.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.app_5802.Feeds;
import com.zalralor.app_5802.R;
import com.zalralor.app_5802.home.Home;
import com.zalralor.app_5802.music.MusicDetail;
import com.zalralor.constants.IntentExtras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The player notification, from a tap on Home's list on, as Android runs the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used only to ask isPlaying; the player state it reads is the static state that the service
     * drives.
     */
    private final MediaPlayerHelper helper = new MediaPlayerHelper();
    /**
     * Set by the first tap of a test and reused by later taps and clicks in that test.
     */
    private MediaPlayerNotificationService service;

    /**
     * The player's state is static: its receiver would stay with the application of an earlier test.
     */
    @Before
    public void forgetEarlierReceiver() throws Exception {
        final Field receiver = MediaPlayerHelper.class.getDeclaredField("networkReceiver");
        receiver.setAccessible(true);
        // A null target sets the static field, so each test starts with no receiver.
        receiver.set(null, null);
        Feeds.runTasksAtOnce();
    }

    @After
    public void destroyService() {
        // Stops the player and releases what the service holds; this needs service to be set, so
        // each test must call tap.
        service.onDestroy();
    }

    /**
     * A feed of count playable tracks: "Song 1" by "Artist 1" and on.
     */
    private static String feed(int count, String thumbnail) {
        // count must be at least 1: for 0 the string stays empty and substring(2) throws.
        String feed = "";
        for (int n = 1; n <= count; n++) {
            final String url = "http://localhost:8000/" + n + ".mp3";
            // Each url is handed to Feeds.playable before the feed is written.
            Feeds.playable(url);
            feed += ", {\"guid\": \"" + n + "\", \"title\": \"Song " + n + "\", \"artist\": \"Artist " + n
                    + "\", \"url\": \"" + url + "\", \"thumbnail\": \"" + thumbnail + "\"}";
        }
        // For count 2 the loop builds ", {..1}, {..2}", and substring(2) drops the leading comma
        // and space to give "[{..1}, {..2}]".
        return "[" + feed.substring(2) + "]";
    }

    private void tap(String feed, int position) throws Exception {
        Feeds.settings().putString("home_url", Feeds.write(feed)).commit();
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        Feeds.await();
        shadowOf((ListView) home.findViewById(R.id.list)).performItemClick(position);
        // Later taps in the same test go to the same service, as a running service gets a further
        // start command.
        if (service == null) {
            service = Robolectric.buildService(MediaPlayerNotificationService.class).create().get();
        }
        startCommand();
    }

    // hands the service the intent last sent to it, and lets the player go on
    private void startCommand() {
        // getNextStartedService removes the oldest recorded start, so each call takes the intent
        // from the latest tap or click; the start id is always 1.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        // Returns null once the service has cancelled the notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MediaPlayerNotificationService.TAG.hashCode());
    }

    // the notification's player as the status bar shows it
    private View shown() {
        // apply inflates the RemoteViews into real views with no parent, so their texts,
        // visibility and clicks can be checked.
        return notification().contentView.apply(app, null);
    }

    private static int visibility(View shown, int id) {
        return shown.findViewById(id).getVisibility();
    }

    private static String text(View shown, int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    private void click(int button) {
        shown().findViewById(button).performClick();
        startCommand();
    }

    private int wifiLocks() {
        // The number of wifi locks held at present: 1 while the player plays and 0 after it stops.
        return shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount();
    }

    @Test
    public void playingTrackPostsForegroundNotification() throws Exception {
        // Position 1 of a two-track feed plays the second track, so the ticker names Song 2 and
        // Artist 2.
        tap(feed(2, Feeds.image()), 1);
        assertEquals("Now playing Song 2 - Artist 2", notification().tickerText);
        // The same Notification object is both the posted one and the one the service runs in the
        // foreground with.
        assertTrue(shadowOf(service).getLastForegroundNotification() == notification());
        View shown = shown();
        assertEquals("Song 2 / Artist 2", text(shown, R.id.track) + " / " + text(shown, R.id.artist));
        assertEquals(5, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.thumbnail)).getDrawable()).getBitmap().getHeight());
        assertEquals(View.VISIBLE, visibility(shown, R.id.pause_button));
        assertEquals(View.GONE, visibility(shown, R.id.play_button));
        // Next is shown while the second of two tracks plays; with a one-track feed it is gone.
        assertEquals(View.VISIBLE, visibility(shown, R.id.next_button));
        assertEquals(1, wifiLocks());

        // The thumbnail is empty here, and this second tap reuses the service that is already
        // running.
        tap(feed(1, ""), 0);
        assertEquals(View.GONE, visibility(shown(), R.id.next_button));
    }

    @Test
    public void buttonsReachPlayerAndNotification() throws Exception {
        tap(feed(2, ""), 0);
        click(R.id.pause_button);
        assertFalse(helper.isPlaying());
        assertEquals(View.VISIBLE, visibility(shown(), R.id.play_button));

        click(R.id.play_button);
        assertTrue(helper.isPlaying());
        assertEquals(View.VISIBLE, visibility(shown(), R.id.pause_button));

        // From Song 1 the next button moves on to Song 2 and keeps playing.
        click(R.id.next_button);
        assertTrue(helper.isPlaying());
        assertEquals("Song 2", text(shown(), R.id.track));

        // Cancel stops the player, removes the notification and releases the wifi lock.
        click(R.id.cancel_button);
        assertFalse(helper.isPlaying());
        assertNull(notification());
        assertEquals(0, wifiLocks());
    }

    @Test
    public void endedTrackPlaysNextUntilLast() throws Exception {
        tap(feed(2, ""), 0);
        // One simulated second is enough for a track to end here; the first ending moves on to
        // Song 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Song 2", text(shown(), R.id.track));
        // When the last track ends the player stops and the notification shows the play button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(helper.isPlaying());
        assertEquals(View.VISIBLE, visibility(shown(), R.id.play_button));
    }

    @Test
    public void networkChangeRemovesNotification() throws Exception {
        tap(feed(1, ""), 0);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the connectivity broadcast reaches the player's receiver once
        // the main looper is idled.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isPlaying());
        assertNull(notification());
        assertEquals(0, wifiLocks());
    }

    @Test
    public void notificationOpensMusicDetailOrHome() throws Exception {
        tap(feed(2, ""), 0);
        // The saved intent is the one inside contentIntent, which a tap on the notification would
        // open.
        Intent opened = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MusicDetail.class.getName(), opened.getComponent().getClassName());
        // The intent carries the track's guid, artist and song, here "1", "Artist 1" and "Song 1".
        assertEquals("1 Artist 1 Song 1", opened.getStringExtra(IntentExtras.get("guid")) + " "
                + opened.getStringExtra(IntentExtras.get("artist")) + " " + opened.getStringExtra(IntentExtras.get("song")));

        Feeds.settings().putBoolean("has_music_section", false).commit();
        // Once has_music_section is false, the notification rebuilt for the next track opens Home
        // instead, still carrying guid "2".
        click(R.id.next_button);
        opened = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("2", opened.getStringExtra(IntentExtras.get("guid")));
        assertEquals(Home.class.getName(), opened.getComponent().getClassName());
    }
}
