/*
 * Linear layout manager that logs an IndexOutOfBoundsException thrown while laying out children
 * instead of letting it propagate, as the staggered grid variant does.
 */
package com.pelvador.radio.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrarix.util.LogUtil;

/**
 * 列表数据在布局中途变化时不崩溃的线性布局管理器
 */
public class RadioLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "RadioLinearLayoutManager";

    public RadioLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
