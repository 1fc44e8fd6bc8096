package com.lorrarix.ui.view.viewfactory.view;

/**
 * 帮助列表界面
 */
public abstract class IHelpListView extends IListView {

    @Override
    public void init() {
        mViewType = 9;
    }
}
