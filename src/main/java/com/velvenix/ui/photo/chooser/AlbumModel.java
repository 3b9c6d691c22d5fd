package com.velvenix.ui.photo.chooser;

/**
 * An album: its name, how many photos it holds, and its newest photo as the cover.
 */
public class AlbumModel {
    private String name;
    private int count;
    private String recent;

    public AlbumModel(String name) {
        this.name = name;
    }

    /**
     * Photos are added newest first, so the first one becomes the cover.
     */
    void addPhoto(String path) {
        if (count == 0) {
            recent = path;
        }
        count++;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getRecent() {
        return recent;
    }
}
