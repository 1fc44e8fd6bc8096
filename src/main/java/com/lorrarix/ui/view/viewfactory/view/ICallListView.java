package com.lorrarix.ui.view.viewfactory.view;

/**
 * 联系人列表界面
 */
public abstract class ICallListView extends IListView {

    @Override
    public void init() {
        mViewType = 7;
    }
}
