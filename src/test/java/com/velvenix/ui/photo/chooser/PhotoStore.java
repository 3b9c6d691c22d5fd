/*
 * Call register before add: add inserts through the app's content resolver, which reaches the
 * MediaStoreProvider stub only after register binds it to MediaStore's authority.
 */
package com.velvenix.ui.photo.chooser;

import android.content.ContentValues;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.mediastore.MediaStoreProvider;

/** Test helper: registers the photo-store stand-in and puts photos in it. */
public class PhotoStore {

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static void add(String path, String album, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // The stub ignores the URI and writes to its one table, so each added row is returned by
        // any query on that authority.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
