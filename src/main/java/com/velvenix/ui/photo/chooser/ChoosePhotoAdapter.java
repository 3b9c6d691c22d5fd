/*
 * Shows a grid of photos and keeps the selection as flags on the PhotoModels it was given. A tap
 * flips the tapped photo's flag unless that would go past the limit. refresh then redraws the grid
 * and reports the new selection, so the listener hears of every change made here. The selection
 * lists are rebuilt from the data on each call rather than stored.
 */
package com.velvenix.ui.photo.chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.ui.R;

import java.util.ArrayList;

/**
 * 图片列表适配器: a tap on a cell selects or unselects its photo, never past the limit. The
 * selection is kept on the PhotoModels, which the preview page shares.
 */
public class ChoosePhotoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private ArrayList<PhotoModel> mData = new ArrayList<>();
    /**
     * -1: no limit.
     */
    private int choosePhotoLimit = -1;
    private OnPhotoChooseListener onPhotoChooseListener;

    public ChoosePhotoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, so flags changed on its PhotoModels elsewhere show up on the
     * next redraw.
     */
    public void setData(ArrayList<PhotoModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setChoosePhotoLimit(int choosePhotoLimit) {
        this.choosePhotoLimit = choosePhotoLimit;
    }

    public void setOnPhotoChooseListener(OnPhotoChooseListener onPhotoChooseListener) {
        this.onPhotoChooseListener = onPhotoChooseListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a new cell is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choosephoto_item, parent, false);
        }
        final PhotoModel photo = mData.get(position);
        Glide.with(mContext).load(photo.getOriginalPath()).placeholder(R.mipmap.empty_photo)
                .into((ImageView) convertView.findViewById(R.id.photo_image));
        ((CheckBox) convertView.findViewById(R.id.photo_check)).setChecked(photo.isChecked());
        // The listener is set again on every bind, so a recycled cell always acts on the photo now
        // at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selection past the limit is ignored; unselecting is always allowed.
                if (!photo.isChecked() && choosePhotoLimit >= 0 && getSelectedImgs().size() >= choosePhotoLimit) {
                    // Example: with a limit of 3 and three photos checked, tapping an unchecked
                    // photo stops here, while tapping a checked one goes on and unchecks it. With
                    // a limit of 0, nothing can be selected.
                    return;
                }
                photo.setChecked(!photo.isChecked());
                refresh();
            }
        });
        return convertView;
    }

    /**
     * Redraws the cells and hands the current selection to the listener.
     */
    public void refresh() {
        notifyDataSetChanged();
        // The listener is optional; without one the grid is only redrawn.
        if (onPhotoChooseListener != null) {
            onPhotoChooseListener.onChoose(getSelectedImgs());
        }
    }

    /**
     * Scans the whole list on each call and returns the checked photos in list order. The result
     * is empty when nothing is checked.
     */
    public ArrayList<PhotoModel> getSelectedImgs() {
        ArrayList<PhotoModel> selected = new ArrayList<>();
        for (PhotoModel photo : mData) {
            if (photo.isChecked()) {
                selected.add(photo);
            }
        }
        return selected;
    }

    /**
     * Holds the same photos as getSelectedImgs, in the same order, as file paths.
     */
    public ArrayList<String> getSelectedPhotos() {
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoModel photo : getSelectedImgs()) {
            paths.add(photo.getOriginalPath());
        }
        return paths;
    }
}
