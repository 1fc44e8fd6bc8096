package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

/**
 * 天气界面
 */
public abstract class IChatWeatherView extends MsgViewBase {

    @Override
    public void init() {
        mViewType = 4;
    }
}
