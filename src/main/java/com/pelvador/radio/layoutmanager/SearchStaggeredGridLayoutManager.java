/*
 * Adds nothing to FixesStaggeredGridLayoutManager; it only gives that manager a second type name.
 */
package com.pelvador.radio.layoutmanager;

/**
 * 搜索、收藏列表的瀑布流布局管理器，数据在布局中途变化时不崩溃
 */
public class SearchStaggeredGridLayoutManager extends FixesStaggeredGridLayoutManager {
    public SearchStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
