package com.lorrarix.ui.view.viewfactory.view;

public abstract class IImListView extends IListView {

    @Override
    public void init() {
        mViewType = 12;

    }
}
