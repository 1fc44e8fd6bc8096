/*
 * Checks SDK and service compatibility by sending the version "1" as text and accepting only a
 * reply whose int value is 1; a null reply or any other value gives false.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import com.lorrarix.util.LogUtil

object TxzConfigManager {
    const val COMMAND_PREFIX = "txz.config."
    const val COMMAND_CHECK_VERSION = COMMAND_PREFIX + "checkVersion"

    /**
     * 校验当前 SDK 与 TXZ 服务的版本兼容性
     */
    fun checkVersion(): Boolean {
        val reply = IpcSender.getInstance()
            .request(
                "com.lorrarix.txz",
                COMMAND_CHECK_VERSION, "1".toByteArray()
            )
        if (reply == null) {
            LogUtil.d("TxzConfigManager", "checkVersion: data is null")
            return false
        }
        val version = reply.int
        return version == 1

    }
}
