package com.common.ui.scrollview;

import android.view.ViewGroup;

/**
 * Common contract for scrollable views. Several listeners can be registered and removed one by
 * one. Callers can jump to a pixel offset without animation and read the current offset. A parent
 * ViewGroup can be handed over so touch events can be intercepted across both views. The
 * single-listener setter is kept only for older callers.
 */
public interface Scrollable {

    /**
     * Set a callback which implements the {@link ObservableScrollViewCallbacks}.
     * This method is deprecated. To add a callback, instead of this method, pass a callback to
     * {@link #addScrollViewCallbacks(ObservableScrollViewCallbacks)}. To clear a callback,
     * instead of using this method with {@code null}, use {@link #clearScrollViewCallbacks()}.
     * @param listener The {@link ObservableScrollViewCallbacks} implementation to be called back.
     * @deprecated Use {@link #addScrollViewCallbacks(ObservableScrollViewCallbacks)}.
     */
    @Deprecated
     void setScrollViewCallbacks( ObservableScrollViewCallbacks listener);

    /**
     * Add a callback which implements the {@link ObservableScrollViewCallbacks}.
     *
     * @param listener The {@link ObservableScrollViewCallbacks} implementation to be called back.
     */
     void addScrollViewCallbacks( ObservableScrollViewCallbacks listener);

    /**
     * Remove a callback which implements {@link ObservableScrollViewCallbacks}
     *
     * @param listener The reference of {@link ObservableScrollViewCallbacks} implementation
     *                 callbacks to be removed.
     */
     void removeScrollViewCallbacks( ObservableScrollViewCallbacks listener);

    /**
     * Clear {@link ObservableScrollViewCallbacks}.
     */
     void clearScrollViewCallbacks();

    /**
     * Scroll the layout to `scrollY`px along y-axis immediately without animation.
     *
     * @param scrollY The expected scroll offset in pixel.
     */
     void scrollVerticallyTo(int scrollY);

    /**
     * {@link Scrollable} can know its current scroll y-axis position in pixel.
     *
     * @return The view's current vertical scroll offset.
     */
     int getCurrentScrollY();

    /**
     * Set instance of ViewGroup as part of TouchInterception in {@link Scrollable}.
     *
     * @param viewGroup The parent view.
     */
     void setTouchInterceptionViewGroup( ViewGroup viewGroup);

}
