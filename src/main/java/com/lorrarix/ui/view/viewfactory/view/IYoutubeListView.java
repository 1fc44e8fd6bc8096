/*
 * Paged list view abstraction whose init() only assigns ViewData.TYPE_FULL_LIST_YOUTUBE to
 * mViewType.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public abstract class IYoutubeListView extends IListView {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_FULL_LIST_YOUTUBE;
    }

}
