package com.lorrarix.ui.view.viewfactory.view;

/**
 * 带地图的POI列表界面
 */
public abstract class IMapPoiListView extends IListView {

    @Override
    public void init() {
        mViewType = 6;
    }
}
