/*
 * Configures the assistant's UI over IPC: guide-page visibility, wake-up keyword tips, per-page
 * list counts and selection delays, and an animation-interval callback. Settings that must survive
 * a reconnect are held in fields of the single instance and replayed by onReconnect, and animation
 * queries come back through a command processor registered with TXZService.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import app.ipc.toBytes
import com.lorrarix.sdk.service.TXZService
import com.lorrarix.util.JSONBuilder

/**
 * 界面控制设置
SDK可以控制语音助手是否自动显示引导页面、语音助手UI的显示效果
 */
class TxzUiConfigManager private constructor() {
  companion object {

    const val SET_WAKE_UP_KEYWORD_TIPS_VISIBILITY = "txz.win.setWakeupKeywordTipsVisibility"

    const val SET_GUIDE_ENABLE = "txz.win.enableGuideView"
    const val SET_PAGE_COUNT = "txz.win.ui.event.setDisplayCount2"
    const val SET_PAGE_DELAY = "txz.win.ui.event.setDisplayDelay"

    /**
     * 获取单例
     */
    @JvmStatic
    val instance: TxzUiConfigManager =
        TxzUiConfigManager()
  }

  //页面类型：1.poi 2.导航 3.电话 4.音乐 5.默认列表
  enum class PageType {
    PAGE_TYPE_POI_LIST, PAGE_TYPE_NAV_LIST, PAGE_TYPE_CALL_LIST, PAGE_TYPE_MUSIC_LIST, PAGE_TYPE_DEFAULT_LIST, PAGE_TYPE_GUIDE_LIST,
    PAGE_TYPE_IM_CONTACT_LIST, PAGE_TYPE_SPOTIFY_LIST, PAGE_TYPE_YOUTUBE_LIST,
  }

  private var guideEnabled: Boolean? = null
  /**
   * A null key records the call made without a page type; that call clears the other entries when
   * it is set.
   */
  private val pagingBenchmarkCounts = hashMapOf<PageType?, Int>()
  private val selectDelays = hashMapOf<PageType?, Int>()

  fun onReconnect() {
    if (guideEnabled != null) {
      enableGuideView(guideEnabled!!)
    }


    if (pagingBenchmarkCounts.isNotEmpty()) {
      // The sort puts the null entry first, since false sorts before true, so its clearing runs
      // before the per-page values are restored instead of wiping them; looping over a copy keeps
      // the clearing out of the iteration.
      for ((key, value) in pagingBenchmarkCounts.toList().sortedBy { it.first != null }) {
        setPagingBenchmarkCount(key, value)
      }
    }

    if (selectDelays.isNotEmpty()) {
      for ((key, value) in selectDelays.toList().sortedBy { it.first != null }) {
        setSelectDelay(key, value)
      }
    }
  }

  /**
   * 设置分页基准个数
   * @param page 页面类型
   * @param count 页面需要显示的基准个数
   */
  fun setPagingBenchmarkCount(page: PageType?, count: Int) {
    // A call without a page replaces all earlier per-page counts, leaving only this entry.
    if (page == null) {
      pagingBenchmarkCounts.clear()
    }

    pagingBenchmarkCounts[page] = count
    var name = ""
    if (page != null) {
      name = page.name
    }
    // Sent as a JSON object with page and count; PAGE_TYPE_POI_LIST with 4 gives page
    // PAGE_TYPE_POI_LIST and count 4.
    IpcSender.getInstance().request("com.lorrarix.txz", SET_PAGE_COUNT, JSONBuilder()
        .put("page", name)
        .put("count", count)
        .toBytes(), null)
  }

  /**
   * 设置选中延迟时间
   * @param page 页面类型
   * @param delay 选中延迟时间
   */
  fun setSelectDelay(page: PageType?, delay: Int) {
    if (page == null) {
      selectDelays.clear()
    }

    selectDelays[page] = delay
    var name = ""
    if (page != null) {
      name = page.name
    }

    IpcSender.getInstance().request("com.lorrarix.txz", SET_PAGE_DELAY, JSONBuilder()
        .put("page", name)
        .put("delay", delay)
        .toBytes(), null)
  }

  fun setWakeupKeywordTipsVisibility(visibility: Int) {
    IpcSender.getInstance().send("com.lorrarix.txz", SET_WAKE_UP_KEYWORD_TIPS_VISIBILITY,
        visibility.toString().toByteArray())
  }

  /**
   * 启用/禁用引导页
   * @param enable true 允许，false 禁用
   */
  fun enableGuideView(enable: Boolean) {
    guideEnabled = enable
    IpcSender.getInstance().send("com.lorrarix.txz", SET_GUIDE_ENABLE, "$enable".toByteArray())
  }

  var showAni: ShowAni? = null

  fun setFloatViewAniListener(listener: ShowAni) {
    // The listener is stored before the processor is registered, because the processor reads
    // showAni on every query.
    this.showAni = listener
    TXZService
        .setCommandProcessor("txz.ani.", showAinProcessor)
  }

  /**
   * 动画播放间隔
   */
  abstract class ShowAni {
    open fun getInterval(): Long? {
      return 0L
    }
  }

  var showAinProcessor: TXZService.CommandProcessor =
    TXZService.CommandProcessor { name, command, data -> handleAniCommand(command, data) }

  /**
   * Only playShowAni is answered, with the listener's interval as text; any other command gets a
   * null reply.
   */
  private fun handleAniCommand(command: String, data: ByteArray?): ByteArray? {
    var reply: ByteArray? = null
    when (command) {
      "playShowAni" -> reply = showAni!!.getInterval().toString().toBytes()
    }
    return reply
  }
}
