/*
 * Fills each album row from an AlbumModel: the newest photo as the cover, loaded through Glide
 * with a placeholder until it arrives, then the name and the photo count.
 */
package com.velvenix.ui.photo.chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.ui.R;

import java.util.ArrayList;

/**
 * 相册列表适配器: a row shows the album's cover, name and photo count.
 */
public class ChoosePhotoAlbumAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AlbumModel> mData = new ArrayList<>();

    public ChoosePhotoAlbumAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<AlbumModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter holds, not a copy, so changes made through it need
     * notifyDataSetChanged to appear.
     */
    public ArrayList<AlbumModel> getData() {
        return mData;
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
        // A recycled row is reused; only a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choosephoto_album_item, parent, false);
        }
        AlbumModel album = mData.get(position);
        Glide.with(mContext).load(album.getRecent()).placeholder(R.mipmap.empty_photo)
                .into((ImageView) convertView.findViewById(R.id.album_cover));
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.getName());
        ((TextView) convertView.findViewById(R.id.album_count)).setText("(" + album.getCount() + ")");
        return convertView;
    }
}
