/*
 * Shows the list of local albums inside the chooser dialog and turns a tap on an album into a
 * request to open its photo grid. One static fragment is reused across instance calls, while the
 * listener it talks to is replaced on each call, so theme colours, back clicks and navigation all
 * go to the listener passed last. On setup it asks for the recent-photo grid at once, then fills
 * the adapter when albums finish loading.
 */
package com.velvenix.ui.photo.chooser;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表
 */


public class ChoosePhotoAlbumListFragment extends BaseFragment {
    ListView mListView;
    private PhotoSelectorDomain mPhotoSelectorDomain;
    private ChoosePhotoAlbumAdapter mAdapter;
    /**
     * Static, so it is shared by every use of the reused fragment; initView and changeTheme
     * dereference it, so instance must run first.
     */
    static ChoosePhotoListener mPhotoListener = null;
    static ChoosePhotoAlbumListFragment choosePhotoAlbumListFragment;

    /**
     * Creates the fragment only on the first call; later calls return the same object but still
     * overwrite the listener.
     */
    public static ChoosePhotoAlbumListFragment instance(ChoosePhotoListener listener) {
        if (choosePhotoAlbumListFragment == null) {
            choosePhotoAlbumListFragment = new ChoosePhotoAlbumListFragment();
        }
        mPhotoListener = listener;
        return choosePhotoAlbumListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void initView(View view) {
        changeTheme(view);
        // Passing null makes the dialog clear its album name, so the grid it stacks above this
        // list loads recent photos.
        mPhotoListener.switchToChoosePhotoListFragment(null);
        view.findViewById(R.id.title_left_txt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPhotoListener.onAlbumBackClick();
                    }
                }
        );
        mPhotoSelectorDomain = new PhotoSelectorDomain(getActivity());
        mAdapter = new ChoosePhotoAlbumAdapter(getActivity());
        mListView = view.findViewById(R.id.lv_ablum_ar);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        // Albums arrive in a callback, so the list stays empty until loading finishes.
        mPhotoSelectorDomain.updateAlbum(new OnLocalAlbumListener() {
            @Override
            public void onAlbumLoaded(List<AlbumModel> albums) {
                mAdapter.setData((ArrayList) albums);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row 0 maps to the null album, meaning recent photos; any other row opens the
                // album named by that row's model, e.g. row 2 passes the name of the third model.
                if (position == 0) {
                    mPhotoListener.switchToChoosePhotoListFragment(null);
                } else {
                    mPhotoListener.switchToChoosePhotoListFragment(mAdapter.getData().get(position).getName());
                }
            }
        });
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.choosephoto_album;
    }

    public void changeTheme(View view) {
        view.findViewById(R.id.title_layout).setBackgroundColor(mPhotoListener.getThemeColor());
        ((TextView) view.findViewById(R.id.title_left_txt)).setTextColor(mPhotoListener.getThemeTextColor());
        ((TextView) view.findViewById(R.id.title_title)).setTextColor(mPhotoListener.getThemeTextColor());
    }
}
