/*
 * Stores and reads app settings in Android SharedPreferences. The object holds the key strings
 * plus typed put/get methods. All of them except putString with spName and getAll act on one fixed
 * preferences file; those two take the file name from the caller. Every put writes through
 * commit(), so it blocks the calling thread until the write finishes and returns whether it
 * succeeded. The top-level String extensions at the end use the receiver string as the key and
 * forward to the fixed-file methods, dropping the success flag of each put.
 */
package com.lorrarix.util

import android.content.Context

/**
 * SharedPreference工具类
 */
object SharedPreferenceUtil {
    const val FILE_NAME_PUSH = "file_name_push"
    /**
     * The string values, not the constant names, are what get written to disk. Editing a value
     * therefore leaves data saved under the old value unreadable. Values need not match names:
     * KEY_IS_USING_GPT and LAST_SKILL_CENTER_VIEW_INDEX store lowercase strings.
     */
    const val KEY_CUSTOM_GPT_WAKEUP_WORD = "KEY_CUSTOM_GPT_WAKEUP_WORD"
    const val KEY_CUSTOM_DEEPSEEK_WAKEUP_WORD = "KEY_CUSTOM_DEEPSEEK_WAKEUP_WORD"
    const val KEY_DEEP_THINKING = "KEY_DEEP_THINKING"
    const val KEY_FLOAT_VIEW_CLOSE_TIMES = "KEY_FLOAT_VIEW_CLOSE_TIMES"
    const val KEY_FLOAT_VIEW_CLOSE_TIMES_FREE = "KEY_FLOAT_VIEW_CLOSE_TIMES_FREE"
    const val KEY_HAS_SHOW_FLOAT_VIEW_FREE = "KEY_HAS_SHOW_FLOAT_VIEW_FREE"
    const val KEY_FLOAT_VIEW_SHOW_TIME = "KEY_FLOAT_VIEW_SHOW_TIME"
    const val KEY_FLOAT_VIEW_DISTANCE = "KEY_FLOAT_VIEW_DISTANCE"
    const val KEY_FLOAT_VIEW_SHOW_ID = "KEY_FLOAT_VIEW_SHOW_ID"
    const val KEY_CURRENT_SKIN_ID = "KEY_CURRENT_SKIN_ID"
    const val KEY_CURRENT_SKIN_APPID = "KEY_CURRENT_SKIN_APPID"
    const val KEY_USING_UNIVERSAL_SKIN = "KEY_USING_UNIVERSAL_SKIN"
    const val KEY_CURRENT_SKIN_PATH = "KEY_CURRENT_SKIN_PATH"
    const val LAST_SKILL_CENTER_VIEW_INDEX = "last_skill_center_view_index"
    const val KEY_USER_EDUCATION_ENABLE = "KEY_USER_EDUCATION_ENABLE"
    const val KEY_USER_EDUCATION_COMMAND_USE_COUNT_NO_PERMISSION = "KEY_USER_EDUCATION_COMMAND_USE_COUNT_NO_PERMISSION"
    const val KEY_GPT_NUMBER_OF_USE = "KEY_GPT_NUMBER_OF_USE"
    const val KEY_GPT_NON_AVAILABLE_NUMBER = "KEY_GPT_NON_AVAILABLE_NUMBER"
    const val KEY_HELP_GPT_LAST_SHOW_TIME = "KEY_HELP_GPT_LAST_SHOW_TIME"
    const val KEY_HELP_GPT_IS_NEW_USER = "KEY_HELP_GPT_IS_NEW_USER"
    const val KEY_HELP_IS_SHOW_CANCEL_DIALOG = "KEY_HELP_IS_SHOW_CANCEL_DIALOG"
    const val KEY_PERSONALIZATION_GPT = "KEY_PERSONALIZATION_GPT"
    const val KEY_PERSONALIZATION_DEEPSEEK = "KEY_PERSONALIZATION_DEEPSEEK"
    const val KEY_LAUNCH_VOICE_ASSISTANT_TIMES = "KEY_LAUNCH_VOICE_ASSISTANT_TIMES"
    const val KEY_NEED_SHOW_ACTIVATE_SUCCESS_RESULT = "KEY_NEED_SHOW_ACTIVATE_SUCCESS_RESULT"
    const val KEY_ACTIVATE_DISTANCE = "KEY_ACTIVATE_DISTANCE"
    const val KEY_ACTIVATE_ACTIVATE_CODE_SUCCESS = "KEY_ACTIVATE_ACTIVATE_CODE_SUCCESS"
    const val KEY_ACTIVATE_IS_SHOW_ACTIVATE = "KEY_ACTIVATE_IS_SHOW_ACTIVATE"
    const val KEY_ACTIVATE_IS_SHOW_RENEW = "KEY_ACTIVATE_IS_SHOW_RENEW"
    const val KEY_ACTIVATE_IS_SHOW_OUT_OF_DATE = "KEY_ACTIVATE_IS_SHOW_OUT_OF_DATE"
    const val KEY_ACTIVATE_ERROR_COUNT = "KEY_ACTIVATE_ERROR_COUNT"
    const val KEY_ACTIVATE_EXCEED = "KEY_ACTIVATE_EXCEED"
    const val KEY_ACTIVATE_ERROR_TIME = "KEY_ACTIVATE_ERROR_TIME"
    const val KEY_ACTIVATE_SHOW_USER_EXPERIENCE_DIALOG_COUNT = "KEY_ACTIVATE_SHOW_USER_EXPERIENCE_DIALOG_COUNT"
    const val KEY_ACTIVATE_RENEW_SHOW_TIME = "KEY_ACTIVATE_RENEW_SHOW_TIME"
    const val KEY_ACTIVATE_AGREE_TO_USER_EXPERIENCE_PROGRAM = "KEY_ACTIVATE_AGREE_TO_USER_EXPERIENCE_PROGRAM"
    const val KEY_ACTIVATE_AGREE_TO_USER_PRIVACY_AUTHORIZATION = "KEY_ACTIVATE_AGREE_TO_USER_PRIVACY_AUTHORIZATION"
    const val KEY_ACTIVATE_USER_EXPERIENCE_DIALOG_ENABLED = "KEY_ACTIVATE_USER_EXPERIENCE_DIALOG_ENABLED"
    const val KEY_ACTIVATE_USER_EXPERIENCE_NEED_OPEN = "KEY_ACTIVATE_USER_EXPERIENCE_NEED_OPEN"
    const val KEY_ACTIVATE_USER_EXPERIENCE_REMIND_LATER = "KEY_ACTIVATE_USER_EXPERIENCE_REMIND_LATER"
    const val KEY_ACTIVATE_GUIDE_SELECTED_LANG = "KEY_ACTIVATE_GUIDE_SELECTED_LANG"
    const val KEY_MODEL_SHOW_DIALOG = "KEY_MODEL_SHOW_DIALOG"
    const val KEY_LAST_UPDATE_VOICEPRINT_TIME = "KEY_LAST_UPDATE_VOICEPRINT_TIME"
    const val KEY_CONFIG_LANG = "KEY_CONFIG_LANG"
    const val KEY_CONFIG_LANG_MODEL = "KEY_CONFIG_LANG_MODEL"
    const val KEY_IS_USING_GPT = "key_is_using_gpt"
    const val KEY_INTENT_ENHANCEMENT = "KEY_INTENT_ENHANCEMENT"
    const val KEY_ENABLE_ONLINE_NLU = "KEY_ENABLE_ONLINE_NLU"
    const val KEY_ONLINE_NLU_SUPPORTED_LANGUAGES = "KEY_ONLINE_NLU_SUPPORTED_LANGUAGES"
    const val KEY_CHECK_WAKEUP_WORD_IS_LEARNED = "KEY_CHECK_WAKEUP_WORD_IS_LEARNED"
    const val KEY_HAD_SET_DEFAULT_MUSIC_TOOL = "KEY_HAD_SET_DEFAULT_MUSIC_TOOL"
    const val KEY_HAD_SET_DEFAULT_NAVIGATION_TOOL = "KEY_HAD_SET_DEFAULT_NAVIGATION_TOOL"
    const val KEY_SET_DEFAULT_MUSIC_TOOL = "KEY_SET_DEFAULT_MUSIC_TOOL"
    const val KEY_SET_DEFAULT_VIDEO_TOOL = "KEY_SET_DEFAULT_VIDEO_TOOL"
    const val KEY_SET_DEFAULT_NAVIGATION_TOOL = "KEY_SET_DEFAULT_NAVIGATION_TOOL"
    const val KEY_REPORT_APK_REPORT_VERSION = "KEY_REPORT_APK_REPORT_VERSION"
    const val KEY_REPORT_ALL_ENGINE_ASR_TIMES = "KEY_REPORT_ALL_ENGINE_ASR_TIMES"
    const val KEY_REPORT_REPORT_ASR_TEXT_ENABLE = "KEY_REPORT_REPORT_ASR_TEXT_ENABLE"
    const val KEY_ASR_DEFAULT_LANGUAGE = "KEY_ASR_DEFAULT_LANGUAGE"
    const val KEY_LLM_COST_CONFIG = "KEY_LLM_COST_CONFIG"
    const val KEY_GUIDE_WAKEUP_HIT_LIST = "KEY_GUIDE_WAKEUP_HIT_LIST"
    const val KEY_GUIDE_GPS_CHECK = "KEY_GUIDE_GPS_CHECK"
    const val KEY_GPT_IS_SHOW_GPT_OUT_OF_DATE = "KEY_GPT_IS_SHOW_GPT_OUT_OF_DATE"
    const val KEY_SERVICE_FORCE_BACKGROUND = "KEY_SERVICE_FORCE_BACKGROUND"
    const val KEY_LANG_LAST_USE_LANG = "KEY_LANG_LAST_USE_LANG"
    const val KEY_SYSTEM_LANG_LAST = "KEY_SYSTEM_LANG_LAST"
    const val KEY_GPT_BOOT_NON_MEMBER_IS_NEED_TIPS = "KEY_GPT_BOOT_NON_MEMBER_IS_NEED_TIPS"
    const val KEY_GPT_MEMBER_INFO = "KEY_GPT_MEMBER_INFO"
    const val KEY_GPT_MEMBER_QRCODE_URL = "KEY_GPT_MEMBER_QRCODE_URL"
    const val KEY_GPT_AVAILABLE_LANGUAGE = "KEY_GPT_AVAILABLE_LANGUAGE"
    const val KEY_GPT_SUPPORT_AVAILABLE_LANGUAGE = "KEY_GPT_SUPPORT_AVAILABLE_LANGUAGE"
    const val KEY_GPT_COMMANDS = "KEY_GPT_COMMANDS"
    const val KEY_GPT_CMD_EXECUTE_TIMES = "KEY_GPT_CMD_EXECUTE_TIMES"
    const val KEY_GPT_FIRST_SESSION = "KEY_GPT_FIRST_SESSION"
    const val KEY_VIDEO_YOUTUBE_DATA_REGION = "KEY_VIDEO_YOUTUBE_DATA_REGION"
    const val KEY_SPOTIFY_LAST_TOKEN_TIME = "KEY_SPOTIFY_LAST_TOKEN_TIME"
    const val KEY_ONLINE_SEARCH = "KEY_ONLINE_SEARCH"
    const val KEY_SHOW_FATIGUE_REMINDER = "KEY_SHOW_FATIGUE_REMINDER"
    const val KEY_TTS_MARKETING_ID = "KEY_TTS_MARKETING_ID"
    const val KEY_GPT_80_PERCENT_USAGE_TIPS_TIME = "KEY_GPT_80_PERCENT_USAGE_TIPS_TIME"
    const val ACTIVE_BUTTON_DISABLE_TIME = "ACTIVE_BUTTON_DISABLE_TIME"
    const val KEY_RECORD_WIN_GO_TO_AIPAL = "KEY_RECORD_WIN_GO_TO_AIPAL"
    const val KEY_SAVE_LAST_GPS = "KEY_SAVE_LAST_GPS"
    const val KEY_SHORT_TERM_MEMORY = "KEY_SHORT_TERM_MEMORY"
    const val KEY_SHORT_MEMORY_ID = "KEY_SHORT_MEMORY_ID"
    const val KEY_SKILL_INSTRUCTION_WEL_NICK_NAME = "KEY_SKILL_INSTRUCTION_WEL_NICK_NAME"
    const val KEY_SKILL_INSTRUCTION_WEL_SENTENCE = "KEY_SKILL_INSTRUCTION_WEL_SENTENCE"
    const val KEY_SKILL_INSTRUCTION_WEL_USE_RECORDING = "KEY_SKILL_INSTRUCTION_WEL_USE_RECORDING"
    const val KEY_SKILL_IF_AUTHORIZED_CHAT_APP = "KEY_SKILL_IF_AUTHORIZED_CHAT_APP"
    /**
     * The stored key spells CHATAPP without an underscore. Any code that reads this setting
     * through a literal string must use this exact value rather than a spelling derived from the
     * constant name.
     */
    const val KEY_SKILL_IF_AUTOBOOT_CHAT_APP = "KEY_SKILL_IF_AUTOBOOT_CHATAPP"
    const val KEY_SKILL_IF_OPEN_CHAT_APP_TTS = "KEY_SKILL_IF_OPEN_CHAT_APP_TTS"
    const val KEY_SKILL_ACCESSIBILITY_SWITCH = "KEY_SKILL_ACCESSIBILITY_SWITCH"
    const val KEY_SKILL_DELETE_CHAT_APP_CONFIG = "KEY_SKILL_DELETE_CHAT_APP_CONFIG"
    const val KEY_TURN_OFF_ACCESSIBILITY_BY_CLICK = "KEY_TURN_OFF_ACCESSIBILITY_BY_CLICK"

