package com.lorrarix.ui.view.viewfactory;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 皮肤提供的界面的基类
 * A skin subclass builds its Android view in getView; init() sets mViewType.
 */
public abstract class ViewBase {
    protected int mViewType;

    /**
     * 0 until init() has run.
     */
    public int getViewType() {
        return mViewType;
    }

    public void init() {
    }

    public abstract ViewFactory.ViewAdapter getView(ViewData data);
}
