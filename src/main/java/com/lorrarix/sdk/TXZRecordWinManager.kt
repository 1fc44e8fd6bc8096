package com.lorrarix.sdk

import app.ipc.IpcSender

/**
 * The record window is the core's voice dialog; closing it is a request to the core.
 */
object TXZRecordWinManager {
    const val COMMAND_PREFIX = "txz.record.win."
    const val CMD_CLOSE = "close"

    fun closeRecordWin() {
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", COMMAND_PREFIX + CMD_CLOSE, null)
    }
}