    /**
     * Lets a caller tell a key that was never written apart from one stored with a value equal to
     * the default; the typed getters return defValue in both cases.
     */
    @JvmStatic
    fun containsKey(context: Context, key: String?): Boolean {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).contains(key)
    }

    /**
     * commit() writes synchronously, so calling this from the main thread blocks it for disk I/O;
     * a false result means the write failed. Under the SharedPreferences contract, a null value
     * removes the key, after which getString returns defValue.
     */
    @JvmStatic
    fun putString(context: Context, key: String?, value: String?): Boolean {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    /**
     * Returns defValue when the key is absent. If the key holds a value of another type,
     * SharedPreferences throws ClassCastException, and nothing here catches it.
     */
    @JvmStatic
    fun getString(context: Context, key: String?, defValue: String?): String? {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).getString(key, defValue)
    }

    /**
     * Each key keeps only its latest value. Writing a Boolean over a key that held another type
     * replaces that value and changes which getter can read it.
     */
    @JvmStatic
    fun putBoolean(context: Context, key: String?, value: Boolean): Boolean {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit()
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String?, defValue: Boolean): Boolean {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).getBoolean(key, defValue)
    }

    /**
     * No increment helper exists. A getInt followed by putInt is not atomic, so two threads
     * updating the same counter can lose one of the updates.
     */
    @JvmStatic
    fun putInt(context: Context, key: String?, value: Int): Boolean {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).edit().putInt(key, value).commit()
    }

    @JvmStatic
    fun getInt(context: Context, key: String?, defValue: Int): Int {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).getInt(key, defValue)
    }

    /**
     * Int and Long are separate stored types. A value written with putLong must be read back with
     * getLong; getInt on the same key throws ClassCastException.
     */
    @JvmStatic
    fun putLong(context: Context, key: String?, value: Long): Boolean {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).edit().putLong(key, value).commit()
    }

    @JvmStatic
    fun getLong(context: Context, key: String?, defValue: Long): Long {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).getLong(key, defValue)
    }

    /**
     * Stored as a 32-bit float, so a Double the caller narrows to Float loses precision before it
     * is written.
     */
    @JvmStatic
    fun putFloat(context: Context, key: String?, value: Float): Boolean {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).edit().putFloat(key, value).commit()
    }

    @JvmStatic
    fun getFloat(context: Context, key: String?, defValue: Float): Float {
        return context.getSharedPreferences("txz_wakeup_config", Context.MODE_PRIVATE).getFloat(key, defValue)
    }

    /**
     * Same commit behaviour as the two-argument putString, but on the file named spName. Values
     * written here can be read with getAll(spName), but the fixed-file getters see them only if
     * spName is that same file name.
     */
    @JvmStatic
    fun putString(context: Context, spName: String?, key: String?, value: String?): Boolean {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    /**
     * Returns every entry of the named file, keyed by stored key, with each value typed as its put
     * wrote it. Per the SharedPreferences contract, the returned map must not be modified.
     */
    @JvmStatic
    fun getAll(context: Context, spName: String?): Map<String, *>? {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).all
    }
}

