/*
 * Forwards string resource replacements and wake-up word filters to the com.lorrarix.txz process
 * as JSON over IPC, and keeps what was sent so onReconnectTXZ can resend it. Each non-null
 * resource update is appended to a list and pushed at once, and on reconnect the whole list is
 * pushed again in insertion order. Each filter keeps only its latest list, and passing null clears
 * it without sending anything.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import com.lorrarix.sdk.bean.UpdateResourceParam
import org.json.JSONArray
import org.json.JSONObject

object TXZResourceManager {

    /**
     * Grows with each non-null update and is not cleared in this object, so several updates for
     * one language are all replayed, oldest first.
     */
    private val pendingResourceParams = mutableListOf<UpdateResourceParam>()
    private var wakeupWordList:List<String>?=null
    private var wakeupIdList:List<String>?=null
    @Synchronized
    fun onReconnectTXZ() {
        if (pendingResourceParams.isNotEmpty()) {
            pendingResourceParams.forEach { updateResourceParam ->
                pushResourceUpdate(updateResourceParam)
            }
        }
        wakeupWordList?.let {
            filterJinShouZhiWakeupCommand(it)
        }
        wakeupIdList?.let {
            filterJinShouZhiWakeupCommandById(it)
        }

    }
    /**
     * 离线/在线指令识别替换默认打开关闭的指令字符串资源
     */
    @Synchronized
    fun replaceStringResource(updateResourceParam: UpdateResourceParam?) {
        // A null param is left out of the replay list but is still sent below as a command with a
        // null payload.
        if (updateResourceParam != null) {
            pendingResourceParams.add(updateResourceParam)
        }
        pushResourceUpdate(updateResourceParam)
    }

    @Synchronized
    private fun pushResourceUpdate(updateResourceParam: UpdateResourceParam?) {
        // Example: language "en" with a resource object becomes {"language":"en","resource":{...}}
        // encoded as UTF-8 bytes; a null param leaves params null.
        val params = updateResourceParam?.let {
            JSONObject().apply {
                put("language", updateResourceParam.language)
                put("resource", updateResourceParam.jsonObject)
            }.toString().toByteArray()
        }
        IpcSender.getInstance().sendCommand(
            "com.lorrarix.txz",
            "txz.resource.updateResource",
            params
        )
    }

    /**
     * 指定唤醒套装中的唤醒词(优先满足唤醒词列表中的顺序)
     * @param wordList
     */
    fun filterJinShouZhiWakeupCommand(wordList: List<String>?) {
        // Stored before the null check, so a null list also clears the value that onReconnectTXZ
        // would resend.
        wakeupWordList = wordList
        if (wordList == null) return
        val jsonArray = JSONArray()
        // The JSON array keeps the list order, so ["a","b"] stays in that order for the receiver.
        for (word in wordList) {
            jsonArray.put(word)
        }
        IpcSender.getInstance().sendCommand(
            "com.lorrarix.txz",
            "txz.resource.filterJinShouZhiWakeupCommand",
            jsonArray.toString().toByteArray()
        )
    }

    /**
     * 指定唤醒套装中的唤醒词id(优先满足唤醒词列表中的顺序)
     * @param idList
     */
    fun filterJinShouZhiWakeupCommandById(idList: List<String>?) {
        // Same pattern as the word filter: store first, so null clears the replay value and sends
        // nothing.
        wakeupIdList = idList
        if (idList == null) return
        val jsonArray = JSONArray()
        for (id in idList) {
            jsonArray.put(id)
        }
        IpcSender.getInstance().sendCommand(
            "com.lorrarix.txz",
            "txz.resource.filterJinShouZhiWakeupCommandById",
            jsonArray.toString().toByteArray()
        )
    }
}
