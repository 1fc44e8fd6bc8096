/*
 * Abstract list view whose init() makes getViewType() report TYPE_FULL_LIST_MUSIC.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 音乐列表界面
 */
public abstract class IMusicListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_MUSIC;
    }
}
