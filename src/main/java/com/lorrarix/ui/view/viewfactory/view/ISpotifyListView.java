/*
 * Paged list view abstraction whose init() only assigns ViewData.TYPE_FULL_LIST_SPOTIFY to
 * mViewType.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public abstract class ISpotifyListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_SPOTIFY;
    }

}
