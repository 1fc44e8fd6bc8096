/*
 * Sends dialog commands to the com.lorrarix.txz process over IPC and remembers the last logo path
 * and activation-view flag. setLogoIcon and enableActivateView store their value and send it at
 * once, and onReconnectTXZ resends whichever stored values are present once the connection is
 * back. The version-mismatch command carries no payload and is not stored.
 */
package com.lorrarix.sdk

import android.text.TextUtils
import app.ipc.IpcSender
import app.ipc.toBytes

object TXZDialogManager {

    const val COMMAND_PREFIX = "txz.dialog."
    const val CMD_SET_LOGO_ICON = "setLogoIcon"

    const val CMD_SHOW_NO_MATCH_DIALOG = "show.version.notMatch"
    const val CMD_DISABLE_ACTIVATE_FLOAT_VIEW = "disable.version.ActivateFloatView"

    /**
     * Stays null until setLogoIcon runs; onReconnectTXZ skips a null or empty path because
     * TextUtils.isEmpty covers both.
     */
    private var logoIconPath: String? = null
    /**
     * Nullable so reconnect replays the flag only after enableActivateView has run; a stored false
     * is still replayed.
     */
    private var activateViewEnabled: Boolean? = null

    fun onReconnectTXZ() {
        if (!TextUtils.isEmpty(logoIconPath)) {
            setLogoIcon(logoIconPath)
        }
        activateViewEnabled?.let {
            enableActivateView(it)
        }
    }

    /**
     * 设置logo图标
     *
     * @param filePath
     */
    fun setLogoIcon(filePath: String?) {
        logoIconPath = filePath
        // The path goes to the wake-up AIDL before the IPC command, and a null path travels as a
        // null payload.
        TxzWakeUpAidlManager.getInstance().getWakeUpAidl().setLogoPath(logoIconPath)
        IpcSender.getInstance().sendCommand(
            "com.lorrarix.txz",
            COMMAND_PREFIX + CMD_SET_LOGO_ICON,
            filePath?.toByteArray()
        )
    }

    /**
     * 显示版本不匹配对话框
     */
    fun showVersionNotMatchDialog() {
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", COMMAND_PREFIX + CMD_SHOW_NO_MATCH_DIALOG, null)
    }

    /**
     * 设置是否禁用激活界面
     * @param enable
     */
    fun enableActivateView(enable: Boolean) {
        activateViewEnabled = enable
        IpcSender.getInstance().sendCommand(
            "com.lorrarix.txz",
            COMMAND_PREFIX + CMD_DISABLE_ACTIVATE_FLOAT_VIEW,
            enable.toBytes()
        )
    }
}
