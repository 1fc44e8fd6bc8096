/*
 * Abstract message view for floating chat text; init() only assigns
 * ViewData.TYPE_CHAT_FLOATING_TEXT to mViewType, the constructor does nothing.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

public abstract class IFlowingTextView extends MsgViewBase {
    public IFlowingTextView() {
    }

    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHAT_FLOATING_TEXT;
    }
}
