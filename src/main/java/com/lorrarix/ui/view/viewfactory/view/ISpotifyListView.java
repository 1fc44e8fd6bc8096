package com.lorrarix.ui.view.viewfactory.view;

public abstract class ISpotifyListView extends IListView {

    @Override
    public void init() {
        mViewType = 19;
    }

}
