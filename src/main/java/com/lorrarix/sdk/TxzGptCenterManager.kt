/*
 * Controls the service's large-model page and account features over IpcSender. One-way sends show
 * or hide the page and set the left-traffic and fatigue-reminder flags. Blocking requests fetch
 * member info and wake-up keywords. Three callbacks (member info, activation result and state
 * change) share one processor. Each of their setters registers that processor under the event
 * prefix, and handleGptCommand routes events to the callbacks by bare command name. onReconnect
 * replays the last left-traffic, fatigue-reminder and member-listener settings.
 */
package com.lorrarix.sdk

import android.text.TextUtils
import android.util.Log
import app.ipc.IpcSender
import app.ipc.toBytes
import com.lorrarix.sdk.service.TXZService
import com.lorrarix.ui.constant.GptSimpleState
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TxzGptCenterManager {

    const val TAG = "TxzGptCenterManager"

    const val GPT_CENTER_PREFIX = "txz.gpt."
    //显示大模型
    const val COMMAND_GPT_CENTER_SHOW_CENTER = GPT_CENTER_PREFIX + "show.gptCenter"
    //隐藏大模型
    const val COMMAND_GPT_CENTER_HIDE_CENTER = GPT_CENTER_PREFIX + "hide.gptCenter"
    //设置大模型交互范围（角标）
    const val COMMAND_GPT_CENTER_SET_LEFT_TRAFFIC = GPT_CENTER_PREFIX + "set.leftTraffic"


    //获取账号信息
    const val GPT_API_PREFIX = "invoke.gpt."
    const val GPT_API_GET_MEMBER_INFO = "getMemberInfo"
    //监听会员权益的改变
    const val GPT_API_LISTEN_MEMBER_INFO = "listenMemberInfo"
    //激活产品
    const val GPT_API_ACTIVE = "active"
    //监听会员激活结果
    const val GPT_EVENT_ACTIVE_RESULT = "activeResult"
    //监听账号信息结果回调
    const val GPT_EVENT_MEMBER_INFO = "memberInfo"
    //获得唤醒类型
    const val GPT_API_GET_GPT_WAKEUP_KEYWORDS = "getGptWks"

    const val GPT_EVENT_PREFIX = "event.gpt."
    //监听状态改变
    const val GPT_EVENT_STATE_CHANGE = "gptStateChange"


    /**
     * 状态改变监听
     */
    interface GptStateChangeListener{
        fun onChange(state: GptSimpleState)
    }
    /**
     * Null until setGptStateChangeListener is called; like the other callback fields, it keeps
     * only the latest object set.
     */
    private var gptStateChangeListener: GptStateChangeListener? = null

    /**
     * 会员信息变化监听
     */
    interface IGptMemberListener {
        fun onReceiver(info: String?)
    }
    private var memberListener: IGptMemberListener? = null

    /**
     * 激活产品相关回调
     */
    interface IGptActiveCallback {
        fun onSuccess(msg: String?)
        fun onError(msg: String?)
    }
    private var activeCallback: IGptActiveCallback? = null

    private val commandProcessor = TXZService.CommandProcessor { packageName, command, data ->
        handleGptCommand(packageName, command, data)
    }
    /**
     * 显示大模型页面
     */
    fun showGptCenter() {
        IpcSender.getInstance()
            .send(
                "com.lorrarix.txz",
                COMMAND_GPT_CENTER_SHOW_CENTER, null
            )
    }

    /**
     * 隐藏大模型页面
     */
    fun hideGptCenter() {
        IpcSender.getInstance()
            .send(
                "com.lorrarix.txz",
                COMMAND_GPT_CENTER_HIDE_CENTER, null
            )
    }

    /**
     * 设置大模型交互范围，左侧可交互
     */
    private var leftTraffic: Boolean? = null

    /**
     * 是否启用疲劳提醒
     */
    private var fatigueReminder: Boolean? = null

    /**
     * Stores the value before sending so onReconnect can resend it; the field stays null until the
     * first call, which is how onReconnect knows to skip it.
     */
    fun setLeftTraffic(leftTraffic: Boolean) {
        this.leftTraffic = leftTraffic
        IpcSender.getInstance().send("com.lorrarix.txz", COMMAND_GPT_CENTER_SET_LEFT_TRAFFIC, leftTraffic.toBytes())
    }

    /**
     * 启用或禁用疲劳提醒
     */
    fun setFatigueReminder(enableRun: Boolean) {
        fatigueReminder = enableRun
        IpcSender.getInstance().send("com.lorrarix.txz", "txz.fatigueReminder.set", enableRun.toBytes())
    }


    fun onReconnect() {
        if (leftTraffic != null) {
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            setLeftTraffic(leftTraffic!!)
        }
        if (fatigueReminder != null) {
            setFatigueReminder(fatigueReminder!!)
        }
        if (memberListener != null) {
            // Re-registers the processor and resends the listen request, so member-info events
            // resume.
            setGptMemberInfoListener(memberListener!!)
        }
    }

    /**
     * 获取会员信息
     */
    fun getGptMemberInfo(): String? {
        val data = IpcSender.getInstance().request(
            "com.lorrarix.txz",
            GPT_API_PREFIX + GPT_API_GET_MEMBER_INFO, null
        )
        // A null reply gives null rather than an empty string.
        return data?.string
    }

    /**
     * 获取唤醒词
     */
    @Throws(JSONException::class)
    fun getGptWakeUpKeywords(): List<String> {
        val keywords: MutableList<String> = ArrayList()
        val data = IpcSender.getInstance().request(
            "com.lorrarix.txz",
            GPT_API_PREFIX + GPT_API_GET_GPT_WAKEUP_KEYWORDS, null
        )
        val wakeupKeywords = data?.string
        // A null or empty reply gives an empty list. Otherwise the text must be a JSON array:
        // ["a","b"] gives two keywords, and malformed text throws JSONException to the caller.
        if (wakeupKeywords != null) {
            if (!TextUtils.isEmpty(wakeupKeywords)) {
                val array = JSONArray(wakeupKeywords)
                val length = array.length()
                for (i in 0..<length) {
                    keywords.add(array.getString(i))
                }
            }
        }
        return keywords
    }

    /**
     * 监听会员信息改变
     */
    fun setGptMemberInfoListener(listener: IGptMemberListener) {
        memberListener = listener
        // The processor is registered before the listen request is sent, so an event sent in
        // response already has a handler.
        TXZService.setCommandProcessor(GPT_EVENT_PREFIX, commandProcessor)
        IpcSender.getInstance()
            .send(
                "com.lorrarix.txz",
                GPT_API_PREFIX + GPT_API_LISTEN_MEMBER_INFO, null
            )
    }

    /**
     * 激活产品
     * @param code 激活码
     */
    fun gptActive(code: String, callback: IGptActiveCallback) {
        activeCallback = callback
        TXZService.setCommandProcessor(GPT_EVENT_PREFIX, commandProcessor)
        val data = JSONObject()
        // If put fails, the exception is ignored and the empty object is still sent.
        try {
            data.put("code", code)
        } catch (e: JSONException) {
        }
        // The result arrives later as an activeResult event, not as a reply to this send.
        IpcSender.getInstance()
            .send("com.lorrarix.txz", GPT_API_PREFIX + GPT_API_ACTIVE, data.toString().toBytes())
    }


    fun setGptStateChangeListener(gptStateChangeListener: GptStateChangeListener) {
        Log.d(TAG, "setGptStateChangeListener: ",)
        this.gptStateChangeListener = gptStateChangeListener
        TXZService.setCommandProcessor(GPT_EVENT_PREFIX, commandProcessor)
    }

    
    private fun handleGptCommand(
        packageName: String?,
        command: String,
        data: ByteArray?
    ): ByteArray? {
        if (GPT_EVENT_MEMBER_INFO == command) {
            // 收到会员信息结果回调
            if (data != null) {
                if (memberListener != null) {
                    // Bytes are decoded with Kotlin's default UTF-8 charset.
                    memberListener!!.onReceiver(String(data))
                }
            }
        } else if (GPT_EVENT_ACTIVE_RESULT == command) {
            // 激活结果
            if (activeCallback != null && data != null) {
                // The payload must be a JSON object with an int errCode and a string msg.
                // {"errCode":0,"msg":"ok"} calls onSuccess("ok"), any non-zero errCode calls
                // onError, and a parse error is only printed.
                try {
                    val activeResult = JSONObject(String(data))
                    val errCode = activeResult.getInt("errCode")
                    val msg = activeResult.getString("msg")
                    if (errCode == 0) {
                        activeCallback?.onSuccess(msg)
                    } else {
                        activeCallback?.onError(msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (GPT_EVENT_STATE_CHANGE == command && data != null ) {
            // The text must match a GptSimpleState constant name exactly; otherwise valueOf throws
            // IllegalArgumentException, which is not caught here.
            val state = GptSimpleState.valueOf(String(data))
            gptStateChangeListener?.onChange(state)
        }
        // Every command, handled or not, gets an empty array as its reply.
        return ByteArray(0)
    }
}
