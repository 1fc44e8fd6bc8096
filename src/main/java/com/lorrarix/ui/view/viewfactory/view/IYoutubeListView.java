package com.lorrarix.ui.view.viewfactory.view;

public abstract class IYoutubeListView extends IListView {

    @Override
    public void init() {
        mViewType = 20;
    }

}
