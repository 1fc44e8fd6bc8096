package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

public abstract class IChatCareView extends MsgViewBase {
    public IChatCareView() {
    }

    @Override
    public void init() {
        mViewType = 21;
    }
}
