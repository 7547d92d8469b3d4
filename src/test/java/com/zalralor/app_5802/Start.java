/*
 * Runs the app once under Robolectric against the sample feed file and prints what a user would
 * see. The file's URI goes into the home_url setting, and every track url in the file is passed to
 * Feeds.playable, before Home is built. Home's list is printed once Feeds.await returns. A tap on
 * the first row makes the app start the player service, and the recorded start intent is handed to
 * the service by hand before the posted notification's ticker is printed.
 */
package com.zalralor.app_5802;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zalralor.app_5802.home.Home;
import com.zalralor.mediaplayer.MediaPlayerNotificationService;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric on the sample feed stubs/feeds/home.json, plays its first
 * track and prints what the screen and the notification show. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final File feed = new File("stubs/feeds/home.json");
        // Committed before Home is built, so the sample file is the feed that Home loads.
        Feeds.settings().putString("home_url", feed.toURI().toString()).commit();
        final JSONArray tracks = new JSONArray(new String(Files.readAllBytes(feed.toPath()), "UTF-8"));
        for (int i = 0; i < tracks.length(); i++) {
            // The file is a JSON array of objects, each with a url field; every url goes to
            // Feeds.playable before any of them can be tapped.
            Feeds.playable(tracks.getJSONObject(i).getString("url"));
        }

        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        Feeds.await();
        final ListView list = (ListView) home.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("Home lists: " + list.getItemAtPosition(i));
        }

        shadowOf(list).performItemClick(0);
        // Robolectric records started services instead of running them, so the intent is taken
        // from the application and the service is driven by hand; startCommand(0, 1) passes no
        // flags and start id 1.
        final Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MediaPlayerNotificationService.class, started).create().startCommand(0, 1);
        // Idling the main looper runs the work the service posted, so the notification exists when
        // it is read; get(0) throws if none was posted.
        shadowOf(Looper.getMainLooper()).idle();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("Notification: " + shadowOf(notifications).getAllNotifications().get(0).tickerText);
    }
}
