/*
 * Holds the texts, link keys and display flags for the activation dialog, created with the
 * TYPE_DIALOG_ACTIVATE_DIA view type; every field is mutable.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

/**
 * :激活弹窗参数
 */
class ActivateDialogData : ViewData(ViewData.TYPE_DIALOG_ACTIVATE_DIA) {
    var activateTitle = ""//激活标题
    var agreementText = ""//用户协议
    var experiencePlanText = ""//用户体验改进计划
    var agreementKey = ""//用户协议对应外链的key
    var experiencePlanKey = ""//用户体验改进计划对应外链的key
    var activeButtonText = ""//激活的按钮文案
    /**
     * Typed as CharSequence rather than String, so styled text can be assigned as well as plain
     * strings.
     */
    var purchaseTips: CharSequence = ""//购买提示
    var isSplitBySpace = true//是否以空格分隔
    var hideActivatePurchaseTips = false//是否隐藏激活购买提示
}
