/*
 * Abstract message view whose init() makes getViewType() report TYPE_CHAT_TO_SYS for skin
 * subclasses.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 用户说话的聊天界面
 */
public abstract class IChatToSysView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHAT_TO_SYS;
    }
}
