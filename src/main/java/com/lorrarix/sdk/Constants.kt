/*
 * Gathers the SDK's fixed values in the companion object of an internal interface, so code in the
 * module reads them as Constants.NAME without an instance. They cover a version number, payload
 * keys, request types, negative result codes, event callback identifiers and activation file
 * locations.
 */
package com.lorrarix.sdk

internal interface Constants {

    companion object {
        const val VERSION = 1

        const val KEY_TYPE = "type"
        const val KEY_ERROR_CODE = "errorCode"

        const val TYPE_ACTIVATION = 0
        const val TYPE_LOGIN = 1
        const val TYPE_OTHER  = 100

        /**
         * The result codes are negative and consecutive, from -1024 down to -1026.
         */
        const val CODE_LANGUAGE_MODEL_NO_MATCH = -1024
        const val CODE_LANGUAGE_DISABLE = -1025
        const val CODE_CHECK_CONFIG_FAILED = -1026

        /**
         * Event identifiers run without gaps from 0xc9 (201) through 0xde (222), each value used
         * once, so a new event must take an unused value to stay distinct.
         */
        const val EVENT_CALLBACK_ON_LANGUAGE_CHANGE = 0xc9
        const val EVENT_CALLBACK_BUILD_INFO = 0xca // 构建信息
        const val EVENT_CALLBACK_AVAILABLE_WAKEUP_ENGINE = 0xcb
        const val EVENT_CALLBACK_CURRENT_WAKEUP_ENGINE = 0xcc
        const val EVENT_CALLBACK_DEFAULT_WAKEUP_WORD_MAP = 0xcd // 默认唤醒词
        const val EVENT_CALLBACK_ENGINE_TYPE = 0xce
        const val EVENT_CALLBACK_GUIDE_TIPS = 0xcf // 引导词
        const val EVENT_CALLBACK_ALL_WAKEUP_TIPS = 0xd0
        const val EVENT_CALLBACK_OFFLINE_TIPS = 0xd1
        const val EVENT_CALLBACK_ONLINE_TIPS = 0xd2
        const val EVENT_CALLBACK_SDKFLOATVIEW_CONFIG = 0xd3
        const val EVENT_CALLBACK_VOICE_EDITION = 0xd4
        const val EVENT_CALLBACK_MODEL_LIST = 0xd5
        const val EVENT_CALLBACK_HELP_FLOAT_VIEW_ENABLE = 0xd6
        const val EVENT_CALLBACK_ACTIVATE_SUCCESS = 0xd7
        const val EVENT_CALLBACK_MAIN_WAKEUP_WORDS = 0xd8
        const val EVENT_CALLBACK_WAKEUP_INCOMING_CMD = 0xd9
        const val EVENT_CALLBACK_SDK_FLOAT_VIEW_SHOW = 0xda
        const val EVENT_CALLBACK_ALL_WAKEUP_KEYWORD = 0xdb
        const val EVENT_CALLBACK_MAIN_WAKEUP_KEYWORD_CONFIG = 0xdc
        const val EVENT_CALLBACK_EXPIRE_INFO = 0xdd
        const val EVENT_CORE_EXIT = 0xde

        /**
         * Both full paths end in ACTIVATE_FILE_NAME, whose leading slash lets it be appended
         * straight onto a directory path.
         */
        const val ACTIVATE_FILE_PATH_APPLICATION = "/data/data/com.lorrarix.txz/.Config.dat"
        const val ACTIVATE_FILE_PATH_SDCARD = "/sdcard/txz/.Config.dat"

        const val ACTIVATE_FILE_NAME = "/.Config.dat"

        const val ACTION_INIT_RESPONSE = "init_response"
    }
}
