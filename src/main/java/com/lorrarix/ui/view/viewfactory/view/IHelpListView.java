/*
 * Abstract list view whose init() makes getViewType() report TYPE_FULL_LIST_HELP_TIP.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 帮助列表界面
 */
public abstract class IHelpListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_HELP_TIP;
    }
}
