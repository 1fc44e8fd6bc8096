/*
 * Lets the SDK attach handlers to individual voice scenes and limit which scenes the assistant
 * handles, pushing each choice over IPC. setSceneTool stores a handler per SceneType and registers
 * a set/clear command plus a command processor, through which scene data reaches the handler and a
 * true/false reply goes back. The part-scene flag and scene range are kept in fields too, so
 * onReconnectTXZ can replay them along with every stored tool.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import com.lorrarix.sdk.service.TXZService
import java.util.concurrent.ConcurrentHashMap

/**
 * 场景控制
 * 语音SDK可以提供局部场景的控制
 */
object TxzSceneManager {

  /**
   * A null tool is stored as defaultTool, so entries are never null and a cleared scene is still
   * replayed on reconnect.
   */
  private val sceneTools = ConcurrentHashMap<SceneType, SceneTool?>()
  /**
   * Declines every scene by returning false; registerSceneTool treats this instance as a cleared
   * slot.
   */
  private val defaultTool: SceneTool = object : SceneTool {
    override fun process(type: SceneType, data: String): Boolean {
      return false
    }
  }

  private var partSceneEnabled: Boolean? = null
  private var sceneRange: Long? = null


  fun setSceneTool(type: SceneType, tool: SceneTool?) {
    if (tool == null) {
      sceneTools[type] = defaultTool
    } else {
      sceneTools[type] = tool
    }
    registerSceneTool(type, tool)
  }

  private fun registerSceneTool(type: SceneType, tool: SceneTool?) {
    var commandPrefix = ""
    var name = ""
    // Both a null tool and defaultTool, as replayed from the map, select the clear command; any
    // other tool selects set.
    if (null != tool && defaultTool !== tool) {
      commandPrefix = "txz.scene.set."
    } else {
      commandPrefix = "txz.scene.clear."
    }
    when (type) {
      SceneType.SCENE_CHAT -> name = "chat"
      SceneType.SCENE_MUSIC -> name = "music"
      SceneType.SCENE_COMMAND -> name = "command"
      SceneType.SCENE_CALL -> name = "call"
      SceneType.SCENE_APP -> name = "app"
      SceneType.SCENE_NAV -> name = "nav"
      SceneType.SCENE_RADIO -> name = "radio"
      SceneType.SCENE_OTHER -> name = "other"
      SceneType.SCENE_EMPTY -> name = "empty"
      SceneType.SCENE_UNKNOWN -> name = "unknown"
      SceneType.SCENE_WEATHER -> name = "weather"
      SceneType.SCENE_HOTEL -> name = "hotel"
      SceneType.SCENE_STOCK -> name = "stock"
      SceneType.SCENE_VIDEO -> name = "video"
      SceneType.SCENE_UNUSED -> name = "unused"
      SceneType.SCENE_MESSAGE -> name = "message"
      SceneType.SCENE_VIPER -> name = "viper"
      SceneType.SCENE_WAKEUP -> name = "wakeup"
      SceneType.SCENE_ALL -> name = "all"
    }
    // For example, SCENE_MUSIC with a real tool sends txz.scene.set.music, and the processor
    // registered under tool.scene.music then receives that scene's data.
    IpcSender.getInstance().send("com.lorrarix.txz", commandPrefix + name, null)

    //将适当工具类注册到语音助手中去
    TXZService.setCommandProcessor("tool.scene.$name") { packageName, command, data ->
      processSceneCommand(
        tool,
        type,
        packageName,
        command,
        data
      )
    }
  }


  private fun processSceneCommand(
      tool: SceneTool?,
      type: SceneType,
      packageName: String,
      command: String,
      data: ByteArray?
  ): ByteArray {
    if (tool == null) {
      return "false".toByteArray()
    }
    if (data == null) {
      return "false".toByteArray()
    }
    // With no tool or no data the reply is false; otherwise the data is decoded as text and the
    // handler's result is returned as true or false text.
    return tool.process(type, String(data)).toString().toByteArray()
  }


  fun triggerScene(type: SceneType?, data: String?) {
    // 空实现
  }

  fun enablePartScene(enable: Boolean) {
    partSceneEnabled = enable
    IpcSender.getInstance()
        .request("com.lorrarix.txz", "txz.scene.enablePart", enable.toString().toByteArray(), null)
  }

  fun setEnableScene(enableScene: Long) {
    // Deferred through IpcSender.post with zero delay; enable and disable share sceneRange, so
    // whichever runs last sets the mask.
    IpcSender.getInstance().post(Runnable { enableSceneRange(enableScene) }, 0)
  }

  private fun enableSceneRange(enableScene: Long) {
    sceneRange = enableScene
    sendSceneRange()
  }

  fun setDisableScene(disableScene: Long) {
    IpcSender.getInstance().post(Runnable { disableSceneRange(disableScene) }, 0)
  }

  private fun disableSceneRange(disableScene: Long) {
    // Stores the complement so that every scene except the given ones is allowed: disabling
    // SCENE_MUSIC (2) stores -3, clearing bit 0x02 and setting all others.
    sceneRange = disableScene.inv()
    sendSceneRange()
  }

  private fun sendSceneRange() {
    IpcSender.getInstance().request(
      "com.lorrarix.txz", "txz.scene.sceneRange",
        sceneRange.toString().toByteArray(), null
    )
  }

  fun onReconnectTXZ() {
    for ((key, value) in sceneTools) {
      registerSceneTool(key, value)
    }

    if (partSceneEnabled != null) {
      enablePartScene(partSceneEnabled!!)
    }

    if (sceneRange != null) {
      sendSceneRange()
    }
  }


  interface SceneTool {

    /**
     *
     * @param type 场景类型
     * @param data 数据
     */
    fun process(type: SceneType, data: String): Boolean
  }

  /**
   * Each value is a distinct single bit, so scenes combine with or into the Long mask used by
   * setEnableScene and setDisableScene.
   */
  enum class SceneType(val value: Long) {
    SCENE_CHAT(0x01), //  chat
    SCENE_MUSIC(0x02), //  music
    SCENE_COMMAND(0x04), //  command
    SCENE_CALL(0x08),  //  call
    SCENE_APP(0x10),  //  app
    SCENE_NAV(0x20),  //  nav
    SCENE_RADIO(0x40),  //  radio
    SCENE_OTHER(0x80),  //  other
    SCENE_EMPTY(0x100),  //  empty
    SCENE_WEATHER(0x200),
    SCENE_HOTEL(0x400),  //  hotel
    SCENE_STOCK(0x800),  //  stock
    SCENE_VIDEO(0x1000),  //  video
    SCENE_UNKNOWN(0x2000),
    SCENE_UNUSED(0x4000),  //  unused
    SCENE_MESSAGE(0x8000),  //  消息中心
    SCENE_VIPER(0x10000),  //  viper场景
    SCENE_WAKEUP(0x20000),  //  wakeup
    SCENE_ALL(0x40000);

    /**
     * A null mask allows every scene; otherwise the scene's bit must be set, e.g. mask 0x03
     * supports SCENE_CHAT and SCENE_MUSIC but not SCENE_COMMAND.
     */
    fun isSupport(scene: Long?): Boolean {
      if (scene == null) {
        return true
      } else {
        return (scene and value) == value
      }
    }
  }


}
