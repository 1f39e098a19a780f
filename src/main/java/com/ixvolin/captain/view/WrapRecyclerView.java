/*
 * Wraps whatever adapter is set in a private adapter that puts the header views first and shifts
 * every inner position by the header count, including positions in the inner adapter's change
 * notifications. Load-more runs on two flags. onScrollStateChanged sets isLoadingData before
 * calling the listener, and loadMoreComplete or setIsLoadingDatah clear it, while isLoadFinish
 * blocks further requests. Because getAdapter returns the wrapper, item counts used here include
 * the headers.
 */
package com.ixvolin.captain.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views above the adapter's rows, which asks its LoadDataListener for
 * the next page when scrolled to the last row, unless a load is running or the list is finished.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Order in this list is header order: header i sits at adapter position i.
     */
    private final List<View> headerViews = new ArrayList<View>();
    private LoadDataListener loadDataListener;
    private boolean isLoadingData;
    private boolean isLoadFinish;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Adding a header shifts every inner row, so the whole set is refreshed instead of a
        // single insert.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows the adapter's rows below the header views. Without a layout manager a vertical list
     * is used.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // A null adapter is passed through unwrapped; any other adapter gets a new wrapper, so
        // headers added before or after this call both show.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public void setIsLoadFinish(boolean isLoadFinish) {
        this.isLoadFinish = isLoadFinish;
    }

    public void setIsLoadingDatah(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    /** The requested page has arrived. */
    public void loadMoreComplete() {
        isLoadingData = false;
    }

    /** The requested page has arrived; noMore marks the end of the list. */
    public void loadMoreComplete(boolean noMore) {
        isLoadingData = false;
        isLoadFinish = noMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires only when scrolling stops with the last item visible: with 2 headers and 10 rows
        // the count is 12, so a last visible position of 11 triggers it.
        if (state == SCROLL_STATE_IDLE && loadDataListener != null && !isLoadingData && !isLoadFinish
                && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            // Set before the call so further idle events ask for nothing until loadMoreComplete
            // clears it.
            isLoadingData = true;
            loadDataListener.onLoadMore();
        }
    }

    public interface LoadDataListener {
        void onLoadMore();
    }

    /**
     * Header views first (view types below zero), then the inner adapter at its own positions.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {

        /**
         * Header i gets view type MIN_VALUE + i, which keeps header types apart from inner types
         * as long as the inner adapter uses none in that range.
         */
        private static final int HEADER_TYPE = Integer.MIN_VALUE;
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions are moved past the headers; with 3 headers, an inner change
                    // at 0 is reported at 3.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full refresh instead of being shifted.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // With 2 headers, position 1 is the second header and position 5 maps to inner
            // position 3.
            return position < headerViews.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
                // ViewHolder is abstract, hence the empty anonymous subclass around the stored
                // header view.
                return new ViewHolder(headerViews.get(viewType - HEADER_TYPE)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders need no binding, since their views are already built.
            if (position >= headerViews.size()) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }
    }
}
