/*
 * Abstract list view whose init() makes getViewType() report TYPE_FULL_LIST_SIMPLE.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 简单列表界面
 */
public abstract class ISimpleListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_SIMPLE;
    }
}
