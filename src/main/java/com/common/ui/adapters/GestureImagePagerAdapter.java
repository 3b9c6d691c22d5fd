/*
 * Shows one zoomable photo page per URL string in a ViewPager, loading each through Glide with a
 * placeholder and a spinner. instantiateItem inflates a page, starts the load, adds the page to
 * the container and returns the page view as its key. isViewFromObject matches pages against that
 * key, and destroyItem removes it again. A tap on a photo is passed, with the page position and
 * its URL, to an optional ImageClickListener.
 */
package com.common.ui.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.ui.R;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class GestureImagePagerAdapter extends PagerAdapter {
    /**
     * The two-argument constructor and setImagesUrl store the caller's list reference rather than
     * a copy, so getCount and the tap handler read whatever that list holds at the time.
     */
    private ArrayList<String> images;
    private Context mContext;

    public GestureImagePagerAdapter(Context context) {
        images=new ArrayList<>();
        mContext = context;
    }

    public GestureImagePagerAdapter(Context context, ArrayList<String> images) {
        this.mContext = context;
        this.images =images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // The page is inflated with attachToRoot false because it is added to the container
        // explicitly further down.
        final View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.ui_gesture_image_item, view, false);
        final PhotoView imageView = imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = imageLayout.findViewById(R.id.loading);

        // Both callbacks hide the spinner and return true, which tells Glide the listener handled
        // the result. On success the drawable is therefore set by hand, and on failure the
        // placeholder stays in place.
        Glide.with(mContext).load(images.get(position)).listener(new RequestListener< String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                spinner.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                spinner.setVisibility(View.GONE);
                imageView.setImageDrawable(resource);
                return true;
            }
        }).placeholder(R.mipmap.empty_photo).into(imageView);


        // Index 0 puts the page first among the container's children. The pager finds pages by
        // key, not by child order.
        view.addView(imageLayout, 0);

        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (clickListener!=null){
                    // position is the value captured when the page was built. The URL is read from
                    // the list at tap time.
                    clickListener.imageClick(position,images.get(position));
                }
            }
        });
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by the view returned from instantiateItem, which is the page view itself.
        return view.equals(object);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so after setImagesUrl the pages already
        // built stay as they are and only the count is re-read.
        return super.getItemPosition(object);
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores its argument.
        return null;
    }


    @Override
    public void startUpdate(View container) {
    }

    public void setImagesUrl(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public ArrayList<String> getImagesUrl() {
        return this.images;
    }
    /**
     * When this is null, photo taps do nothing.
     */
    ImageClickListener clickListener;

    public void setImageClickLisner(ImageClickListener imageClickLisner){
        clickListener=imageClickLisner;
    }

    public interface ImageClickListener{
        public void imageClick(int postion,String url);
    }

}
