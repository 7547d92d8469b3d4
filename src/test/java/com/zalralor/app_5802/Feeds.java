package com.zalralor.app_5802;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zalralor.dataaccess.DataThreadNetwork;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

/**
 * The tests' side of feeds: writes them and their images as files, sets the settings, makes
 * tracks playable and waits for downloads.
 */
public class Feeds {

    public static String write(String json) throws IOException {
        final File file = File.createTempFile("feed", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return file.toURI().toString();
    }

    // a 3 by 5 pixel PNG
    public static String image() throws IOException {
        final File file = File.createTempFile("image", ".png");
        ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file.toURI().toString();
    }

    public static SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    // a second long track, as if url served it
    public static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // runs the background work of AsyncTasks when they start, so that await() finds their results
    public static void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    // waits for the running downloads, then runs what they posted to the main thread
    public static void await() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(DataThreadNetwork.TAG)) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
