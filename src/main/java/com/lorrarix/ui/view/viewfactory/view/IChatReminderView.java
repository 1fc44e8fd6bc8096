package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

public abstract class IChatReminderView extends MsgViewBase {
    public IChatReminderView() {
    }

    @Override
    public void init() {
        mViewType = 18;
    }
}
