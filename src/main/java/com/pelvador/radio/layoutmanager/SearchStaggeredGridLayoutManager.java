package com.pelvador.radio.layoutmanager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrarix.util.LogUtil;

/**
 * 搜索、收藏列表的瀑布流布局管理器，数据在布局中途变化时不崩溃
 */
public class SearchStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private static final String TAG = "SearchStaggeredGridLayoutManager";

    public SearchStaggeredGridLayoutManager(int spanCount, int orientation) {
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
