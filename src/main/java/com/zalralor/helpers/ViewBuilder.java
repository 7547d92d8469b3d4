/*
 * Adds dithering to an activity window, and loads a background picture through ImageAccess on an
 * AsyncTask before setting it on the ImageView.
 */
package com.zalralor.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalralor.dataaccess.ImageAccess;

public class ViewBuilder {

    /**
     * Dithering goes with the RGBA_8888 window format.
     */
    public static void setWindowFlags(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    }

    public static void backgroundImage(String url, final ImageView view) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return ImageAccess.get().getImage(params[0]);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Runs on the main thread; a failed load passes null, which clears the view's
                // image.
                view.setImageBitmap(result);
            }
        }.execute(url);
    }
}
