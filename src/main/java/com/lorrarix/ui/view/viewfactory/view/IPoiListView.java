package com.lorrarix.ui.view.viewfactory.view;

/**
 * POI列表界面
 */
public abstract class IPoiListView extends IListView {

    @Override
    public void init() {
        mViewType = 5;
    }
}
