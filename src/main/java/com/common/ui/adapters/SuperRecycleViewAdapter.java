/*
 * Keeps a RecyclerView adapter's items in an ArrayList and follows each change with an adapter
 * notification. The item count is the list size, and subclasses create and bind the views. Only
 * addData of a list sends a ranged insert; every other change calls notifyDataSetChanged.
 */
package com.common.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public abstract class SuperRecycleViewAdapter<T> extends RecyclerView.Adapter {
    protected Context mContext;

    public SuperRecycleViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * getData returns this same list, so edits made through it bypass the notifications.
     */
    ArrayList<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearData(){
        items.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<T> items) {
        // A null list is ignored and the current items stay.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    public void addData(ArrayList<T> items) {
        // The start index is taken before the new items are appended. It counts items only, so a
        // footer that a subclass adds after them moves down.
        int currentSize = this.items.size();
        if (items != null) {
            this.items.addAll(items);
            notifyItemRangeInserted(currentSize, items.size());
        }
    }

    public void addData(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void addData(int position,T item) {
        // position must be from 0 to the current size, or ArrayList throws
        // IndexOutOfBoundsException.
        this.items.add(position,item);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void setData(int position,T item) {
        items.set(position,item);
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

}
