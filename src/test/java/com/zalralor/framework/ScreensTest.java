/*
 * Checks AbstractActivity's work through Home and MusicDetail as Robolectric drives their
 * lifecycles. Before each test, home_url is pointed at the sample feed file. home() builds and
 * sets up Home and returns only after Feeds.await, so the feed's rows are in place. The results
 * are read from intent extras, from log lines under SessionTracker's and StubAdNetwork's tags,
 * from the requested orientation, from started activities and from views.
 */
package com.zalralor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.adnetwork.StubAdNetwork;
import com.zalralor.app_5802.Feeds;
import com.zalralor.app_5802.R;
import com.zalralor.app_5802.home.Home;
import com.zalralor.app_5802.music.MusicDetail;
import com.zalralor.constants.IntentExtras;
import com.zalralor.session.SessionTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * AbstractActivity's jobs, through the screens that the app builds on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The sample feed's file URI; the session log line must carry this same string after "Home ".
     */
    private static final String FEED = new File("stubs/feeds/home.json").toURI().toString();

    @Before
    public void useSampleFeed() {
        Feeds.settings().putString("home_url", FEED).commit();
    }

    private ActivityController<Home> home(Intent intent) throws InterruptedException {
        final ActivityController<Home> controller = Robolectric.buildActivity(Home.class, intent).setup();
        Feeds.await();
        return controller;
    }

    @Test
    public void readsCategoryIdOfEachIntent() throws Exception {
        final ActivityController<Home> controller = home(new Intent().putExtra(IntentExtras.get("categoryId"), "7"));
        assertEquals("7", controller.get().categoryId);
        // newIntent reaches the same activity instance, which must read categoryId again from the
        // new intent.
        controller.newIntent(new Intent().putExtra(IntentExtras.get("categoryId"), "9"));
        assertEquals("9", controller.get().categoryId);
    }

    @Test
    public void tracksSessionFromStartToStop() throws Exception {
        final ActivityController<Home> controller = home(null);
        // Nothing is logged while the screen runs; the session line appears only after pause and
        // stop.
        assertTrue(ShadowLog.getLogsForTag(SessionTracker.TAG).isEmpty());
        controller.pause().stop();
        final String logged = ShadowLog.getLogsForTag(SessionTracker.TAG).get(0).msg;
        assertTrue(logged, logged.startsWith("Home " + FEED + " "));
    }

    @Test
    public void adNetworkFollowsScreen() throws Exception {
        home(null).pause().resume().pause().stop().destroy();
        String calls = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StubAdNetwork.TAG)) {
            calls += item.msg + " ";
        }
        // setup() gives requestAd then resume; the chain then adds pause, resume, pause and
        // destroy, and stop adds no call.
        assertEquals("requestAd resume pause resume pause destroy ", calls);
    }

    @Test
    public void pinsCoreAppToPortrait() throws Exception {
        final ActivityController<Home> controller = home(null);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // auto-rotate is off here, so the screen keeps to the orientation it has
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, controller.get().getRequestedOrientation());

        // With core set, the next configuration change must pin the screen to portrait rather than
        // keep its current orientation.
        Feeds.settings().putBoolean("core", true).commit();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
    }

    @Test
    public void homeItemBringsHomeToFront() throws Exception {
        final Home home = home(null).get();
        shadowOf(home).clickMenuItem(android.R.id.home);
        final Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());
        // assertEquals on getFlags means CLEAR_TOP is the only flag the started intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void showsBackgroundImage() throws Exception {
        Feeds.runTasksAtOnce();
        // The background image url must be in the settings before Home is built.
        Feeds.settings().putString("background_image_url", Feeds.image()).commit();
        final Home home = home(null).get();
        final ImageView background = (ImageView) home.findViewById(R.id.background_image);
        // The bitmap is 5 pixels high, the height of the image at Feeds.image().
        assertEquals(5, ((BitmapDrawable) background.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void homeListsFeedTitles() throws Exception {
        final ListView list = (ListView) home(null).get().findViewById(R.id.list);
        // The sample feed has three rows, and the list shows titles, the first being "Morning
        // Light".
        assertEquals(3, list.getCount());
        assertEquals("Morning Light", list.getItemAtPosition(0));
    }

    @Test
    public void homeShowsErrorOfFeedWithNoRows() throws Exception {
        Feeds.settings().putString("home_url", Feeds.write("[]")).commit();
        final TextView empty = (TextView) home(null).get().findViewById(R.id.empty);
        // An empty array makes Home show the same "Zero Records" text that the download thread
        // reports as its error.
        assertEquals("Zero Records", empty.getText().toString());
    }

    @Test
    public void musicDetailShowsSongOfEachIntent() {
        // MusicDetail is built straight from an intent with song and artist extras, so it needs no
        // feed.
        final ActivityController<MusicDetail> controller = Robolectric.buildActivity(MusicDetail.class, song("A", "B")).setup();
        final TextView song = (TextView) controller.get().findViewById(R.id.song);
        final TextView artist = (TextView) controller.get().findViewById(R.id.artist);
        assertEquals("A B", song.getText() + " " + artist.getText());
        controller.newIntent(song("C", "D"));
        // The views found for the first intent still show the second intent's values, so the same
        // views are updated in place.
        assertEquals("C D", song.getText() + " " + artist.getText());
    }

    private static Intent song(String song, String artist) {
        return new Intent().putExtra(IntentExtras.get("song"), song).putExtra(IntentExtras.get("artist"), artist);
    }
}
