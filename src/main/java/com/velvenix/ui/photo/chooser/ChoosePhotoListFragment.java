/*
 * Shows a grid of photos from one album or from recent photos, lets the user pick some, and hands
 * the selection to the listener to confirm or preview. Like the album list it is a reused static
 * instance whose listener is replaced on each instance call. The dialog's static album name, read
 * in initView, decides which photos load. The adapter reports every selection change, and the
 * preview and confirm buttons are enabled, coloured and labelled from the selection count.
 */
package com.velvenix.ui.photo.chooser;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */

public class ChoosePhotoListFragment extends BaseFragment implements View.OnClickListener {
    private GridView mGridView;//图片列表
    private RelativeLayout mScanRelativeLayout;//预览父控件
    private TextView mScan;//预览
    private TextView mConfirm;//确定
    private PhotoSelectorDomain mPhotoSelectorDomain;//图片加载工具
    private ChoosePhotoAdapter mPhotoAdapter;//图片列表适配器
    /**
     * Static and replaced by each instance call; every click and theme lookup goes through it.
     */
    static ChoosePhotoListener mChoosePhotoListener = null;
    static ChoosePhotoListFragment choosePhotoListFragment;

    public static ChoosePhotoListFragment instance(ChoosePhotoListener listener) {
        if (choosePhotoListFragment == null) {
            choosePhotoListFragment = new ChoosePhotoListFragment();
        }
        mChoosePhotoListener = listener;
        return choosePhotoListFragment;
    }

    @Override
    public void initView(View view) {
        changeTheme(view);
        // The title shows the album name; with null the layout's own title stays.
        if (ChoosePhotoDialog.albumName != null) {
            ((TextView) view.findViewById(R.id.title_title)).setText(ChoosePhotoDialog.albumName);
        }
        view.findViewById(R.id.title_left_txt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChoosePhotoListener.onListBackClick();
                    }
                }
        );
        view.findViewById(R.id.title_right_txt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChoosePhotoListener.onCancelClick();
                    }
                }
        );
        mScanRelativeLayout = view.findViewById(R.id.choosephoto_scan_layout);
        mScan = view.findViewById(R.id.choosephoto_scan);
        mConfirm = view.findViewById(R.id.choosephoto_confirm);
        mScan.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Set after attaching listeners because setOnClickListener makes a view clickable; both
        // buttons start disabled until something is chosen.
        mScan.setClickable(false);
        mConfirm.setClickable(false);

        mPhotoSelectorDomain = new PhotoSelectorDomain(getActivity());
        mPhotoAdapter = new ChoosePhotoAdapter(getActivity());
        // The limit comes from the dialog unchanged, -1 when never set.
        mPhotoAdapter.setChoosePhotoLimit(mChoosePhotoListener.getChoosePhotoLimit());
        mGridView = view.findViewById(R.id.gv_photos_ar);
        mGridView.setAdapter(mPhotoAdapter);
        // Loads the named album or else recent photos; a null photo list leaves the adapter as it
        // was.
        if (ChoosePhotoDialog.albumName != null) {
            mPhotoSelectorDomain.getAlbum(ChoosePhotoDialog.albumName, new OnLocalReccentListener() {
                @Override
                public void onPhotoLoaded(List<PhotoModel> photos) {
                    if (photos != null) {
                        mPhotoAdapter.setData((ArrayList) photos);
                    }
                }
            });
        } else {
            mPhotoSelectorDomain.getReccent(new OnLocalReccentListener() {
                @Override
                public void onPhotoLoaded(List<PhotoModel> photos) {
                    if (photos != null) {
                        mPhotoAdapter.setData((ArrayList) photos);
                    }
                }
            });
        }

        mPhotoAdapter.setOnPhotoChooseListener(new OnPhotoChooseListener() {
            @Override
            public void onChoose(ArrayList<PhotoModel> selectedItems) {
                // With a selection both buttons turn the theme colour, become clickable and show
                // the count, e.g. three picks give 确定(3); with none they turn grey, stop
                // responding and drop the count.
                if (selectedItems.size() > 0) {
                    mScan.setTextColor(mChoosePhotoListener.getThemeTextColor());
                    mScan.setClickable(true);
                    mConfirm.setTextColor(mChoosePhotoListener.getThemeTextColor());
                    mConfirm.setClickable(true);
                    mConfirm.setText("确定(" + selectedItems.size() + ")");
                } else {
                    mScan.setTextColor(getResources().getColor(R.color.TextGray));
                    mScan.setClickable(false);
                    mConfirm.setTextColor(getResources().getColor(R.color.TextGray));
                    mConfirm.setClickable(false);
                    mConfirm.setText("确定");
                }
            }
        });
    }

    public void changeTheme(View view) {
        view.findViewById(R.id.title_layout).setBackgroundColor(mChoosePhotoListener.getThemeColor());
        view.findViewById(R.id.choosephoto_scan_layout).setBackgroundColor(mChoosePhotoListener.getThemeColor());
        ((TextView) view.findViewById(R.id.title_left_txt)).setTextColor(mChoosePhotoListener.getThemeTextColor());
        ((TextView) view.findViewById(R.id.title_right_txt)).setTextColor(mChoosePhotoListener.getThemeTextColor());
        ((TextView) view.findViewById(R.id.title_title)).setTextColor(mChoosePhotoListener.getThemeTextColor());
    }

    /**
     * Reached through the dialog's onChange; needs initView to have run, since the adapter is
     * created there.
     */
    public void refresh() {
        mPhotoAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        // Confirm sends the list from getSelectedPhotos only when it is non-null and non-empty, a
        // check besides the disabled state.
        if (R.id.choosephoto_confirm == v.getId()) {
            if (mPhotoAdapter.getSelectedPhotos() != null
                    && mPhotoAdapter.getSelectedPhotos().size() > 0) {
                mChoosePhotoListener.onChoosePhotoClick(mPhotoAdapter.getSelectedPhotos());
            }

        } else if (R.id.choosephoto_scan == v.getId()) {

            // The preview gets the selected photo models, not the string list used for confirm.
            mChoosePhotoListener.switchToChoosePhotoScanFragment(mPhotoAdapter.getSelectedImgs());
        }
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.choosephoto_list;
    }
}
