package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

/**
 * 股票界面
 */
public abstract class IChatStockView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = 17;
    }
}
