package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

/**
 * 列表界面的抽象
 */
public abstract class IListView extends MsgViewBase {

    public int mCurPage;
    public int mMaxPage;

    /**
     * 对搜索结果进行翻页
     *
     * @param prev true为上一页，false为下一页
     */
    public abstract void snapPage(boolean prev);

    /**
     * @param index 更新Item的选择
     */
    public abstract void updateItemSelect(int index);

    /**
     * 更新视觉滚动条
     *
     * @param index
     * @param size
     */
    public abstract void updateProgress(int index, int size);

    /**
     * @return 获取当前页
     */
    public int getCurPage() {
        return mCurPage;
    }

    /**
     * @return 最大页
     */
    public int getMaxPage() {
        return mMaxPage;
    }

}
