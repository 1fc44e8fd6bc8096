/*
 * Turns UI events into MsgDispatcher.MsgData messages and hands each one to the dispatcher
 * singleton. The events are item clicks, paging, help and record buttons, float view actions,
 * language changes, scene ignoring and assistant switches. Each method builds a fresh MsgData and
 * sets its type. Where the event has a payload, it also fills detail with a JSON string, a bean, a
 * Long or a bit mask, then calls sendMsg. The object holds no fields, so nothing carries over
 * between calls and the methods need no particular order.
 */
package com.lorrarix.ui.util

import com.lorrarix.sdk.TxzSceneManager
import com.lorrarix.ui.view.bean.HelpTipBean
import com.lorrarix.util.MsgDispatcher
import org.json.JSONException
import org.json.JSONObject

object ViewMsgUtils {

    @JvmStatic
    fun sendItemClickMsg(index:Int) {
        // Wraps the index in a JSON object so the receiver gets text such as {"index":3}.
        val obj = JSONObject()
        // A JSONException here is only printed; the message is still sent with whatever the object
        // holds.
        try {
            obj.put("index", index)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_RECORD_ITEM_CLICK
        // Detail is the JSON text, not the JSONObject itself; for example, index 3 gives the
        // string {"index":3}.
        msgData.detail = obj.toString()
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 发送点击help图标消息
     */
    @JvmStatic
    fun sendHelpIconClickMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_RECORD_HELP
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 录音点击事件
     */
    @JvmStatic
    fun sendClickRecordMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_RECORD_BUTTON
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 发送点击上一页
     */
    @JvmStatic
    fun sendClickPrevMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_RECORD_PAGE_PREV
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 发送点击下一页
     */
    @JvmStatic
    fun sendClickNextMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_RECORD_PAGE_NEXT
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 发送点击help图标
     */
    @JvmStatic
    fun sendClickHelpIconMsg(helpTip:HelpTipBean) {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = 20
        // Detail carries the HelpTipBean object itself rather than a serialized form.
        msgData.detail = helpTip
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 发送点击激活图标
     */
    @JvmStatic
    fun sendClickActivateIcon() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = 21
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 点击超链接文本
     *
     * @param index
     * @param text
     */
    @JvmStatic
    fun sendClickLinkText(index:Int,text:String) {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_RECORD_LINK_TEXTVIEW_CLICK
        // Packs the position and the text into one ClickTextResponse so a single detail carries
        // both.
        msgData.detail = ClickTextResponse(index, text)
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    @JvmStatic
    fun sendClickFloatViewMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_FLOAT_VIEW_CLICK
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    @JvmStatic
    fun sendLongClickFloatViewMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_FLOAT_VIEW_LONG_CLICK
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    @JvmStatic
    fun sendCloseFloatViewMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_FLOAT_VIEW_CLOSE
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 隐藏悬浮窗
     */
    @JvmStatic
    fun sendHideFloatViewMsg(hide:Boolean) {
        val msgData = MsgDispatcher.MsgData()
        // One method covers both directions: hide=true sends the invisible type, hide=false sends
        // the visible type.
        msgData.type =
            if (hide) MsgDispatcher.MsgData.TYPE_FLOAT_VIEW_INVISIBLE
            else MsgDispatcher.MsgData.TYPE_FLOAT_VIEW_VISIBLE
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 修改语言
     */
    @JvmStatic
    fun sendChangeLangMsg(lang:Long) {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_COMM_CHANGE_LANG
        // The language value travels in detail as a boxed Long.
        msgData.detail = lang
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 发送忽略场景
     */
    @JvmStatic
    fun sendIgnoreSceneMsg(scenes:Array<TxzSceneManager.SceneType>,isIgnore:Boolean) {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_HANDLE_IGNORE_SCENE
        // Starts from 0, so an empty scenes array sends a mask of 0 (or its complement, -1, when
        // isIgnore is false).
        var ignore = 0L
        for (scene in scenes) {
            // OR-ing the scene values builds one mask; for example, values 1 and 4 give 5, and a
            // repeated scene leaves the mask unchanged.
            ignore = ignore or scene.value
        }
        // When isIgnore is false, the bitwise complement is sent: mask 5 becomes -6, with every
        // bit set except those of the given scenes.
        msgData.detail = if (isIgnore) ignore else ignore.inv()
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 发送GPT悬浮窗被点击消息
     */
    @JvmStatic
    fun sendClickGptBallMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_SWITCH_TO_GPT
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 语音助手GPT悬浮窗被点击消息
     */
    @JvmStatic
    fun sendClickVoiceAssistantBallMsg() {
        val msgData = MsgDispatcher.MsgData()
        msgData.type = MsgDispatcher.MsgData.TYPE_WIN_SWITCH_TO_VOICE_ASSISTANT
        MsgDispatcher.getInstance().sendMsg(msgData)
    }

    /**
     * 构建文本点击回调bean
     */
    class ClickTextResponse(index:Int,text:String) {
        /**
         * 下标
         */
        var index = index
        /**
         * Both fields are var, so whoever receives the response can still change the index and
         * text it holds.
         */
        var text: String = text
    }
}
