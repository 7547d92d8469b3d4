/*
 * Builds a data model from a URL on its own thread, saves the model to a cache file named after
 * the request key, and reports the outcome to a listener. The constructor only stores the request,
 * so nothing happens until the thread is started and run executes. run picks a model class from
 * the type name and builds it. It writes a non-null model to disk, then calls onCacheReady or
 * onCacheError. In each of those calls it passes the same key, url, type and arg, so one listener
 * can tell concurrent requests apart. Exceptions thrown in run are logged and, when a listener is
 * set, forwarded through onCacheError instead of escaping the thread.
 */
package com.zalralor.dataaccess;

import android.util.Log;

import com.zalralor.app_5802.attendees.AttendeesModel;
import com.zalralor.app_5802.badges.BadgesModel;
import com.zalralor.app_5802.badges.BadgesPreviewModel;
import com.zalralor.app_5802.categories.CategoriesModel;
import com.zalralor.app_5802.fanwall.CommentsModel;
import com.zalralor.app_5802.features.FeaturesModel;
import com.zalralor.app_5802.geofencing.GeoFencingModel;
import com.zalralor.app_5802.goldenticket.GoldenTicketModel;
import com.zalralor.app_5802.home.HomeModel;
import com.zalralor.app_5802.interactivemap.InteractiveMapModel;
import com.zalralor.app_5802.items.ExtrasModel;
import com.zalralor.app_5802.items.ItemsModel;
import com.zalralor.app_5802.locations.LocationsModel;
import com.zalralor.app_5802.menus.MenusItemModel;
import com.zalralor.app_5802.menus.MenusModel;
import com.zalralor.app_5802.menus.MenusSectionModel;
import com.zalralor.app_5802.music.DiscographyModel;
import com.zalralor.app_5802.music.MusicModel;
import com.zalralor.app_5802.news.NewsModel;
import com.zalralor.app_5802.photos.PhotocardsModel;
import com.zalralor.app_5802.photos.PhotosModel;
import com.zalralor.app_5802.polls.PollsModel;
import com.zalralor.app_5802.recentactivity.RecentActivityModel;
import com.zalralor.app_5802.sports.AthleteModel;
import com.zalralor.app_5802.topusers.TopUsersModel;
import com.zalralor.app_5802.tour.TourDetailModel;
import com.zalralor.app_5802.tour.TourGoingUsersModel;
import com.zalralor.app_5802.tour.TourModel;
import com.zalralor.app_5802.tour.TourPhotosModel;
import com.zalralor.app_5802.user.FriendsModel;
import com.zalralor.app_5802.user.MessagesModel;
import com.zalralor.app_5802.user.UserProfileModel;
import com.zalralor.app_5802.videos.LivestreamModel;
import com.zalralor.app_5802.videos.PlaylistModel;
import com.zalralor.app_5802.videos.UstreamModel;
import com.zalralor.app_5802.videos.VideosModel;
import com.zalralor.events.OnNetworkDataListener;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.models.FavoritesModel;
import com.zalralor.models.InAppPurchaseListModel;
import com.zalralor.models.LinksModel;
import com.zalralor.models.SearchModel;
import com.zalralor.models.StoreModel;
import com.zalralor.models.UpdatesModel;

/**
 * The runner for a download thread
 */
public class DataThreadNetwork extends Thread {

    /**
     * Used both as the log tag and as the prefix of the thread name.
     */
    public static final String TAG = DataThreadNetwork.class.getName();

    /**
     * May be null; results are then only written to disk and failures only logged.
     */
    private OnNetworkDataListener callback;

    private String type;
    private String url;

    /**
     * Request key; its decimal string is the cache file name, e.g. key 42 gives file "42", while a
     * null key gives "null".
     */
    private Integer key;
    /**
     * Carried from the caller back to the listener unchanged; this class never reads it.
     */
    private Object arg;

    /**
     * Assigned only in run; stays null when type matches none of the known names.
     */
    private AbstractDataRowModel dataModel;

    /**
     * The thread name combines TAG and type, which makes per-type threads recognisable in logs and
     * thread dumps.
     */
    public DataThreadNetwork(String url, String type, OnNetworkDataListener callback, Integer key, Object arg) {
        super(Strings.build(TAG, "->", type));
        this.url = url;
        this.type = type;
        this.callback = callback;
        this.key = key;
        this.arg = arg;
    }

