/*
 * Shows the photos it was given in a swipeable pager, with a title bar coloured by the listener's
 * theme. Pager positions index straight into mPhotos, because the path list is built in the same
 * order. Moving to a page updates the position title and the checkbox from that photo. Ticking the
 * box writes to the same PhotoModel and then calls onChange.
 */
package com.velvenix.ui.photo.chooser;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.ui.R;
import com.common.ui.adapters.GestureImagePagerAdapter;

import java.util.ArrayList;

/**
 * 图片预览: the selected photos in a pager. Unselecting or selecting the photo shown changes the
 * PhotoModel that the grid shares, and onChange tells the dialog.
 */
public class ChoosePhotoScanFragment extends BaseFragment {
    private ArrayList<PhotoModel> mPhotos;
    private ChoosePhotoListener mPhotoListener;
    private TextView mTitle;
    private CheckBox mCheck;

    /**
     * mPhotos must not be empty, because initView shows page 0 right away.
     */
    public static ChoosePhotoScanFragment instance(ArrayList<PhotoModel> photos, ChoosePhotoListener listener) {
        ChoosePhotoScanFragment fragment = new ChoosePhotoScanFragment();
        fragment.mPhotos = photos;
        fragment.mPhotoListener = listener;
        return fragment;
    }

    @Override
    public void initView(View view) {
        TextView back = view.findViewById(R.id.title_left_txt);
        mTitle = view.findViewById(R.id.title_title);
        mCheck = view.findViewById(R.id.scan_check);
        // The bar and text colours come from the listener, so the listener must be set before the
        // view is created.
        view.findViewById(R.id.title_layout).setBackgroundColor(mPhotoListener.getThemeColor());
        back.setTextColor(mPhotoListener.getThemeTextColor());
        mTitle.setTextColor(mPhotoListener.getThemeTextColor());
        mCheck.setTextColor(mPhotoListener.getThemeTextColor());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoListener.onPhotoScanClick();
            }
        });

        // Paths keep the order of mPhotos, so page n shows mPhotos.get(n).
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoModel photo : mPhotos) {
            paths.add(photo.getOriginalPath());
        }
        final ViewPager pager = view.findViewById(R.id.scan_pager);
        pager.setAdapter(new GestureImagePagerAdapter(getActivity(), paths));
        // On each page change, the title and checkbox are updated to match the photo now shown.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this runs the click has already toggled the box. Its new state goes to the
                // photo on the current page, and onChange lets the listener act on it.
                mPhotos.get(pager.getCurrentItem()).setChecked(mCheck.isChecked());
                mPhotoListener.onChange();
            }
        });
        // The pager reports only later page changes, so the first page's title and check are set
        // here.
        showPage(0);
    }

    private void showPage(int position) {
        // Positions start at 0, so the first of five photos reads "1/5".
        mTitle.setText((position + 1) + "/" + mPhotos.size());
        mCheck.setChecked(mPhotos.get(position).isChecked());
    }

    @Override
    public int setContentLayoutId() {
        return R.layout.choosephoto_scan;
    }
}
