/*
 * Watches dispatcher messages that may change activation and broadcasts the current state to one
 * consumer package when it differs from the last state sent. init registers the receiver once;
 * each matching message then goes through notifyIfChanged, which reads ConfigManager and calls
 * broadcastState.
 */
package com.pelvador.radio.activation

import android.content.Context
import android.content.Intent
import com.pelvador.radio.utils.MsgDispatcher
import com.lorrarix.comm.config.ConfigManager
import com.lorrarix.util.LogUtil

object ActivationBridge {

    private const val TAG = "ActivationBridge"

    private const val CONSUMER_PACKAGE = "com.lorrarix.weather"

    const val ACTION = "com.pelvador.radio.action.ACTIVATION_CHANGED"

    const val EXTRA_IS_ACTIVE = "is_active"

    const val PERMISSION = "com.pelvador.radio.permission.ACTIVATION"

    @Volatile
    private var initialized = false

    /**
     * Null until the first broadcast, so the first matching message always broadcasts, whatever
     * the state is.
     */
    @Volatile
    private var lastActive: Boolean? = null

    @JvmStatic
    fun init(context: Context) {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            // The receiver lambda keeps this context, so the application context is held rather
            // than the caller's.
            val appContext = context.applicationContext ?: context
            try {
                MsgDispatcher.getInstance().addMsgReceiver { data: MsgDispatcher.MsgData? ->
                    data ?: return@addMsgReceiver
                    val type = data.type
                    if (isActivationStateMsg(type)) {
                        LogUtil.i(TAG, "activation related msg type: $type")
                        notifyIfChanged(appContext)
                    }
                }
                // Set only after registering succeeds, so a failed registration lets a later init
                // call try again.
                initialized = true
                LogUtil.d(TAG, "init ok")
            } catch (t: Throwable) {
                LogUtil.e(TAG, "dispatch activation msg failed", t)
            }
        }
    }

    private fun notifyIfChanged(context: Context) {
        val active = ConfigManager.INSTANCE.isActive()
        // For example, null then true broadcasts and stores true; a second true is skipped; a
        // later false broadcasts again.
        if (lastActive == active) {
            LogUtil.d(TAG, "state unchanged: $active, skip broadcast")
            return
        }
        lastActive = active
        broadcastState(context, active)
    }

    private fun broadcastState(context: Context, isActive: Boolean) {
        val intent = Intent(ACTION).apply {
            // setPackage limits delivery to the consumer package, and the permission argument
            // limits it further to receivers holding PERMISSION.
            setPackage(CONSUMER_PACKAGE)
            putExtra(EXTRA_IS_ACTIVE, isActive)
        }
        try {
            context.sendBroadcast(intent, PERMISSION)
            LogUtil.d(TAG, "broadcast ACTIVATION_CHANGED isActive=$isActive")
        } catch (e: Throwable) {
            LogUtil.e(TAG, "sendBroadcast failed", e)
        }
    }

    // Message types that may change the activation state
    private fun isActivationStateMsg(type: Int): Boolean {
        return type == MsgDispatcher.MsgData.TYPE_ACTIVATE_SUCCESS ||
                type == MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE ||
                type == MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_UN_ACTIVATE ||
                type == MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE ||
                type == MsgDispatcher.MsgData.TYPE_UPDATE_ACTIVE_STATUS
    }
}
