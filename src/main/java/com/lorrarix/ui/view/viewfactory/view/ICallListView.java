/*
 * Abstract list view whose init() makes getViewType() report TYPE_FULL_LIST_CALL.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 联系人列表界面
 */
public abstract class ICallListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_CALL;
    }
}
