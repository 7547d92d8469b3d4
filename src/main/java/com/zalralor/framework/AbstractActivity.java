/*
 * Base activity that wires shared application services into each screen and moves background data
 * callbacks onto the UI thread. onCreate registers the application context, fetches the config and
 * menu helpers and parses the launching intent, and onNewIntent reparses a replacement intent.
 * Lifecycle hooks pause, resume and destroy an optional ad network, open and close a tracking
 * session around onStart and onStop, and report foreground and background transitions.
 * onCacheReady and onCacheError may be called from loader threads and are reposted to the
 * three-argument onDataReady and onDataError, which subclasses override.
 */
package com.zalralor.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.zalralor.adnetwork.AdNetworkHelper;
import com.zalralor.adnetwork.IAdNetwork;
import com.zalralor.app_5802.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.events.OnNetworkDataListener;
import com.zalralor.helpers.App;
import com.zalralor.helpers.MenuHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.session.Session;
import com.zalralor.session.SessionTracker;

public abstract class AbstractActivity extends Activity implements OnDataReadyListener, OnNetworkDataListener {

    public static final String TAG_ABS_ACTIVITY = AbstractActivity.class.getName();

    protected IAdNetwork adNetwork;
    protected ConfigManager confMan;
    protected Context context;
    protected Bundle extras;
    /**
     * Created during construction, normally on the main thread, so Runnables posted here run on
     * that thread's looper; this is what moves loader results onto the UI thread.
     */
    protected Handler handler = new Handler();
    protected int currentOrientation;
    protected String categoryId;
    protected String serviceUrl;
    
    protected boolean initialized;
    /**
     * Set in onPause and cleared in onResume.
     */
    protected boolean isPaused;
    
    protected ImageView backgroundImageView;

    private MenuHelper menuHelper;
    private Session session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG_ABS_ACTIVITY, Strings.build("onCreate() for ", getClass().getSimpleName()));

        getWindow().setFormat(PixelFormat.RGBA_8888);
        App.set(getApplicationContext());
        context = App.get();
        currentOrientation = Utils.getScreenOrientation();

        final String concreteClass = getClass().getSimpleName();
        initConfigManager();

        // The match is on simple class name only, so any class named NotificationServicePopup
        // keeps the default window flags.
        if (!concreteClass.equals("NotificationServicePopup")) {
            ViewBuilder.setWindowFlags(this);
        }

        processExtras();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	Log.i(TAG_ABS_ACTIVITY, Strings.build("Receiving new Intent via onNewIntent() in class: ", getClass().getSimpleName()));
    	setIntent(intent);
    	processExtras();
	}

    /**
     * A missing categoryId extra yields "0". When a new intent carries no extras at all, the
     * previous categoryId is kept rather than reset.
     */
    private void processExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            categoryId = extras.getString(IntentExtras.get("categoryId"));
        }

        if (categoryId == null) {
            categoryId = "0";
        }
    }

    protected void initConfigManager() {
        confMan = ConfigManager.get();
        if (confMan == null) {
            confMan = ConfigManager.get();
        }
        menuHelper = MenuHelper.get();
    }

    /**
     * Not called by this class; until a subclass calls it, adNetwork stays null and the ad calls
     * in pause, resume, destroy and requestAd are skipped.
     */
    protected void initAdNetwork() {
        adNetwork = AdNetworkHelper.getAdNetwork(this);
    }

    protected void requestAd() {
        if (adNetwork != null) {
            adNetwork.requestAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final Activity parent = getParent();
        // Inside an AbstractTabActivityII host, the host builds the menu, so all its tabs share
        // one options menu.
        if (parent instanceof AbstractTabActivityII) {
            return parent.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper handles the item first, and the superclass result is returned whether or not
        // the helper acted on it.
        menuHelper.handleMenuOption(item, this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Core configurations force portrait again on any configuration change.
        if (confMan != null && confMan.isCore()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;

        if (adNetwork != null) {
            adNetwork.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String simpleName = getClass().getSimpleName();

        Utils.accelerometerCheck(this);
        isPaused = false;

        if (adNetwork != null) {
            adNetwork.resume();
        }

        // Pairs with the background check in onStop; the popup is left out of both so it does not
        // count as the app entering or leaving the foreground.
        if (!simpleName.equals("NotificationServicePopup")) {
            App.applicationToForegroundCheck();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A session is opened only when serviceUrl is non-empty at the time onStart runs.
        if (!Utils.isEmpty(serviceUrl)) {
            session = SessionTracker.get().newSession(serviceUrl, getClass());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (session != null) {
            SessionTracker.get().stopSession(session);
        }

        if (!getClass().getSimpleName().equals("NotificationServicePopup")) {
        	App.applicationToBackgroundCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adNetwork != null) {
            adNetwork.destroy();
        }
    }

    /**
     * The one- and two-argument variants are never called here; onCacheReady and onCacheError
     * reach only the three-argument forms.
     */
    public void onDataError(Exception e) {
    	//Not implemented in abstract class
	}

    public void onDataError(Exception e, String type) {
    	//Not implemented in abstract class
	}

    public void onDataError(Exception e, String type, Object args) {
    	//Not implemented in abstract class
	}

	public void onDataReady(Object data) {
    	//Not implemented in abstract class
	}

	public void onDataReady(Object data, String requestType) {
    	//Not implemented in abstract class
	}

	public void onDataReady(Object data, String requestType, Object arg) {
    	//Not implemented in abstract class
	}

	/**
	 * May be called on a loader thread; model.getData() is read inside the posted Runnable, on the
	 * handler's thread. key and url are not passed on.
	 */
	public void onCacheReady(final AbstractDataRowModel model, Integer key, String url, final String type, final Object arg) {
		handler.post(new Runnable() {
			public void run() {
				onDataReady(model.getData(), type, arg);
			}
		});
	}

	public void onCacheError(final Exception e, Integer key, String url, final String type, final Object arg) {
		handler.post(new Runnable() {
			public void run() {
				onDataError(e, type, arg);
			}
		});
	}
	
	/**
	 * Subclasses enable a background by overriding getBackgroundImageUrl.
	 */
	public boolean hasBackgroundImage() {
		return !Utils.isEmpty(getBackgroundImageUrl());
	}
	
	protected String getBackgroundImageUrl() {
		return "";
	}
	
	/**
	 * Call after the content view is set, or findViewById cannot find R.id.background_image.
	 */
	protected void initBackground() {
		if (hasBackgroundImage()) {
			backgroundImageView = findViewById(R.id.background_image);
			ViewBuilder.backgroundImage(getBackgroundImageUrl(), backgroundImageView);
		}
	}
}
