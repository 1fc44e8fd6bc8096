/*
 * Abstract list view whose init() makes getViewType() report TYPE_FULL_LIST_POI.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * POI列表界面
 */
public abstract class IPoiListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_POI;
    }
}
