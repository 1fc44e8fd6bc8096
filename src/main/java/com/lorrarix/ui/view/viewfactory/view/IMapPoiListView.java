/*
 * Abstract list view whose init() makes getViewType() report TYPE_FULL_LIST_MAPPOI.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 带地图的POI列表界面
 */
public abstract class IMapPoiListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_MAPPOI;
    }
}