/**
 * The receiver is the key, so a call reads SharedPreferenceUtil.KEY_X.putLongToSp(context, v). The
 * Boolean from commit() is discarded, so the caller cannot see a failed write; the other put
 * extensions behave the same way.
 */
fun String.putLongToSp(context: Context, value: Long) {
    SharedPreferenceUtil.putLong(context, this, value)
}

/**
 * Same type rules as getLong. The receiver must name a key stored as a Long, or the read throws
 * ClassCastException.
 */
fun String.getLongFromSp(context: Context, defValue: Long): Long {
    return SharedPreferenceUtil.getLong(context, this, defValue)
}

fun String.putIntToSp(context: Context, value: Int) {
    SharedPreferenceUtil.putInt(context, this, value)
}

fun String.getIntFromSp(context: Context, defValue: Int): Int {
    return SharedPreferenceUtil.getInt(context, this, defValue)
}

fun String.getFloatFromSp(context: Context, defValue: Float): Float {
    return SharedPreferenceUtil.getFloat(context, this, defValue)
}

fun String.putBooleanToSp(context: Context, value: Boolean) {
    SharedPreferenceUtil.putBoolean(context, this, value)
}

fun String.getBooleanFromSp(context: Context, defValue: Boolean): Boolean {
    return SharedPreferenceUtil.getBoolean(context, this, defValue)
}

/**
 * value is non-null here, so unlike the underlying putString, this wrapper can never remove a key.
 */
fun String.putStringToSp(context: Context, value: String) {
    SharedPreferenceUtil.putString(context, this, value)
}

/**
 * The elvis fallback turns the nullable result of getString into a non-null String. For an absent
 * key, getString already returns defValue, so both paths end in defValue.
 */
fun String.getStringFromSp(context: Context, defValue: String): String {
    return SharedPreferenceUtil.getString(context, this, defValue) ?: defValue
}
