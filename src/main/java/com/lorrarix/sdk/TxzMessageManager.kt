/*
 * Connects a caller-supplied MessageTool to the service's messaging commands. registerMessageTool
 * stores the tool, registers a processor under "txz.message." and announces it. The processor then
 * sends incoming commands to the tool and returns its result, or true, as bytes. Contacts, the AI
 * name, command words and the recording state are pushed one-way. onReconnect resends the stored
 * tool and contacts.
 */
package com.lorrarix.sdk

import android.util.Log
import app.ipc.IpcSender
import app.ipc.toBytes
import app.ipc.toInt
import com.lorrarix.sdk.service.TXZService
import com.lorrarix.util.GsonUtil

class TxzMessageManager private constructor() {
    companion object {

        @JvmStatic
        public fun getInstance(): TxzMessageManager {
            // Elvis chain: returns the cached instance without locking, and builds and caches one
            // under the lock only if it is still absent.
            return instance ?: synchronized(this) {
                instance ?: TxzMessageManager().also {
                    instance = it
                }
            }
        }

        private var instance: TxzMessageManager? = null

        const val COMMAND_PREFIX = "txz.message."

        //注册消息收发工具
        const val CMD_REG_TOOL = "regTool"

        //设置可发送联系人
        const val CMD_SET_CONTACT = "setMsgContact"

        const val CMD_REG_ASR_CMD = "regAsrCmd"

        //指定Ai名字
        const val CMD_SET_AI_NAME = "setAiNAME"

        //通知tts的播报情况
        const val CMD_SET_RECORDING_STATE = "setRecordingState"

        // 收消息工具接口指令
        // 1. 语音识别有修改的命令词
        const val TOOL_CMD_SEND_ASR_CMD = "sendAsrCMD"

        // 2. 获取工具数据
        const val TOOL_CMD_GET_DATA = "getToolData"

        // 3. 拦截唤醒词
        const val TOOL_CMD_ON_INTERCEPT_WK = "interceptWakeUp"

        // 发送消息
        const val TOOL_CMD_SEND_MSG = "sendMSG"

        //其他工具指令
        const val TOOL_CMD_OTHER = "onOtherCmdReceive"


        // 消息类型：未知
        const val MSG_TYPE_UNKNOWN = 0
        // 消息类型：WhatsApp
        const val MSG_TYPE_WHATSAPP = 1
    }

    private var messageTool: MessageTool? = null

    /**
     * Holds the last list passed to setContact; null means none is set, so onReconnect skips
     * resending.
     */
    private var contacts: Array<String>? = null

    private val commandProcessor: TXZService.CommandProcessor = object : TXZService.CommandProcessor {
        /**
         * 收消息
         */
        public override fun process(packageName: String?, command: String?, data: ByteArray?): ByteArray? {
            Log.d(
                "TxzMessageManager",
                "process() called with: packageName = $packageName, command = $command, data = $data"
            )
            // A null command or an unregistered tool gives a null reply without calling anything.
            if (command == null) {
                return null
            }
            if (messageTool == null) {
                return null
            }

            when (command) {
                // This branch and the intercept and send branches require non-null data, since the
                // !! throws on null; the text is decoded as UTF-8.
                TOOL_CMD_SEND_ASR_CMD -> {
                    //这里是消息工具注册的MessageTool.onAsrCmd()函数
                    messageTool!!.onAsrCmd(String(data!!))
                    return true.toBytes()
                }

                TOOL_CMD_GET_DATA -> {
                    //这里是消息工具注册的MEssageTool.getData()函数
                    val type = data.toInt() ?: return null
                    return messageTool!!.getData(type)
                }

                // 拦截唤醒词
                TOOL_CMD_ON_INTERCEPT_WK -> {
                    //这里是工具注册的MessageTool.onInterceptWakeUp()
                    messageTool!!.onInterceptWakeUp(String(data!!))
                    return true.toBytes()
                }

                //发消息
                TOOL_CMD_SEND_MSG -> {
                    //这里是消息工具注册的MEssageTool.sendMsg函数
                    messageTool!!.sendMsg(String(data!!))
                    return true.toBytes()
                }

                TOOL_CMD_OTHER -> {
                    //这里是消息工具注册的MEssageTool.onOtherCmdReceive函数
                    val type = data.toInt() ?: return null
                    messageTool!!.onOtherCmdReceive(type)
                    return true.toBytes()
                }
            }
            // Unknown commands also get a null reply.
            return null
        }
    }

    protected fun onReconnect() {
        if (messageTool != null) {
            // Registering again also re-registers the processor and resends regTool.
            registerMessageTool(messageTool!!)
        }
        if (contacts != null) {
            setContact(contacts)
        }
    }

    /**
     * 消息收发接口
     */
    interface MessageTool {
        // 1. 语音识别有修改的命令词
        //接收到修改的指令命令词
        fun onAsrCmd(cmd: String?)

        // 获取数据
        fun getData(type: Int): ByteArray?

        // 拦截唤醒词
        //拦截唤醒词
        fun onInterceptWakeUp(word: String?)

        //发消息
        fun sendMsg(target: String?)

        //接收新指令
        fun onOtherCmdReceive(cmd: Int)
    }

    /**
     * 注册消息收发接口
     */
    fun registerMessageTool(tool: MessageTool) {
        this.messageTool = tool
        // The processor is registered before regTool is sent, so commands that follow the
        // announcement have a handler.
        TXZService.setCommandProcessor(COMMAND_PREFIX, commandProcessor)
        IpcSender.getInstance().send("com.lorrarix.txz", COMMAND_PREFIX + CMD_REG_TOOL, null)
    }

    /**
     * 设置发送消息的联系人
     * @param contentList 联系人数组
     */
    fun setContact(contentList: Array<String>?) {
        this.contacts = contentList
        // Null clears the stored list and sends a null payload; otherwise the array is sent as
        // JSON, e.g. ["a","b"].
        val data = if (contentList == null) null else GsonUtil.toJson<Array<String>>(contentList).toBytes()
        IpcSender.getInstance().send("com.lorrarix.txz", COMMAND_PREFIX + CMD_SET_CONTACT, data)
    }

    /**
     * 设置Ai名字
     */
    fun setAiName(name: String) {
        // The name is not stored, so unlike the tool and contacts, onReconnect does not resend it.
        IpcSender.getInstance().send("com.lorrarix.txz", COMMAND_PREFIX + CMD_SET_AI_NAME, name.toBytes())
    }

    /**
     * 设置命令词
     * @param cmds map的值为一个数组型的命令词
     */
    fun setAsrCmds(cmds: java.util.HashMap<String, Array<String>>) {
        // Gson turns the map into a JSON object whose values are arrays of command words.
        val jsonStr = GsonUtil.toJson<HashMap<String, Array<String>>>(cmds)
        IpcSender.getInstance()
            .send("com.lorrarix.txz", "$COMMAND_PREFIX$CMD_REG_ASR_CMD", jsonStr.toBytes())
    }

    /**
     * 通知TTS播报状态
     * @param recording
     */
    fun setRecordingState(recording: Boolean) {
        IpcSender.getInstance()
            .send("com.lorrarix.txz", COMMAND_PREFIX + CMD_SET_RECORDING_STATE, recording.toBytes())
    }
}
