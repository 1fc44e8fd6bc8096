package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

/**
 * 用户说话的中间结果界面
 */
public abstract class IChatToSysPartView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = 3;
    }
}
