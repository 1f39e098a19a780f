package com.ixvolin.captain.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * RecyclerView adapter over a LinkedList of items. Subclasses create and bind their holders and
 * report clicks through onRecyclerViewListener.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LinkedList<T> mItemLists = new LinkedList<T>();
    protected OnRecyclerViewListener onRecyclerViewListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public LinkedList<T> getItemLists() {
        return mItemLists;
    }

    /**
     * Replaces all items; null (an unreadable page) empties the list.
     */
    public void setItemLists(List<T> list) {
        mItemLists.clear();
        if (list != null) {
            mItemLists.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends items, e.g. the next page.
     */
    public void add(List<T> list) {
        mItemLists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemLists.size();
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(int position);
    }
}
