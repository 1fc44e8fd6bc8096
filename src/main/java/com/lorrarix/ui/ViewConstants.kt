/*
 * Shared string constants for the chat view protocol: message types (TYPE_*), actions to perform
 * (ACTION_*), payload keys (KEY_*) and state types. They sit in an interface's companion object,
 * so callers write ViewConstants.NAME.
 */
package com.lorrarix.ui

interface ViewConstants {
    companion object {
        /**
         * The value is "fromSys" while TYPE_CHAT_FROM_SYS holds "toSys"; compare against the
         * constant, never a literal guessed from the name.
         */
        const val TYPE_CHAT_TO_SYS = "fromSys"
        const val TYPE_CHAT_TO_SYS_PART = "toSysPart"
        const val TYPE_CHAT_FROM_SYS = "toSys"
        const val TYPE_CHAT_WEATHER = "weather"
        const val TYPE_CHAT_TIP = "tip"
        const val TYPE_CHAT_STOCK = "stock"
        const val TYPE_CHAT_ACTIVE_CARE = "active_care"
        const val TYPE_CHAT_LONG_TEXT_CARD = "longTextCard"
        const val TYPE_CHAT_FATIGUE_REMINDER = "fatigueReminder"
        const val TYPE_SETTING_ABILITY = "ability"

        /*悬浮子，类型*/
        const val TYPE_FLOATING_TEXT = "floating_text"

        /*设置方向位置*/
        const val TYPE_SETTING_DIRECTION = "direction"
        const val TYPE_USER_EDUCATION = "userEducation"
        const val ACTION_ADD_MSG = "addMsg"
        const val ACTION_ADD_THINKING_MSG = "addThinkingMsg"
        const val ACTION_SNAP_PAGE = "snapPage"
        const val ACTION_KEY_EVENT = "onKeyEvent"
        const val ACTION_UPDATE_VOLUME = "updateVolume"
        const val ACTION_UPDATE_STATE = "updateState"
        const val ACTION_SEND_INFO = "sendInformation"
        const val ACTION_SET_CONFIG = "setConfig"
        const val ACTION_UPDATE_PROGRESS = "updateProgress"
        const val ACTION_UPDATE_ITEM_SELECT = "updateItemSelect"
        /**
         * State types, a separate group from the chat message TYPE_ values above.
         */
        const val STATE_TYPE_RECORD = "record"
        const val STATE_TYPE_WHEEL_CONTROL = "wheelControl"
        const val TYPE_FULL_LIST = "list"

        const val TYPE_JSON_DATA = "json"
        const val TYPE_ADD_DATA = "data"
        const val TYPE_THINKING_MSG = "thinkingMsg"
        const val KEY_ACTION = "action"
        const val KEY_NEXT = "next"
        const val KEY_KEYEVENT = "keyEvent"
        const val KEY_UPDATE = "update"
        /**
         * Same value as KEY_TYPE, so the two keys cannot be told apart in one payload.
         */
        const val KEY_CONFIG_TYPE = "type"
        /**
         * Shares the string "data" with TYPE_ADD_DATA.
         */
        const val KEY_CONFIG_VALUE = "data"

        const val KEY_VALUE = "value"
        const val KEY_SECTION = "selection"
        const val KEY_TYPE = "type"
        /**
         * The only Int here; every other constant is a String.
         */
        const val MSG_DATA_TYPE_HELP = 6
    }
}
