/*
 * Reads image rows from the media store, newest first, fetching each file path and its album name.
 * The rows become PhotoModel lists for all photos or for one album, or album summaries. Each
 * result goes straight to the listener inside the call, on the calling thread.
 */
package com.velvenix.ui.photo.chooser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the device's photos from the media store, newest first. Results are handed to the
 * listener on the calling (main) thread.
 */
public class PhotoSelectorDomain {
    /**
     * Name of the first album entry, which counts every photo.
     */
    public static final String RECENT_ALBUM_NAME = "最近照片";
    private ContentResolver mContentResolver;

    public PhotoSelectorDomain(Context context) {
        mContentResolver = context.getContentResolver();
    }

    /**
     * A null selection matches every image.
     */
    public void getReccent(OnLocalReccentListener listener) {
        listener.onPhotoLoaded(loadPhotos(null, null));
    }

    public void getAlbum(String name, OnLocalReccentListener listener) {
        // The album name is bound to "?", so names containing quotes or other SQL characters are
        // matched literally.
        listener.onPhotoLoaded(loadPhotos(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name}));
    }

    /**
     * The recent-photos entry comes first, then one entry per album in the order of its newest
     * photo.
     */
    public void updateAlbum(OnLocalAlbumListener listener) {
        ArrayList<AlbumModel> albums = new ArrayList<>();
        AlbumModel recent = new AlbumModel(RECENT_ALBUM_NAME);
        albums.add(recent);
        HashMap<String, AlbumModel> albumsByName = new HashMap<>();
        Cursor cursor = query(null, null);
        // A null cursor leaves only the recent entry, with a count of 0 and no cover.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the file path and column 1 the album name, following the projection
                // order in query.
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                // HashMap accepts a null key, so photos with no album name all go into a single
                // album named null.
                AlbumModel album = albumsByName.get(name);
                if (album == null) {
                    album = new AlbumModel(name);
                    albumsByName.put(name, album);
                    albums.add(album);
                }
                // Rows arrive newest first, so the first addPhoto call for each album sets its
                // cover. For example, rows (p1, A), (p2, B), (p3, A) give recent with 3 photos and
                // cover p1, then A with 2 and cover p1, then B with 1 and cover p2.
                recent.addPhoto(path);
                album.addPhoto(path);
            }
            // The cursor is closed only after every row has been read.
            cursor.close();
        }
        listener.onAlbumLoaded(albums);
    }

    private ArrayList<PhotoModel> loadPhotos(String selection, String[] selectionArgs) {
        ArrayList<PhotoModel> photos = new ArrayList<>();
        Cursor cursor = query(selection, selectionArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(new PhotoModel(cursor.getString(0)));
            }
            cursor.close();
        }
        return photos;
    }

    /**
     * Sorting by DATE_ADDED descending gives the newest-first order that both cover selection and
     * album order depend on.
     */
    private Cursor query(String selection, String[] selectionArgs) {
        return mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
