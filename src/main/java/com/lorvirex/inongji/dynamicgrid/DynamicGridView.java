/*
 * A GridView that takes its column count from the adapter when that adapter is a
 * DynamicGridAdapterInterface. Any other adapter keeps the view's own column setting.
 */
package com.lorvirex.inongji.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 首页格子网格：列数取自适配器（DynamicGridAdapterInterface.getColumnCount）
 */
public class DynamicGridView extends GridView {

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof DynamicGridAdapterInterface) {
            // The count is set before super.setAdapter so the first layout already uses it.
            setNumColumns(((DynamicGridAdapterInterface) adapter).getColumnCount());
        }
        super.setAdapter(adapter);
    }
}
