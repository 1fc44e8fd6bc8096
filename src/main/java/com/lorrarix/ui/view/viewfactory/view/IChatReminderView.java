/*
 * Abstract message view for chat fatigue reminders; init() only assigns
 * ViewData.TYPE_CHAT_FATIGUE_REMINDER to mViewType, the constructor does nothing.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

public abstract class IChatReminderView extends MsgViewBase {
    public IChatReminderView() {
    }

    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHAT_FATIGUE_REMINDER;
    }
}
