/*
 * Holds one instance of each themed dialog, each loaded by class name through UIResLoader using a
 * prefix from ConfigUtil. init() must run first: it reads the prefix, builds every name as prefix
 * plus a fixed suffix, casts each loaded object to its dialog interface and calls ViewBase.init on
 * the ones found. available() then reports whether the prefix was non-empty and every dialog was
 * found. The dialog properties can be set only here and stay null for any dialog that failed to
 * load.
 */
package com.lorrarix.ui.dialog

import android.text.TextUtils
import com.lorrarix.ui.resloader.UIResLoader
import com.lorrarix.ui.util.ConfigUtil
import com.lorrarix.ui.view.viewfactory.ViewBase
import com.lorrarix.ui.view.viewfactory.dialog.IActivateAbroadDialog
import com.lorrarix.ui.view.viewfactory.dialog.IActivateDialog
import com.lorrarix.ui.view.viewfactory.dialog.IActivateExceedDialog
import com.lorrarix.ui.view.viewfactory.dialog.IAppealDialog
import com.lorrarix.ui.view.viewfactory.dialog.IGuideDialog
import com.lorrarix.ui.view.viewfactory.dialog.IHelpExitTipDialog
import com.lorrarix.ui.view.viewfactory.dialog.ILangSelectDialog
import com.lorrarix.ui.view.viewfactory.dialog.IOutOfDateDialog
import com.lorrarix.ui.view.viewfactory.dialog.IRenewDialog
import com.lorrarix.util.LogUtil

/**
 * 对话框管理类
 */
object DialogLayoutManager {
    private val TAG = "DialogLayoutManager"
    var activateAbroadDialog: IActivateAbroadDialog? = null //海外激活
        private set
    var activateDialog: IActivateDialog? = null // 激活
        private set
    var outOfDateDialog: IOutOfDateDialog? = null // 已过期
        private set
    var renewDialog: IRenewDialog? = null // 续费
        private set
    var helpExitTipDialog: IHelpExitTipDialog? = null // 帮助退出提示
        private set
    var appealDialog: IAppealDialog? = null // 申诉
        private set
    var activateExceedDialog: IActivateExceedDialog? = null // 超过激活数量
        private set

    var langSelectDialog: ILangSelectDialog? = null // 语言选择
        private set

    var guideDialog: IGuideDialog? = null // 引导
        private set
    /**
     * Starts empty, so available() stays false until init stores a non-empty prefix.
     */
    private var themeViewPrefix: String? = ""
    /**
     * Set to true only after the prefix check; the loop in initViews clears it again if any dialog
     * is missing.
     */
    private var isAvailable = false // 是否可用

    fun available(): Boolean {
        return isAvailable
    }

    /**
     * 初始化
     */
    fun init() {
        // The prefix must be stored before initViews, because every lookup joins it to the class
        // name.
        themeViewPrefix = ConfigUtil.getThemeDialogPrefix()
        initViews()
    }

    private fun initViews() {
        LogUtil.d(TAG, "initView: mThemeViewPrefix=[$themeViewPrefix]")
        // A null or empty prefix returns early: nothing is loaded, and the flag and the dialogs
        // keep their earlier values, which are false and null on the first call.
        if (TextUtils.isEmpty(themeViewPrefix)) {
            return
        }
        // Set early on purpose, so that a single missing dialog in the loop below turns it back to
        // false.
        isAvailable = true

        // The safe cast gives null both when no class is found and when the object does not
        // implement the interface; for a prefix of X, this looks up XActivateAbroadDialog.
        activateAbroadDialog =
            getClassInstance("ActivateAbroadDialog") as? IActivateAbroadDialog
        outOfDateDialog =
            getClassInstance("OutOfDateDialog") as? IOutOfDateDialog
        renewDialog =
            getClassInstance("RenewDialog") as? IRenewDialog
        helpExitTipDialog =
            getClassInstance("HelpExitTipDialog") as? IHelpExitTipDialog
        appealDialog =
            getClassInstance("AppealDialog") as? IAppealDialog
        activateExceedDialog =
            getClassInstance("ActivateExceedDialog") as? IActivateExceedDialog
        langSelectDialog =
            getClassInstance("LangSelectDialog") as? ILangSelectDialog
        guideDialog =
            getClassInstance("GuideDialog") as? IGuideDialog
        activateDialog =
            getClassInstance("ActivateDialog") as? IActivateDialog


        // A missing dialog does not stop the loop, so the rest are still initialized. Any single
        // missing dialog marks the whole set unavailable.
        for (view in arrayOf(
            arrayOf<Any?>(activateAbroadDialog, "mActivateAbroadDialog"),
            arrayOf<Any?>(outOfDateDialog, "mOutOfDateDialog"),
            arrayOf<Any?>(renewDialog, "mRenewDialog"),
            arrayOf<Any?>(helpExitTipDialog, "mHelpExitTipDialog"),
            arrayOf<Any?>(appealDialog, "mAppealDialog"),
            arrayOf<Any?>(activateExceedDialog, "mActivateExceedDialog"),
            arrayOf<Any?>(langSelectDialog, "mLangSelectDialog"),
            arrayOf<Any?>(guideDialog, "mGuideDialog"),
            arrayOf<Any?>(activateDialog, "mActivateDialog")
		)) {
            // A non-null dialog must also extend ViewBase, or this cast throws ClassCastException.
            if (view[0] != null) {
                (view[0] as ViewBase).init()
            } else {
                // The logged name is the label from the array, not the class name that was looked
                // up.
                LogUtil.logw("[UI2.0] init dialog [" + view[1] + "] error!")
                isAvailable = false
            }
        }
    }

    /**
     * This joins the prefix and the name directly, so it depends on initViews having already
     * rejected a null or empty prefix.
     */
    private fun getClassInstance(className: String): Any? {
        return UIResLoader.getInstance().getClassInstance(themeViewPrefix + className)
    }
}
