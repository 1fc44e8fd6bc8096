/*
 * Abstract message view for character selection whose init() is empty, so it sets no mViewType
 * here.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;

public abstract class ISelectCharacterView extends MsgViewBase {

    public ISelectCharacterView() {
    }

    @Override
    public void init() {
    }
}
