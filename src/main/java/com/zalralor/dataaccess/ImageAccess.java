/*
 * Fetches a URL's bytes on the calling thread and decodes them into a Bitmap through one shared
 * instance; an IOException is logged and turns into null.
 */
package com.zalralor.dataaccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalralor.helpers.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageAccess {

    public static final String TAG = ImageAccess.class.getName();

    private static final ImageAccess INSTANCE = new ImageAccess();

    public static ImageAccess get() {
        return INSTANCE;
    }

    public Bitmap getImage(String url) {
        try {
            final InputStream in = new URL(url).openStream();
            try {
                // decodeStream also returns null when the bytes are not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, Strings.build("Could not load image ", url), e);
            return null;
        }
    }
}
