/*
 * Staggered grid layout manager whose layout pass catches IndexOutOfBoundsException from the stock
 * implementation and logs it instead of letting it propagate.
 */
package com.pelvador.radio.layoutmanager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrarix.util.LogUtil;

/**
 * 数据在布局中途变化时不崩溃的瀑布流布局管理器
 */
public class FixesStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private static final String TAG = "FixesStaggeredGridLayoutManager";

    public FixesStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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
