/*
 * Keeps an ongoing foreground notification in step with playback run by MediaPlayerHelper, and
 * turns taps on its buttons back into player commands. An observer registered in onCreate gets
 * state callbacks that create the notification, rebuild it, swap in a loading view or remove it.
 * Taps return through onStartCommand as the four action strings below. The notification, builder
 * and RemoteViews are shared fields, and createNotification is the only place that sets mBuilder,
 * so every later rebuild depends on it having run. Honeycomb and later get a custom player view,
 * while older versions get plain text and lose the notification instead of showing a paused state.
 */
package com.zalralor.mediaplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zalralor.app_5802.R;
import com.zalralor.app_5802.home.Home;
import com.zalralor.app_5802.music.MusicDetail;
import com.zalralor.constants.IntentExtras;
import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.dataaccess.ImageAccess;
import com.zalralor.framework.AbstractService;
import com.zalralor.helpers.App;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.Versions;
import com.zalralor.models.DataRow;

public class MediaPlayerNotificationService extends AbstractService {
	public static final String TAG = MediaPlayerNotificationService.class.getName();
	
	/**
	 * Each action is set on a service PendingIntent in buildNotificationPlayer and matched again
	 * in onStartCommand.
	 */
	public static final String ACTION_PLAY = "com.zalralor.app_5802.ACTION_PLAY";
	public static final String ACTION_PAUSE = "com.zalralor.app_5802.ACTION_PAUSE";
	public static final String ACTION_NEXT = "com.zalralor.app_5802.ACTION_NEXT";
	public static final String ACTION_CANCEL = "com.zalralor.app_5802.ACTION_CANCEL";
	
	private MediaPlayerObserverImpl observer = new MediaPlayerObserverImpl();
	private Notification notification;
	private NotificationManager notificationMan;
	/**
	 * Created lazily once and then reused, so visibility changes made here appear only when the
	 * notification is posted again through updateNotification.
	 */
	private RemoteViews notificationPlayer;
	private NotificationCompat.Builder mBuilder;
	private MediaPlayerHelper helper;
	private WifiManager.WifiLock wifiLock;
	
	@Override 
	public void onCreate() {
		super.onCreate();
		helper = new MediaPlayerHelper();
		// Must come after the helper exists, and is undone in onDestroy, so state callbacks reach
		// this service only while it is alive.
		helper.registerObserver(observer); 
		notificationMan = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Log.d(TAG, "onCreate()");
	}
	
	@Override 
	public void onDestroy() {
		// Drops the foreground state, the posted notification and any Wi-Fi lock before the
		// observer is unregistered.
		removeNotification();
		helper.unRegisterObserver(observer);
        stopSelf();
		super.onDestroy();
	}
	
