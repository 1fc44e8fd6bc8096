/*
 * Abstract message view for long-text cards; init() only assigns ViewData.TYPE_CHAT_LONG_TEXT_CARD
 * to mViewType, the constructor does nothing.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 长文本的应用场景
 */
public abstract class ILongTextCardView extends MsgViewBase {
    public ILongTextCardView(){}

    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHAT_LONG_TEXT_CARD;
    }
}
