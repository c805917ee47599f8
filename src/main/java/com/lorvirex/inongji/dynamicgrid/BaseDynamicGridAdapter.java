/*
 * Holds grid items in its own list and lets the grid move one item to a new index. Constructor
 * items are copied into a new list. Later changes to the caller's list therefore don't show, and
 * reorders don't reach it.
 */
package com.lorvirex.inongji.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可重排网格的适配器基类：保存条目和列数，子类只需实现 getView
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final Context mContext;
    private final List<Object> mItems = new ArrayList<>();
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mItems.addAll(items);
        mColumnCount = columnCount;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes after it is moved.
        return position;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Removing first and then inserting keeps the indexes valid: moving index 0 to 2 in
        // [A,B,C,D] gives [B,C,A,D].
        if (newPosition < getCount()) {
            mItems.add(newPosition, mItems.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
