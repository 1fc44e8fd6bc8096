/*
 * Sends skill-center, language-dialog, left-hand-traffic and fatigue-reminder commands to the
 * voice assistant as one-way IPC messages. Only the two boolean settings are cached, and
 * onReconnect resends those through their setters; the show and hide calls are not replayed.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import app.ipc.toBytes

/**
 * 语音助手能力控制
 * SDK可以控制是否在控制助手中显示技能中心、语言设置
 * SDK可以控制是否需要疲劳驾驶提醒
 * */
object TxzSkillManager {
  const val SKILL_PREFIX = "txz.skill."
  const val COMMAND_SKILL_HIDE_CENTER = SKILL_PREFIX + "hide.skillCenter"
  const val COMMAND_SKILL_SHOW_CENTER = SKILL_PREFIX + "show.skillCenter"
  const val COMMAND_SKILL_SHOW_LANGUAGE_DIALOG = SKILL_PREFIX + "show.languageDialog"
  const val COMMAND_SKILL_SET_LEFT_TRAFFIC = SKILL_PREFIX + "set.leftTraffic"

  /**
   * Both stay null until first set, so onReconnect skips settings the caller never chose.
   */
  private var leftTraffic: Boolean? = null
  private var fatigueReminder: Boolean? = null

  fun showSkillCenter() {
    IpcSender.getInstance().send("com.lorrarix.txz", COMMAND_SKILL_SHOW_CENTER, null)
  }

  fun hideSkillCenter() {
    IpcSender.getInstance().send("com.lorrarix.txz", COMMAND_SKILL_HIDE_CENTER, null)
  }

  fun showLanguageDialog() {
    IpcSender.getInstance().send("com.lorrarix.txz", COMMAND_SKILL_SHOW_LANGUAGE_DIALOG, null)
  }

  fun setLeftTraffic(leftTraffic: Boolean) {
    TxzSkillManager.leftTraffic = leftTraffic
    IpcSender.getInstance().send(
      "com.lorrarix.txz", COMMAND_SKILL_SET_LEFT_TRAFFIC,
      leftTraffic.toBytes()
    )
  }

  fun setFatigueReminder(enableRun: Boolean) {
    fatigueReminder = enableRun
    IpcSender.getInstance()
        .send("com.lorrarix.txz", "txz.fatigueReminder.set", enableRun.toBytes())
  }

  fun onReconnect() {
    if (leftTraffic != null) {
      // Resending through the setter reuses the same command and encoding as the original call.
      setLeftTraffic(leftTraffic!!)
    }
    if (fatigueReminder != null) {
      setFatigueReminder(fatigueReminder!!)
    }
  }
}
