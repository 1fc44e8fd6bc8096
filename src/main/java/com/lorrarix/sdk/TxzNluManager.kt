/*
 * Sends online semantic-understanding settings and queries to the voice assistant over IPC, each
 * addressed to the same target with a command name built from NLU_PREFIX. The setter ignores the
 * reply, while both getters wait for it and decode it.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import com.lorrarix.util.LogUtil

/**
 * 语义理解能力设置
 * */
object TxzNluManager {
  private const val TAG = "TxzNluManager"
  const val NLU_PREFIX = "txz.nlu."
  const val COMMAND_ONLINE_NLU_SET_ENABLE = NLU_PREFIX + "online.setEnable"
  const val COMMAND_ONLINE_NLU_GET_ENABLE = NLU_PREFIX + "online.getEnable"
  const val COMMAND_ONLINE_NLU_GET_SUPPORTED_LANGUAGES =
    NLU_PREFIX + "online.getSupportedLanguages"

  fun setOnlineNluEnable(enable: Boolean) {
    LogUtil.d(TAG, "setOnlineNluEnable: $enable")
    IpcSender.getInstance().request(
      "com.lorrarix.txz",
      COMMAND_ONLINE_NLU_SET_ENABLE,
      enable.toString().toByteArray()
    )
  }

  fun getOnlineNluEnable(): Boolean {
    LogUtil.d(TAG, "getOnlineNluEnable")
    val reply = IpcSender.getInstance().request(
      "com.lorrarix.txz",
      COMMAND_ONLINE_NLU_GET_ENABLE, ByteArray(0)
    )
    val enable = reply.boolean
    LogUtil.d(TAG, "getOnlineNluEnable: $enable")
    return enable
  }

  fun getOnlineNluSupportedLanguages(): Set<String> {
    LogUtil.d(TAG, "getOnlineNluSupportedLanguages")
    val reply = IpcSender.getInstance().request(
      "com.lorrarix.txz",
      COMMAND_ONLINE_NLU_GET_SUPPORTED_LANGUAGES, ByteArray(0)
    )
    // Starts empty so that any failure while reading or splitting the reply yields an empty set
    // instead of an exception.
    var languages = emptySet<String>()
    try {
      // The reply is a comma-separated list; toSet drops duplicates, so zh,en,zh becomes {zh, en}.
      languages = reply.string.split(",").toSet()
    } catch (e: Exception) {
      LogUtil.e(TAG, "getOnlineNluSupportedLanguages", e)
    }
    LogUtil.d(TAG, "getOnlineNluSupportedLanguages: $languages")
    return languages
  }
}
