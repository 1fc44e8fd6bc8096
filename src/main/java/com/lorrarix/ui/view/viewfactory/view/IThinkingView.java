/*
 * Abstract thinking-page message view: init() sets the thinking view type, and the class offers
 * string constants naming start, end and release events plus a public isThinking flag that starts
 * false.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 思考页面
 */
public abstract class IThinkingView extends MsgViewBase {
    //进入思考
    public static final String START_THINKING = "START_THINKING";
    //结束思考
    public static final String END_THINKING = "END_THINKING";

    //页面销毁
    public static final String RELEASE = "RELEASE";


    //是否正在思考中
    public boolean isThinking = false;

    @Override
    public void init() {
        mViewType = ViewData.TYPE_THINKING_VIEW;
    }
}
