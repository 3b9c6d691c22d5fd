/*
 * A horizontal scroll view that passes its scroll offsets to a listener held by the host context,
 * but only while it is the view that was last touched. Each touch records this view as the
 * listener's touch view, and onScrollChanged compares against that record. As a result, several of
 * these views that share one listener forward only the touched view's movement, and the others
 * fall back to normal scroll handling.
 */
package com.common.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CHScrollViewUsing extends HorizontalScrollView {
    public CHScrollViewUsing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The hosting Context must implement OnScrollViewListener, or this cast throws
        // ClassCastException during construction.
        mOnScrollViewListener = (OnScrollViewListener)context;

    }

    public CHScrollViewUsing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnScrollViewListener = (OnScrollViewListener)context;
    }

    public CHScrollViewUsing(Context context) {
        super(context);
        mOnScrollViewListener=(OnScrollViewListener)context;
    }

    /**
     * 记录当前被触摸的视图
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.setTouchView(this);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void setTouchView(CHScrollViewUsing touchView);
        CHScrollViewUsing getTouchView();

    }

    OnScrollViewListener mOnScrollViewListener;

    /**
     * 只有被触摸的视图才把滚动交给监听器
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When the scroll is forwarded, the superclass handler is not called for this change.
        if (mOnScrollViewListener != null &&
                mOnScrollViewListener.getTouchView() == this) {
            mOnScrollViewListener.onScrollChanged(l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        // The argument is ignored, so the fading edge stays off whatever a layout or caller
        // requests.
        super.setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // The requested mode is ignored, so overscroll effects are always disabled.
        super.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
