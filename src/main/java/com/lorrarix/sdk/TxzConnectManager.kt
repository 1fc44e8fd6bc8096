/*
 * Relays data between the caller and a long-lived server connection held by the service package.
 * Outgoing packs are serialized to JSON and sent one-way under a push command that encodes the
 * retry choice. Incoming messages arrive through a TXZService processor. Each is split into a
 * command id and a body and passed to the single stored observer, whose returned bytes become the
 * reply. The observer field is shared by setLongConnectObserver, the processor and onReconnect,
 * which replays it to restore the remote flag and the local registration.
 */
package com.lorrarix.sdk

import app.ipc.IpcSender
import app.ipc.subBytes
import app.ipc.toBytes
import com.lorrarix.sdk.bean.DataPack
import com.lorrarix.sdk.service.TXZService
import com.lorrarix.util.ByteStreamUtil
import com.lorrarix.util.GsonUtil

/**
 * 服务器长链接管理器
 */
class TxzConnectManager private constructor() {
    companion object {
        const val COM_PROCESSOR_PREFIX = "txz.longConnect."

        // 推送
        const val MODULE_PUSH = "push."
        const val PUSH_CMD_WITHOUT_RETRY = "retryFalse"
        const val PUSH_CMD_NEED_RETRY = "retryTrue"

        //长链接监听
        const val MODULE_MONITOR = "monitor."
        const val MONITOR_CMD_SET = "setObserver"

        const val COMMAND_PREFIX = "txz.connect."

        //消息回调
        const val CMD_ON_MESSAGE = "onMessage"


        @Volatile
        private var instance: TxzConnectManager? = null

        @JvmStatic
        fun getInstance(): TxzConnectManager {
            // Double-checked locking: the unlocked check skips the lock once the instance exists,
            // and the locked check keeps two threads from both constructing one.
            if (instance == null) {
                synchronized(TxzConfigManager::class.java) {
                    if (instance == null) {
                        instance = TxzConnectManager()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 向长链接推送一个数据
     * @param dataPack 推送数据结构
     * @param needRetry 是否需要重试，默认为false
     */
    @JvmOverloads
    fun sendData(dataPack: DataPack, needRetry: Boolean = false) {
        val msg = GsonUtil.toJson(dataPack).toByteArray()
        val msgCmd: String
        // With needRetry true the command is "txz.connect.push.retryTrue"; otherwise it is
        // "txz.connect.push.retryFalse".
        msgCmd = if (needRetry)
            COMMAND_PREFIX + MODULE_PUSH + PUSH_CMD_NEED_RETRY
        else
            COMMAND_PREFIX + MODULE_PUSH + PUSH_CMD_WITHOUT_RETRY
        IpcSender.getInstance().send("com.lorrarix.txz", msgCmd, msg)
    }

    private var observer: ConnectObserver? = null

    private val commandProcessor =
        TXZService.CommandProcessor { packageName, command, data ->
            // 收到长链接中转数据
            when (command) {
                // onMessage 数据布局：
                // 即 data[0:3]: Int cmd
                //     data[4:n]: byte[] data
                CMD_ON_MESSAGE -> {
                    if (data == null) {
                        return@CommandProcessor null
                    }
                    // For a 6-byte payload, bytes 0 to 3 become cmd through ByteStreamUtil.toInt,
                    // and bytes 4 to 5 become a 2-byte body.
                    val cmd = ByteStreamUtil.toInt(data.subBytes(0,4))
                    val body = data.subBytes(4)
                    // With no observer the safe call yields null, so no reply bytes go back.
                    return@CommandProcessor observer?.onMessage(cmd, body)
                }
            }
            null
        }

    fun setLongConnectObserver(observer: ConnectObserver?) {
        this.observer = observer
        // Tells the service whether an observer exists, then registers or removes the local
        // processor; passing null clears both.
        IpcSender.getInstance()
            .send(
                "com.lorrarix.txz",
                COMMAND_PREFIX + MODULE_MONITOR + MONITOR_CMD_SET,
                (observer != null).toBytes()
            )
        if (observer == null) {
            TXZService.setCommandProcessor(COM_PROCESSOR_PREFIX, null)
        } else {
            TXZService.setCommandProcessor(COM_PROCESSOR_PREFIX, commandProcessor)
        }
    }

    protected fun onReconnect() {
        if (observer != null) {
            setLongConnectObserver(observer)
        }
    }

    interface ConnectObserver {
        /**
         * 收到来自长链接的数据
         * @param cmd 消息 id
         * @param data 具体消息体
         * @return 若回传的消息实体，可在此返回，否则返回 null，或 new byte[0]
         */
        fun onMessage(cmd: Int, data: ByteArray?): ByteArray?
    }
}
