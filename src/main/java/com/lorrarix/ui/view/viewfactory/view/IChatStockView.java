/*
 * Abstract message view whose init() makes getViewType() report TYPE_CHAT_STOCK for skin
 * subclasses.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 股票界面
 */
public abstract class IChatStockView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHAT_STOCK;
    }
}
