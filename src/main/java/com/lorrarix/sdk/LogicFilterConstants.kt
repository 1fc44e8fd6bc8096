/*
 * Defines log filter tags as string constants; the four process tags end in "::" so a step name
 * can follow, while the core step tag stands alone.
 */
package com.lorrarix.sdk

internal interface LogicFilterConstants {

    companion object {

        const val LOGIC_FILTER_CORE_STEP_LOG_FILTER = "CoreStepLogFilter"
        const val LOGIC_FILTER_WAKEUP_PROCESS = "WakeupProcess::"
        const val LOGIC_FILTER_INITIALIZATION_PROCESS = "InitializationProcess::"
        const val LOGIC_FILTER_GPT_CHAT_PROCESS = "GptChatProcess::"
        const val LOGIC_FILTER_ASR_PROCESS = "AsrProcess::"
    }
}
