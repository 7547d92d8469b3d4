/*
 * Checks the thread that downloads a url, builds a model for the request type, caches it and
 * reports to an OnNetworkDataListener. download() starts a DataThreadNetwork with key 42 and arg
 * "arg", joins it, and returns the report field that the listener's callbacks last wrote. Key 42
 * is also the name of the cache file that cacheFile() opens in the application's cache directory.
 * Tests cover the model chosen for each type, the cached copy, the error texts for empty, unknown
 * and missing feeds, and a run with no listener.
 */
package com.zalralor.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalralor.app_5802.Feeds;
import com.zalralor.events.OnNetworkDataListener;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

@RunWith(RobolectricTestRunner.class)
public class DataThreadNetworkTest {

    /**
     * A feed of exactly one row, so a ready report says "rows 1".
     */
    private static final String ROW = "[{\"title\": \"Paper Boats\"}]";

    /**
     * What the listener heard last: the model's class or the exception, then url, type and arg.
     */
    private String report;

    private final OnNetworkDataListener listener = new OnNetworkDataListener() {
        public void onCacheReady(AbstractDataRowModel model, Integer key, String url, String type, Object arg) {
            // A ready download for type News with one row gives, for example, "NewsModel rows 1
            // <url> News arg".
            report = model.getClass().getSimpleName() + " rows " + model.getData().size() + " " + url + " " + type + " " + arg;
        }

        public void onCacheError(Exception e, Integer key, String url, String type, Object arg) {
            report = e + " " + url + " " + type + " " + arg;
        }
    };

    @Before
    public void setApp() {
        // Each test hands App the Robolectric application before any thread starts.
        App.set(RuntimeEnvironment.getApplication());
    }

    private String download(String url, String type, OnNetworkDataListener callback) throws InterruptedException {
        final DataThreadNetwork thread = new DataThreadNetwork(url, type, callback, 42, "arg");
        thread.start();
        // join waits for the thread to end, so the callbacks it made have written report before it
        // is returned.
        thread.join();
        return report;
    }

    private File cacheFile() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "42");
    }

    @Test
    public void eachRequestTypeGivesItsModel() throws Exception {
        final String url = Feeds.write(ROW);
        final String[] table = {
            "Roster Athlete", "Attendees", "Badges", "BadgesDetail BadgesPreview", "Categories", "FanWall Comments",
            "Comments", "CommentsReplies Comments", "Discography", "DiscographyDetail Discography", "Extras",
            "Favorites", "Features", "FeaturesCategories Features", "Friends", "GeoFencing",
            "GoldenTicketDialog GoldenTicket", "Home", "Items", "ItemsDetail Items", "Speakers Items",
            "Directory Items", "InAppPurchaseList", "Links", "Livestream", "Locations", "LocationsDetail Locations",
            "Menus", "MenusItemDetail MenusItem", "MenusSection", "Messages", "MessagesReplies Messages", "Music",
            "MusicDetail Music", "News", "NewsDetail News", "Twitter News", "TwitterDetail News",
            "PhotocardsGallery Photocards", "Photos", "Playlist", "Polls", "PollsDetail Polls", "RecentActivity",
            "SearchResults Search", "Store", "TopUsers", "Tour", "Sessions Tour", "TourGoingUsers", "TourPhotos",
            "TourDetail", "Updates", "InteractiveMapPreload InteractiveMap", "UserProfile", "UserAccount UserProfile",
            "Ustream", "Videos", "VideosDetail Videos",
        };
        // "Type Model", or "Type" where the model has the type's name
        for (String row : table) {
            final String[] typeAndModel = row.split(" ");
            // "BadgesDetail BadgesPreview" splits into type BadgesDetail and expects
            // "BadgesPreviewModel "; a single word such as "Home" is both type and model, so its
            // report must start with "HomeModel ".
            assertTrue(row, download(url, typeAndModel[0], listener).startsWith(typeAndModel[typeAndModel.length - 1] + "Model "));
        }
    }

    @Test
    public void readyDownloadIsCachedUnderKeyAndReported() throws Exception {
        final String url = Feeds.write(ROW);
        assertEquals("NewsModel rows 1 " + url + " News arg", download(url, "News", listener));
        // The cache file holds the model serialized with Java serialization, so it is read back
        // with an ObjectInputStream and still has its one row.
        final ObjectInputStream cached = new ObjectInputStream(new FileInputStream(cacheFile()));
        assertEquals(1, ((AbstractDataRowModel) cached.readObject()).getData().size());
        cached.close();
    }

    @Test
    public void reportsWhyNotWithUrlAndType() throws Exception {
        final String empty = Feeds.write("[]");
        // An empty array is reported as an Exception with the message "Zero Records", and url,
        // type and arg still follow it.
        assertEquals("java.lang.Exception: Zero Records " + empty + " News arg", download(empty, "News", listener));
        final String feed = Feeds.write(ROW);
        // A type with no matching model gives "DataModel is Null" even though the feed itself has
        // a row.
        assertEquals("java.lang.Exception: DataModel is Null " + feed + " Unknown arg", download(feed, "Unknown", listener));
        final String report = download("file:/no/such/feed.json", "News", listener);
        // The exception's message is matched with .* because only its class, url, type and arg are
        // fixed.
        assertTrue(report, report.matches("java.io.FileNotFoundException: .* file:/no/such/feed.json News arg"));
    }

    @Test
    public void withoutListenerOnlyFillsCache() throws Exception {
        download(Feeds.write(ROW), "News", null);
        // JUnit makes a new test instance for each test, so report is null unless a callback ran.
        assertEquals(null, report);
        // Without a listener the download is still written to the cache under key 42.
        assertTrue(cacheFile().exists());
    }
}
