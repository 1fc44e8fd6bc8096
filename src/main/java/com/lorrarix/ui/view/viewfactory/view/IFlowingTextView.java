package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

public abstract class IFlowingTextView extends MsgViewBase {
    public IFlowingTextView() {
    }

    @Override
    public void init() {
        mViewType = 23;
    }
}
