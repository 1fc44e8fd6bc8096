/*
 * Abstract message view whose init() is empty, so, unlike its siblings, it sets no mViewType here.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

public abstract class ICommandPromptView extends MsgViewBase{

    public ICommandPromptView() {
    }


    @Override
    public void init() {

    }
}
