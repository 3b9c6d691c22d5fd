/*
 * Adds a footer row, pull-to-refresh and load-more paging to SuperRecycleViewAdapter. The
 * constructor takes the RecyclerView from the SwipeRefreshLayout and sends refresh gestures to
 * onRefresh. It also sends scrolls to the end of the list to onLoadMore, unless paging has been
 * marked finished or isCanLoadMore refuses. After each data change an observer re-derives the
 * footer state by comparing the data count with limit. Data rows come from the abstract
 * create/bind pair, and the footer always takes the last position with view type 1.
 */
package com.common.ui.adapters;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.ui.R;

public abstract class RefreshRecycleViewAdapter<M> extends SuperRecycleViewAdapter {
    /**
     * Page size used to judge whether the last page came back full. With 10, a count of 23 ends
     * paging while 20 leaves it open.
     */
    public int limit=10;

    public M getItemOb(int postion){
        // Unchecked cast, because the raw superclass returns items as Object.
        return (M)getItem(postion);
    }

    public RefreshRecycleViewAdapter(Context mContext, SwipeRefreshLayout swipeRefreshLayout) {
        super(mContext);
        // The RecyclerView is taken from the child after the SwipeRefreshLayout's own progress
        // circle, which the layout adds first.
        if (swipeRefreshLayout.getChildAt(1) instanceof RecyclerView) {
            this.recyclerView = (RecyclerView) swipeRefreshLayout.getChildAt(1);
        }
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        // This needs the RecyclerView found above. If child 1 is not one, the field is still null
        // at this point.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // showLoading runs before onLoadMore so the footer shows progress while the next
                // page is fetched. isNoMore blocks further requests once the end is known.
                if (!isNoMore && isCanLoadMore()) {
                    footerViewHolder.showLoading();
                    onLoadMore();
                }
            }
            @Override
            public void isShowToTop(boolean isShow) {
            }
        });

        // The footer is refreshed only on full changes, range changes and inserts.
        // SuperRecycleViewAdapter's addData of a list sends an insert, its other changes a full change.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                onDataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                onDataChanged();
            }

            @Override
            public void onChanged() {
                super.onChanged();
                onDataChanged();
            }
        });

    }

    public abstract boolean isCanLoadMore();



    public abstract void onLoadMore();

    public abstract void onRefresh();

    /**
     * Set when the data count is not a multiple of limit or noMore is called. Cleared when
     * onDataChanged finds a full last page.
     */
    private boolean isNoMore = false;
    private RecyclerView recyclerView;

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    private void onDataChanged() {
        // The footer holder exists only after the footer row was first created, so changes before
        // that leave no footer state.
        if (footerViewHolder == null)
            return;
        // getItemCount() - 1 is the data count without the footer. A count of 0 shows noData,
        // which hides both footer views. With limit 10, a count of 23 gives remainder 3, so paging
        // ends with noMore. A count of 20 gives remainder 0, so loadingFinish leaves paging open.
        if (getItemCount() - 1 == 0) {
            footerViewHolder.noData();
        } else if ((getItemCount() - 1) % limit < limit && (getItemCount() - 1) % limit > 0) {// 当前个数大于0，不能被分页数整除，就肯定全部加载完成了
            footerViewHolder.noMore();
            isNoMore = true;
        } else {
            footerViewHolder.loadingFinish();
            isNoMore = false;
        }
    }

    /**
     * true hides the footer row (GONE) and false shows it.
     */
    public void toogleFooter(boolean isVisible){
        if (footerViewHolder!=null){
            footerViewHolder.toogleFooter(isVisible);
        }
    }

    private FooterViewHolder footerViewHolder;

    /**
     * Ends paging even where the count rule leaves it open, for example exactly 20 items with
     * limit 10.
     */
    public void noMore() {
        isNoMore = true;
        if (footerViewHolder != null)
            footerViewHolder.noMore();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, present even when there is no data.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Data rows here always report type 0, so onCreateDataViewHolder receives 0 unless a
        // subclass overrides this.
        if (position == getItemCount() - 1)
            return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Each footer creation replaces the stored holder, and later state calls go to the
            // newest one.
            footerViewHolder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_recyclerview_footer, parent, false));
            return footerViewHolder;
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is updated through its state methods, not through binding. Because the footer
        // is last, position equals the data index for data rows.
        if (getItemViewType(position) != 1)
            onBindDataViewHolder(holder, position);
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadingTx;
        ProgressBar loadingBar;
        View itemView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            loadingTx = itemView.findViewById(R.id.loadingText);
            loadingBar = itemView.findViewById(R.id.progressBar);
        }

        public void toogleFooter(boolean isEditMode){
            // true hides the footer and false shows it.
            itemView.setVisibility(isEditMode? View.GONE:View.VISIBLE);
        }

        public void noData() {
            loadingBar.setVisibility(View.GONE);
            loadingTx.setVisibility(View.GONE);
        }

        public void showLoading() {
            loadingBar.setVisibility(View.VISIBLE);
            loadingTx.setVisibility(View.VISIBLE);
            loadingTx.setText("加载中...");
        }

        public void loadingFinish() {
            loadingBar.setVisibility(View.GONE);
            loadingTx.setVisibility(View.VISIBLE);
            loadingTx.setText("上拉加载更多...");
        }

        public void noMore() {
            loadingBar.setVisibility(View.GONE);
            loadingTx.setVisibility(View.VISIBLE);
            loadingTx.setText("没有更多了~");
        }

    }
}
