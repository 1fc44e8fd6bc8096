package com.lorrarix.ui.view.viewfactory.view

abstract class IHelpView: IFloatViewBase() {
    override fun init() {
        mViewType = 501
    }

    /**
     * Default does nothing; subclasses override it to react to show/hide.
     */
    open fun setFloatViewState(
        isShow: Boolean
    ) {

    }
}
