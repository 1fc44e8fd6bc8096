/*
 * Wraps the user-experience-improvement agreement exchanged with the service package over
 * IpcSender. A blocking request reads the current choice, and a one-way send stores a new one.
 * Change events come back through a TXZService command processor. Setting a listener stores it in
 * agreementListener and registers that processor under the event prefix, so events reach the
 * listener only after that call.
 */
package com.lorrarix.sdk

import android.util.Log
import app.ipc.IpcSender
import app.ipc.toBoolean
import app.ipc.toBytes
import com.lorrarix.sdk.service.TXZService

/**
 * 用户协议
 */
object TxzAgreementManager {

    const val COMMAND_IS_AGREE_USER_EXPERIENCE_IMPROVEMENT_PROGRAM =
        "txz.sdk.agreement.isAgreeUserExperienceImprovementProgram"
    const val COMMAND_SET_AGREE_USER_EXPERIENCE_IMPROVEMENT_PROGRAM =
        "txz.sdk.agreement.setAgreeUserExperienceImprovementProgram"

    //监听系统协议状态是否被改变
    const val COMMAND_EVENT_ON_AGREEMENT_CHANGE =
        "txz.agreement.event.onAgreementChange"

    /**
     * 是否同意用户体验改进计划
     */
    fun isAgreeUserExperienceImprovementProgram(): Boolean {
        // Blocks on a request with an empty payload; a null reply means no answer and makes the
        // method return false.
        val reply = IpcSender.getInstance()
            .request(
                "com.lorrarix.txz",
                COMMAND_IS_AGREE_USER_EXPERIENCE_IMPROVEMENT_PROGRAM,
                ByteArray(0)
            )
        Log.d("AgreementManager", "isAgreeUserExperienceImprovementProgram: data=${reply?.boolean}")
        return reply?.boolean ?: false
    }

    /**
     * 设置用户对用户体验改进计划的意向
     */
    fun setAgreeUserExperienceImprovementProgram(agree: Boolean) {
        Log.d("AgreementManager", "setAgreeUserExperienceImprovementProgram: agree=$agree")
        // One-way send: no reply is read, so the caller gets no confirmation that the choice was
        // stored.
        IpcSender.getInstance().send(
            "com.lorrarix.txz",
            COMMAND_SET_AGREE_USER_EXPERIENCE_IMPROVEMENT_PROGRAM,
            agree.toBytes()
        )
    }

    private var agreementListener: OnAgreementChangeListener? = null

    /**
     * 设置用户协议的监听
     */
    fun setOnAgreementChangeListener(onAgreementChangeListener: OnAgreementChangeListener) {
        Log.d("AgreementManager", "setOnAgreementChangeListener: ")
        agreementListener = onAgreementChangeListener
        // This prefix plus the bare name "onAgreementChange" matched in handleAgreementCommand
        // equals COMMAND_EVENT_ON_AGREEMENT_CHANGE.
        TXZService.setCommandProcessor("txz.agreement.event.", commandProcessor)
    }

    private val commandProcessor = TXZService.CommandProcessor { packageName: String?, command: String?, data: ByteArray? ->
        handleAgreementCommand(packageName, command, data)
    }

    private fun handleAgreementCommand(
        packageName: String?,
        command: String?,
        data: ByteArray?
    ): ByteArray? {
        when (command) {
            "onAgreementChange" -> {
                Log.d("AgreementManager", "command = onAgreementChange, data = $data")
                // Null data is reported to the listener as false rather than skipped.
                val agree = data?.toBoolean() ?: false
                agreementListener?.onAgreementChange(agree)
            }
        }
        // Returns null for every command, so the sender gets no reply payload.
        return null
    }

    /**
     * 用户协议变更监听
     */
    interface OnAgreementChangeListener{
        /**
         * 改进计划协议变更
         * @param agree   是否同意改进计划
         */
        fun onAgreementChange(agree: Boolean)
    }
}
