package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

/**
 * 用户教育UI层面的抽象
 */
public abstract class IUserEducationView extends MsgViewBase {
    @Override
    public void init() {
        mViewType = 510;
    }
}
