/*
 * Abstract message view for the accessibility command tip; init() only sets mViewType to the
 * matching ViewData constant.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 无障碍提醒的界面
 */
public abstract class IAccessibilityTipView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_ACCESSIBILITY_COMMAND_TIP;
    }
}
