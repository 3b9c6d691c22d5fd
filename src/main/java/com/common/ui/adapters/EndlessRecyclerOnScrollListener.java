package com.common.ui.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scroll listener that asks for the next page once the list is scrolled down to its last item, and
 * tells whether the list is scrolled away from its top.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        isShowToTop(recyclerView.canScrollVertically(-1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (dy > 0 && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public abstract void onLoadNextPage(View view);

    public abstract void isShowToTop(boolean isShow);
}
