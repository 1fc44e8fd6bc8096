package com.lorrarix.ui.view.viewfactory;

/**
 * 消息界面的基类，ViewFactory生成的界面都继承它
 */
public abstract class MsgViewBase extends ViewBase {
}
