/*
 * Forwards user-education events from the voice assistant to a single app listener. Setting the
 * listener stores it and registers a processor for the education event prefix; a goToMore command
 * calls goToMoreHelp, other commands are ignored, and every reply is null.
 */
package com.lorrarix.sdk

import android.util.Log
import com.lorrarix.sdk.service.TXZService

object TxzUserEducationManager {
  private const val TAG = "TxzUserEducationManager"
  private var eventListener: UserEducationEventListener? = null
  const val COMMAND_EVENT_GO_TO_MORE = "txz.education.event.goToMore" //打开更多
  private val commandProcessor =
    TXZService.CommandProcessor { name, command, data -> handleEducationCommand(name, command, data) }

  private fun handleEducationCommand(name: String, command: String, data: ByteArray?): ByteArray? {
    when (command) {
      "goToMore" -> {
        Log.d(TAG, "command = goToMore")
        // Does nothing when no listener has been set.
        eventListener?.goToMoreHelp()
      }
    }

    return null
  }

  /**
   * 监听用户教育事件，当用户触发事件时回调
   */
  fun setUserEducationEventListener(userEducationEventListener: UserEducationEventListener) {
    Log.d(TAG, "setUserEducationEventListener: ")
    this.eventListener = userEducationEventListener
    TXZService.setCommandProcessor("txz.education.event.", commandProcessor)
  }

  interface UserEducationEventListener {
    fun goToMoreHelp()
  }
}
