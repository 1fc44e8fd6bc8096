package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

/**
 * 长文本的应用场景
 */
public abstract class ILongTextCardView extends MsgViewBase {
    public ILongTextCardView(){}

    @Override
    public void init() {
        mViewType = 22;
    }
}
