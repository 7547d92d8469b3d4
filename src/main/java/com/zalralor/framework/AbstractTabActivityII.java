package com.zalralor.framework;

import android.app.TabActivity;

/**
 * Base of the screens that host other screens in tabs.
 */
public abstract class AbstractTabActivityII extends TabActivity {
}
