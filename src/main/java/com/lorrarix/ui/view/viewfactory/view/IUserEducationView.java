/*
 * Abstract message view for user education; init() only tags it with the user education type from
 * ViewData.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 用户教育UI层面的抽象
 */
public abstract class IUserEducationView extends MsgViewBase {
    @Override
    public void init() {
        mViewType = ViewData.TYPE_USER_EDUCATION_VIEW;
    }
}
