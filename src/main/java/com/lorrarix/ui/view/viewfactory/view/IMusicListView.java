package com.lorrarix.ui.view.viewfactory.view;

/**
 * 音乐列表界面
 */
public abstract class IMusicListView extends IListView {

    @Override
    public void init() {
        mViewType = 8;
    }
}