	@Override 
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (intent != null) {
			String action = intent.getAction();
			// The isPlaying checks are needed because togglePlay flips the state, so a tap on an
			// out-of-date play or pause button would otherwise do the opposite.
			if (ACTION_PLAY.equals(action)) {                
                if (!helper.isPlaying()) {
                	helper.togglePlay();
                }
            } else if (ACTION_PAUSE.equals(action)) {                
                if (helper.isPlaying()) {
                	helper.togglePlay();
                }
            } else if (ACTION_NEXT.equals(action)) {                
            	helper.playNextItem();
            } else if (ACTION_CANCEL.equals(action)) {
            	// Cancel pauses and hides the notification but does not stop the service, so a
            	// later PLAYING state creates a fresh notification.
            	helper.pause();                	
            	removeNotification();
            }
		}		
		// With START_STICKY the system may restart the service with a null intent, which the null
		// check above ignores.
		return START_STICKY;
	}	
	
	private class MediaPlayerObserverImpl extends MediaPlayerObserverAdapter {		
		@Override
		public void handleStateChanged(MediaPlayerStates newState) {
			Log.d(TAG, "********* New Play State " + newState);
			
	        switch (newState) {
	            case PLAYING:
	            	makeControlsForPlayingState();
	                break;
	            case LOADING:
	            	makeControlsForLoadingState();
	                break;
	            case PAUSED:
	            case COMPLETED:
	            case IDLE:
	            	// if Honeycomb, show play
	            	makeControlsForPausedState();
	                break;
	            // Rebuilds title, artist and artwork from the current item without changing the
	            // buttons.
	            case REFRESH_TITLE:	                
	                updatePlayerContent(false);
	                break;
	            // Shows the loading placeholder on Honeycomb and later, or removes the
	            // notification on older versions.
	            case DESTROYED:
	            	updatePlayerContent(true);
	            	break;
	            case SHOW_NEXT:
	            	showNextControls();
	                break;
	            case HIDE_NEXT:
	                hideNextControls();
	                break;
	            // Any state not listed above is treated like LOADING.
	            default:
	                makeControlsForLoadingState();
	        }
		}
		
		private void hideNextControls() {
			if (notificationPlayer != null) {
				notificationPlayer.setViewVisibility(R.id.next_button, View.GONE);
				updateNotification();
			}
		}

		private void showNextControls() {
			if (notificationPlayer != null) {
				notificationPlayer.setViewVisibility(R.id.next_button, View.VISIBLE);
				updateNotification();
			}
		}

		/**
		 * Does nothing while no notification exists, so only the PLAYING path through
		 * createNotification can bring one up.
		 */
		private void updatePlayerContent(boolean loading) {		
			if (notification != null) {
				if (loading) {						
					if (Versions.minHoneycomb()) {
						clearNotification();
					} else {
						removeNotification();
					}
				} else {		
			    	buildNotification();
			        updateNotification();
				}
			}		
		}

		private void makeControlsForLoadingState() {
			updatePlayerContent(true);
		}

		private void makeControlsForPausedState() {
			// On older versions a paused player has no notification at all.
			if (notification != null) {
				if (Versions.minHoneycomb()) {
					showPlay();
					updateNotification();
				} else {					
					removeNotification();
				}
			}
		}
		
		private void makeControlsForPlayingState() {
			// The first PLAYING state creates the notification, and later ones on Honeycomb and up
			// switch to the pause button and rebuild. Before Honeycomb an existing notification is
			// left unchanged.
			if (notification == null) {
				createNotification();
			} else if (Versions.minHoneycomb()) {
				showPause();
				updatePlayerContent(false);
			}
		}

		@Override
		public void handleNetworkStateChanged(boolean isNetworkUp) {
			// The paused controls are posted and then removed, so after any network change no
			// notification remains until the next PLAYING state.
			makeControlsForPausedState();		
			removeNotification();
		}
	}    
    
	/**
	 * Only changes the RemoteViews, so callers must post again for the change to show.
	 */
	private void showPlay() {
		if (notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.pause_button, View.GONE);
			notificationPlayer.setViewVisibility(R.id.play_button, View.VISIBLE);
		}		
	}

	private void showPause() {
		if (notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.play_button, View.GONE);
			notificationPlayer.setViewVisibility(R.id.pause_button, View.VISIBLE);
		}		
	}

	private void buildNotification() {
        // Expects a current item from the helper, and reads its fields by string resource keys.
        DataRow item = helper.getCurrentPlayingItem();
        String guid = item.getValue(R.string.K_GUID);
        String songTitle = item.getValue(R.string.K_TITLE);
        String artistName = item.getValue(R.string.K_ARTIST);
        String imgUrl = item.getValue(R.string.K_THUMBNAIL);
        
        // For example, for the song "Song" by "Artist" this gives the now_playing text, then "Song
        // - Artist".
        CharSequence tickerText = buildTickerText(artistName, songTitle);
        mBuilder.setTicker(tickerText);
        
        if (Versions.minHoneycomb()) {
        	mBuilder.setContent(buildNotificationPlayer(artistName, songTitle, imgUrl));
        } else {
        	mBuilder.setContentTitle(tickerText);
        	mBuilder.setContentText(artistName);
        }
        
        // Tapping the notification opens the music detail screen only when the preference says the
        // app has a music section, and opens Home otherwise.
        Class<?> cls = prefMan.getBoolean("has_music_section") ? MusicDetail.class: Home.class;
        Intent notificationIntent = new Intent(this, cls);
        notificationIntent.putExtra(IntentExtras.get("guid"), guid);
        notificationIntent.putExtra(IntentExtras.get("artist"), artistName);
        notificationIntent.putExtra(IntentExtras.get("song"), songTitle);
        // return to app at last location when selected
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Because request code 0 and FLAG_UPDATE_CURRENT are used, one PendingIntent is kept and
		// its extras are replaced with the latest song each time this is rebuilt.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
        notification = mBuilder.build();
	}
	
	private void clearNotification() {
        if (Versions.minHoneycomb()) {
        	// A null image URL skips the thumbnail download, so the placeholder keeps the default
        	// icon.
        	mBuilder.setContent(buildNotificationPlayer("", getString(R.string.loading), null));
		} else {
			mBuilder.setContentTitle(getString(R.string.loading));
			mBuilder.setContentText("");
		}
        notification = mBuilder.build();
        updateNotification();
	}
	
	private String buildTickerText(String artistName, String songTitle) {
		return Strings.build(getResources().getString(R.string.now_playing), " ", songTitle, " ", "-", " ", artistName);
	}
	
	private RemoteViews buildNotificationPlayer(String artistName, String songTitle, String imgUrl) {	
		if (notificationPlayer == null) {
			notificationPlayer = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_player);
		}
		notificationPlayer.setTextViewText(R.id.track, songTitle);
		notificationPlayer.setTextViewText(R.id.artist, artistName);   
		// The default icon stays until DownloadThumbnail finishes, because the download runs
		// asynchronously.
		notificationPlayer.setImageViewResource(R.id.thumbnail, R.drawable.notification_icon);
		
		if (!Utils.isEmpty(imgUrl)) {
			new DownloadThumbnail().execute(imgUrl);	
		} 
		
		if (helper.isPlaying()) {
			showPause();
		} else {
			showPlay();
		}
		
		// The next button shows only when the playlist holds at least two items.
		if (helper.getPlaylistCount() > 1) {
			notificationPlayer.setViewVisibility(R.id.next_button, View.VISIBLE);
		} else {
			notificationPlayer.setViewVisibility(R.id.next_button, View.GONE);
		}

		Intent playIntent = new Intent(this, MediaPlayerNotificationService.class);
		playIntent.setAction(ACTION_PLAY);
		// All four service PendingIntents share request code 0, but their actions differ, so
		// Android keeps them as separate intents and each button sends its own action.
		PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.play_button, playPendingIntent);
		
		Intent pauseIntent = new Intent(this, MediaPlayerNotificationService.class);
		pauseIntent.setAction(ACTION_PAUSE);
		PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.pause_button, pausePendingIntent);
		
		Intent nextIntent = new Intent(this, MediaPlayerNotificationService.class);
		nextIntent.setAction(ACTION_NEXT);
		PendingIntent nextPendingIntent = PendingIntent.getService(this, 0, nextIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.next_button, nextPendingIntent);
		
		Intent cancelIntent = new Intent(this, MediaPlayerNotificationService.class);
		cancelIntent.setAction(ACTION_CANCEL);
		PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.cancel_button, cancelPendingIntent);
		
		return notificationPlayer;		
	}
	
	private void createNotification() {
		try {
			// A new builder is made only here, and buildNotification and clearNotification reuse
			// it for every later rebuild.
			mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setSmallIcon(R.drawable.notification_icon);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setOngoing(true);
			buildNotification();
	
			// TAG.hashCode() is the one notification id used by startForeground, notify and
			// cancel, so each post replaces the same entry.
			startForeground(TAG.hashCode(), notification);	
	        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	        // A new full-mode Wi-Fi lock is created each time the notification is created, and
	        // removeNotification releases it.
	        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mediaPlayerServiceLock");
	        if (!wifiLock.isHeld()) {
	            wifiLock.acquire();
	        }
		} catch (Exception e) {
			Log.e(TAG, "Error in createNotification", e);
		}
	}
	
	private void removeNotification() {
		stopForeground(true);
        notificationMan.cancel(TAG.hashCode());
        // Clearing this makes updateNotification and the observer's update paths do nothing until
        // the next PLAYING state.
        notification = null;
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
	}
	
	private class DownloadThumbnail extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs on a background thread, and only the first URL is used.
			return ImageAccess.get().getImage(params[0]);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// The notification may have been removed while the download ran, and these checks keep
			// a late image from posting it again.
			if (result != null && 
				notificationPlayer != null && 
				notification != null) {
				notificationPlayer.setImageViewBitmap(R.id.thumbnail, result);
				updateNotification();
			}
	    }
    }
	
	private void updateNotification() {
		// Without this guard a removed notification would be posted again by a pending update.
		if (notification != null) {
			notificationMan.notify(TAG.hashCode(), notification);
		}
	}
}
