package com.lorrarix.ui.view.viewfactory.view;

/**
 * 简单列表界面
 */
public abstract class ISimpleListView extends IListView {

    @Override
    public void init() {
        mViewType = 10;
    }
}
