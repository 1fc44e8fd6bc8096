/*
 * Abstract message view whose init() makes getViewType() report TYPE_CHAT_FROM_SYS for skin
 * subclasses.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 系统回复的聊天界面
 */
public abstract class IChatFromSysView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHAT_FROM_SYS;
    }
}
