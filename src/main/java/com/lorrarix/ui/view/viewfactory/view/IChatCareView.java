/*
 * Abstract message view for chat active care; init() only assigns ViewData.TYPE_CHAT_ACTIVE_CARE
 * to mViewType, the constructor does nothing.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

public abstract class IChatCareView extends MsgViewBase {
    public IChatCareView() {
    }

    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHAT_ACTIVE_CARE;
    }
}
