/*
 * Generic ListView adapter that keeps its items in its own ArrayList and splits row work into
 * newView and bindView hooks. Each mutating method changes the list and then calls
 * notifyDataSetChanged, so the attached list redraws. getView calls newView only when no
 * convertView is given, but it calls bindView on every row. bindView therefore has to reset
 * everything on a recycled row.
 */
package com.ixvolin.captain.abaseShelf.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Created in the constructor and not reassigned in this class; getDataSource hands out this
     * same list.
     */
    private List<T> mDataSource;

    public BaseListAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataSource = new ArrayList<T>();
    }

    /** 添加一条数据 */
    public void addData(T data)
    {
        mDataSource.add(data);
        notifyDataSetChanged();
    }

    /** 添加一条数据 */
    public void addData(int position, T data)
    {
        // A position outside 0..size makes List.add throw IndexOutOfBoundsException before any
        // notify.
        mDataSource.add(position, data);
        notifyDataSetChanged();
    }

    /** 添加一个list */
    public void addList(List<T> list)
    {
        // A null list makes ArrayList.addAll throw NullPointerException.
        mDataSource.addAll(list);
        notifyDataSetChanged();
    }

    /** 重新设置数据源 */
    public void resetList(List<T> list)
    {
        // Clears first and lets addList send the single notification.
        mDataSource.clear();
        addList(list);
    }

    public void emptyList()
    {
        mDataSource.clear();
        notifyDataSetChanged();
    }

    /** 移除一条数据 */
    public void removeDetail(T detail)
    {
        // Removes only the first item equal to detail. The adapter notifies even when no item
        // matched.
        int index = mDataSource.indexOf(detail);
        if (index >= 0)
        {
            mDataSource.remove(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A position at or past the end returns null instead of throwing. A negative position
        // still reaches get and throws.
        if (mDataSource == null || mDataSource.size() <= position)
        {
            return null;
        }
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View view;
        // Example: with 3 items, position 3 throws, and the message reports position 3 and size 3.
        if (mDataSource == null || position >= mDataSource.size())
        {
            throw new IndexOutOfBoundsException("the position must be small then the size but now position = " + position + " but the size is " + (mDataSource == null ? 0 : mDataSource.size()));
        }

        T data = mDataSource.get(position);
        if (convertView == null)
        {
            view = newView(mInflater, data, position);
        }
        else
        {
            view = convertView;
        }
        // bindView runs for both new and recycled views, with the item at this position.
        bindView(view, data, position);
        return view;
    }

    protected abstract View newView(LayoutInflater inflater, T data, int position);

    protected abstract void bindView(View view, T data, int position);

    /**
     * Returns the live backing list. Changes made through it skip notifyDataSetChanged until a
     * mutator here is called.
     */
    public List<T> getDataSource()
    {
        return mDataSource;
    }
}
