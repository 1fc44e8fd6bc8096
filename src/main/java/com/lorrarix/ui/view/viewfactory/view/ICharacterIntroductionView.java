/*
 * Abstract message view for character introduction; init() only tags it with the character
 * introduction type from ViewData.
 */
package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.MsgViewBase;
import com.lorrarix.ui.view.viewfactory.data.ViewData;

/**
 * 角色介绍UI层面的抽象
 */
public abstract class ICharacterIntroductionView extends MsgViewBase {
    @Override
    public void init() {
        mViewType = ViewData.TYPE_CHARACTER_INTRODUCTION_VIEW;
    }
}
