/*
 * Lets a client receive toast text from the com.lorrarix.txz package over IPC. setTxzToastCallback
 * stores the callback, sends the isToastCallbackInit command to announce it, and registers a
 * processor for the txz.util.event. prefix. onReconnectTXZ repeats the announcement after a
 * reconnect.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import com.lorrarix.sdk.service.TXZService
import com.lorrarix.util.GsonUtil
import com.lorrarix.util.LogUtil

object TxzUtilManager {
    private const val TAG = "TxzUtilManager"
    private var toastCallback: TxzToastCallback? = null
    var hasTxzToastCallback = false

    const val COMMAND_EVENT_PREFIX = "txz.util.event."
    const val COMMAND_EVENT_SHOW_TOAST = COMMAND_EVENT_PREFIX + "showToast"
    const val COMMAND_EVENT_IS_TOAST_INIT = COMMAND_EVENT_PREFIX + "isToastCallbackInit"

    /**
     * Decodes the payload as a JSON string and passes it to the stored callback. Only the exact
     * command "showToast" is handled, and every command returns null.
     */
    private val commandProcessor: TXZService.CommandProcessor = TXZService.CommandProcessor { packageName: String?, command: String?, data: ByteArray? ->
        LogUtil.i(TAG, "Received command: " + command)
        if ("showToast" == command) {
            val text = GsonUtil.fromJson(data, String::class.java)
            LogUtil.i(TAG, "text = $text")
            toastCallback?.showToast(text)
        }
        null
    }

    fun setTxzToastCallback(txzToastCallback: TxzToastCallback) {
        LogUtil.i(TAG, "setTxzToastCallback")
        toastCallback = txzToastCallback
        hasTxzToastCallback = true
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", COMMAND_EVENT_IS_TOAST_INIT, ByteArray(0))
        TXZService.setCommandProcessor(COMMAND_EVENT_PREFIX, commandProcessor)
    }

    fun onReconnectTXZ() {
        LogUtil.i(TAG, "onReconnectTXZ hasTxzToastCallback = $hasTxzToastCallback")
        // The flag is set only in setTxzToastCallback and is never cleared here, so the
        // announcement is re-sent only once a callback has been set.
        if (hasTxzToastCallback) {
            IpcSender.getInstance().sendCommand("com.lorrarix.txz", COMMAND_EVENT_IS_TOAST_INIT, ByteArray(0))
        }
    }

    interface TxzToastCallback {
        fun showToast(text: String)
    }
}
