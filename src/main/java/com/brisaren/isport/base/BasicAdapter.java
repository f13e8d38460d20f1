package com.brisaren.isport.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter driven by BaseHolder. Every row gets a fresh holder from getBaseHolder, because
 * the holders keep the position they were made for; the holder inflates the row and binds the
 * item of that position.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    /**
     * Item count as last reported by getCount, read by holders to spot the last row.
     */
    protected int count;

    public BasicAdapter(Context mContext, List<T> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Replaces the list and refreshes the rows.
     */
    public void setDatas(List<T> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        count = mList == null ? 0 : mList.size();
        return count;
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder = getBaseHolder(position);
        View view = holder.inflateViewAndFindView(position);
        view.setTag(holder);
        holder.bindView(getItem(position));
        return view;
    }

    /**
     * The holder for the row at this position.
     */
    public abstract BaseHolder<T> getBaseHolder(int position);
}
