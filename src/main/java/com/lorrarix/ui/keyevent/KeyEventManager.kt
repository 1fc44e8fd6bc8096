/*
 * Passes key events to a dispatcher that init() takes from ConfigUtil. Only the back key is
 * handled: the dispatcher sees it first, and if the dispatcher is missing or returns false, the
 * record window is closed. The back key always counts as handled; every other key returns false.
 */
package com.lorrarix.ui.keyevent

import android.view.KeyEvent
import com.lorrarix.sdk.TXZRecordWinManager
import com.lorrarix.ui.util.ConfigUtil
import com.lorrarix.util.LogUtil

/**
 * 按键事件管理类
 * 目前只实现返回键的分发
 */
object KeyEventManager {
    private var keyEventDispatcher: KeyEventDispatcherBase? = null

    /**
     * 初始化
     */
    fun init() {
        keyEventDispatcher = ConfigUtil.getKeyEventDispatcher()
    }

    /**
     * 交由按键分发器处理该按键事件
     */
    private fun dispatchKeyEvent(keyCode: Int): Boolean {
        return  if (keyEventDispatcher != null) {
            // This returns false if init has not run, or if ConfigUtil gave null.
            keyEventDispatcher?.onKeyEvent(keyCode) ?: false
        } else {
            LogUtil.e(
                "KeyEventManager",
                "[UI2.0] mKeyEventDispatcher is null,ingore keyEvent:${keyCode}"
            )
            false
        }

    }

    /**
     * 处理按键事件，如果事件已处理，返回true
     * 目前只处理返回键
     */
    fun onKeyEvent(keyEvent: Int): Boolean {
        return when(keyEvent) {
            KeyEvent.KEYCODE_BACK -> {
                if (!dispatchKeyEvent(KeyEvent.KEYCODE_BACK)) {
                    TXZRecordWinManager.closeRecordWin()
                }
                // This is true even when only the window was closed, so the caller never treats
                // back as unhandled.
                true
            }
            else -> false
        }
    }
}
