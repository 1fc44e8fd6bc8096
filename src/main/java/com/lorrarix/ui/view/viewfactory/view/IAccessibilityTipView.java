package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

/**
 * 无障碍提醒的界面
 */
public abstract class IAccessibilityTipView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = 601;
    }
}