    @Override
    public void run() {
        // A null type makes the first equals throw NullPointerException, which the general catch
        // reports through onCacheError.
        try {

            // Names are matched exactly and case-sensitively, and several names share one model,
            // e.g. "Twitter" and "NewsDetail" both build a NewsModel from the URL.
            if (type.equals("Roster")) {

                dataModel = new AthleteModel(url);

            } else if (type.equals("Attendees")) {

                dataModel = new AttendeesModel(url);

            } else if (type.equals("Badges")) {

                dataModel = new BadgesModel(url);

            } else if (type.equals("BadgesDetail")) {

                dataModel = new BadgesPreviewModel(url);

            } else if (type.equals("Categories")) {

                dataModel = new CategoriesModel(url);

            } else if (type.equals("FanWall")
                    || type.equals("Comments")
                    || type.equals("CommentsReplies")) {

                dataModel = new CommentsModel(url);

            } else if (type.equals("Discography")
                    || type.equals("DiscographyDetail")) {

                dataModel = new DiscographyModel(url);

            } else if (type.equals("Extras")) {

                dataModel = new ExtrasModel(url);

            } else if (type.equals("Favorites")) {

                dataModel = new FavoritesModel(url);

            } else if (type.equals("Features")
                    || type.equals("FeaturesCategories")) {

                dataModel = new FeaturesModel(url);

            } else if (type.equals("Friends")) {

                dataModel = new FriendsModel(url);

            } else if (type.equals("GeoFencing")) {

                dataModel = new GeoFencingModel(url);

            } else if (type.equals("GoldenTicketDialog")) {

                dataModel = new GoldenTicketModel(url);

            } else if (type.equals("Home")) {

                dataModel = new HomeModel(url);

            } else if (type.equals("Items")
                    || type.equals("ItemsDetail")
                    || type.equals("Speakers")
                    || type.equals("Directory")) {

                dataModel = new ItemsModel(url);

            } else if (type.equals("InAppPurchaseList")) {

                dataModel = new InAppPurchaseListModel(url);

            } else if (type.equals("Links")) {

                dataModel = new LinksModel(url);

            } else if (type.equals("Livestream")) {

                dataModel = new LivestreamModel(url);

            } else if (type.equals("Locations")
                    || type.equals("LocationsDetail")) {

                dataModel = new LocationsModel(url);

            } else if (type.equals("Menus")) {

                dataModel = new MenusModel(url);

            } else if (type.equals("MenusItemDetail")) {

                dataModel = new MenusItemModel(url);

            } else if (type.equals("MenusSection")) {

                dataModel = new MenusSectionModel(url);

            } else if (type.equals("Messages")
                    || type.equals("MessagesReplies")) {

                dataModel = new MessagesModel(url);

            } else if (type.equals("Music")
                    || type.equals("MusicDetail")) {

                dataModel = new MusicModel(url);

            } else if (type.equals("News")
                    || type.equals("NewsDetail")
                    || type.equals("Twitter")
                    || type.equals("TwitterDetail")) {

                dataModel = new NewsModel(url);

            } else if (type.equals("PhotocardsGallery")) {

                dataModel = new PhotocardsModel(url);

            } else if (type.equals("Photos")) {

                dataModel = new PhotosModel(url);

            } else if (type.equals("Playlist")) {

                dataModel = new PlaylistModel(url);

            } else if (type.equals("Polls")
                    || type.equals("PollsDetail")) {

                dataModel = new PollsModel(url);

            } else if (type.equals("RecentActivity")) {

                dataModel = new RecentActivityModel(url);

            } else if (type.equals("SearchResults")) {

                dataModel = new SearchModel(url);
            } else if (type.equals("Store")) {

                dataModel = new StoreModel(url);

            } else if (type.equals("TopUsers")) {

                dataModel = new TopUsersModel(url);

            } else if (type.equals("Tour")
                    || type.equals("Sessions")) {

                dataModel = new TourModel(url);

            } else if (type.equals("TourGoingUsers")) {

                dataModel = new TourGoingUsersModel(url);

            } else if (type.equals("TourPhotos")) {

                dataModel = new TourPhotosModel(url);

            } else if (type.equals("TourDetail")) {

                dataModel = new TourDetailModel(url);

            } else if (type.equals("Updates")) {

                dataModel = new UpdatesModel(url);

            } else if (type.equals("InteractiveMapPreload")) {

                dataModel = new InteractiveMapModel(url);

            } else if (type.equals("UserProfile")
                    || type.equals("UserAccount")) {

                dataModel = new UserProfileModel(url);

            } else if (type.equals("Ustream")) {

                dataModel = new UstreamModel(url);

            } else if (type.equals("Videos")
                    || type.equals("VideosDetail")) {

                // An unmatched type falls through with dataModel still null; that case is reported
                // to the listener below.
                dataModel = new VideosModel(url);
            }

            final String filename = String.valueOf(key);
            final FileSystemAccessor files = FileSystemAccessor.get();

            if (dataModel != null) {
                // The write happens whenever a model exists, before its data is checked, so even a
                // model with zero records is saved under this key.
                boolean success = files.putObjectToFile(filename, dataModel);
                // A failed write gets exactly one retry. If that also fails the error is only
                // logged, and the listener is still told the data is ready from the in-memory
                // model.
                if (!success) {
                    Log.e(TAG, Strings.build("FAILURE PUT TO DISK. retrying for type -> ", dataModel.getClass().getName()));
                    if (!files.putObjectToFile(filename, dataModel)) {
                        Log.e(TAG, Strings.build("aborting for type -> ", dataModel.getClass().getName()));
                    }
                }
            }
            if (callback != null) {

                // Checks run in order: missing model, then empty data. With empty data,
                // isDataReadyForced decides the result, e.g. forced false gives a "Zero Records"
                // error while forced true delivers the empty model through onCacheReady.
                if (dataModel == null) {
                    Log.e(TAG, Strings.build("DataModel is Null", ", make sure the right model type (", type, ") was set."));
                    callback.onCacheError(new Exception("DataModel is Null"), key, url, type, arg);
                } else if (Utils.isEmpty(dataModel.getData()) && !dataModel.isDataReadyForced()) {
                    callback.onCacheError(new Exception("Zero Records"), key, url, type, arg);
                } else {
                    callback.onCacheReady(dataModel, key, url, type, arg);
                }
            }
        } catch (ClassCastException e) {
            onException(Strings.build("CLASS CAST EXCEPTION for type->", type), e);
        } catch (Exception e) {
            onException("General Exception caught in DataThreadNetwork", e);
        }
    }

    /**
     * Logs with the stack trace and passes the real exception to the listener, unlike the plain
     * "DataModel is Null" and "Zero Records" exceptions built for non-exceptional failures.
     */
    private void onException(String msg, Exception e) {
        Log.e(TAG, msg, e);
        if (callback != null) {
            callback.onCacheError(e, key, url, type, arg);
        }
    }
}
