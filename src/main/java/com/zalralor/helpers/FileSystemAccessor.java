/*
 * Serializes an object into a named file in the app cache directory, replacing any existing file,
 * and reports success as a boolean through one shared instance.
 */
package com.zalralor.helpers;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class FileSystemAccessor {

    public static final String TAG = FileSystemAccessor.class.getName();

    private static final FileSystemAccessor INSTANCE = new FileSystemAccessor();

    public static FileSystemAccessor get() {
        return INSTANCE;
    }

    public boolean putObjectToFile(String filename, Object object) {
        try {
            final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(App.get().getCacheDir(), filename)));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, Strings.build("Could not write ", filename), e);
            return false;
        }
    }
}
