/*
 * Persists app settings in Android SharedPreferences through typed get and put helpers that open
 * the private "radioConfig" file on each call, plus two overloads that take a file name instead.
 * Writes go through commit, so each put blocks the calling thread until the file is written and
 * returns success as a Boolean. The key constants fix the exact strings stored on disk. The String
 * extensions at the end treat the receiver string as the key and forward to the
 * SharedPreferenceUtil in com.lorrarix.util, not to the object defined here.
 */
package com.pelvador.radio.utils

import android.content.Context

object SharedPreferenceUtil {
    /**
     * Every helper without an spName parameter reads and writes this file in MODE_PRIVATE;
     * changing the name leaves values saved under the old name out of their reach.
     */
    private const val FILE_NAME = "radioConfig"
    /**
     * A file name rather than a key; only the overloads with an spName parameter can open a file
     * other than FILE_NAME.
     */
    const val FILE_NAME_PUSH = "file_name_push"
    /**
     * The string value of each key, not its constant name, is what is stored, so changing a value
     * orphans data already saved under it; mixed-case values such as KEY_CONFIG_LANG must be kept
     * exactly as written.
     */
    const val KEY_COUNTRY_PICTURE_PREFIX = "key_country_picture_prefix"
    const val KEY_IS_COME_FROM_MINI_PLAYER = "key_is_come_from_mini_player"
    const val KEY_CLICK_COUNTRY_NAME = "key_click_country_name"
    const val KEY_CONFIG_LANG = "KEY_CONFIG_LANG"
    const val KEY_DATABASE_TYPE = "KEY_DATABASE_TYPE"
    const val KEY_CONFIG_LANG_MODEL = "KEY_CONFIG_LANG_MODEL"
    const val KEY_SHOW_USER_PRIVACY_AGREEMENT = "key_show_user_privacy_agreement"
    const val KEY_RADIO_PLAY_LIST_TYPE = "key_radio_play_list_type"
    const val KEY_RADIO_PLAY_POSITION = "key_radio_play_position"
    const val KEY_USER_PRIVACY_AGREEMENT_UPDATE_TIME = "key_user_privacy_agreement_update_time"
    const val KEY_USER_PRIVACY_AGREEMENT = "key_user_privacy_agreement"
    const val KEY_TOP30_SELECT_COUNTRY = "key_top30_select_country"
    const val KEY_REQUEST_TOP30_STATE = "key_request_top30_state"
    const val KEY_CLICK_COUNTRY_INFO = "key_click_country_info"
    const val KEY_MINI_PLAYER_STATE = "key_mini_player_state"
    const val KEY_MINI_PLAYER_PLAY_BTN_STATE = "key_mini_player_play_btn_state"
    const val KEY_AUTO_PLAY_STATE = "key_auto_play_state" // 是否下次自动播放
    const val KEY_CLICK_MINI_PLAYER_UN_ACTIVE = "key_click_mini_player_un_active"
    const val KEY_FIRST_ENTER_USE_SCROLL_GUIDE_NOT_IN_CHINA = "key_first_enter_use_scroll_guide_not_in_china" // 首次进入使用切换操作方式引导
    const val KEY_FIRST_ENTER_USE_SCROLL_GUIDE_IN_CHINA = "key_first_enter_use_scroll_guide_in_china" // 首次进入使用切换操作方式引导
    const val KEY_MINI_PLAYER_LAST_SHOW_SIDE = "key_mini_player_last_show_side" // miniPlayer上回吸附的方向
    const val KEY_MINI_PLAYER_POSITION_X = "key_mini_player_position_x"
    const val KEY_MINI_PLAYER_POSITION_Y = "key_mini_player_position_y"
    const val KEY_USE_ACTIVE_TYPE = "key_use_active_type"
    const val KEY_ACTIVE_STATE = "key_active_state"
    /**
     * The stored string differs from the constant name, so search by the value when inspecting the
     * saved file.
     */
    const val KEY_ACTIVE_CODE_SUCCESS = "key_activate_activate_code_success"
    const val KEY_ACTIVATE_IS_SHOW_VALIDITY_PERIOD = "key_activate_is_show_validity_period" // 是否显示有效期
    const val KEY_ACTIVATE_UID = "key_activate_uid" // uid
    const val KEY_ACTIVATE_BEGIN_TIME = "key_activate_begin_time" // 激活时间
    const val KEY_ACTIVATE_END_TIME = "key_activate_end_time" // 有效期时间
    const val KEY_ACTIVATE_COUNTRY_ID_LIST = "key_activate_country_id_list" // 激活区域列表
    const val KEY_ACTIVATE_EXCEED = "key_activate_exceed"
    const val KEY_ACTIVATE_IS_SHOW_ACTIVATE = "key_activate_is_show_activate" // 激活界面展示
    const val KEY_LAST_UPLOAD_TIME = "key_last_upload_time" // 上一次上传时间
    const val KEY_USER_DRIVE_DISTANCE = "key_user_drive_distance" // 用户驾驶里程

    /**
     * 是否包含key
     */
    @JvmStatic
    fun containsKey(context: Context, key: String?): Boolean {
        // contains is true whatever type was stored under the key, so a true result does not mean
        // the typed getter for that key will succeed.
        val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return preferences.contains(key)
    }

    /**
     * 保存string配置
     */
    @JvmStatic
    fun putString(context: Context, key: String?, value: String?): Boolean {
        // commit writes synchronously and returns false if the write fails; every put helper below
        // follows the same pattern.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(
            key,
            value
        ).commit()
    }

    /**
     * 获取string配置
     */
    @JvmStatic
    fun getString(context: Context, key: String?, defValue: String?): String? {
        // Returns defValue when the key is absent; a key stored with another type makes the typed
        // getters throw ClassCastException instead of falling back to defValue.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue)
    }

    /**
     * 保存boolean配置
     */
    @JvmStatic
    fun putBoolean(context: Context, key: String?, value: Boolean): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(
            key,
            value
        ).commit()
    }

    /**
     * 获取boolean配置
     */
    @JvmStatic
    fun getBoolean(context: Context, key: String?, defValue: Boolean): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue)
    }

    /**
     * 保存int配置
     */
    @JvmStatic
    fun putInt(context: Context, key: String?, value: Int): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(
            key,
            value
        ).commit()
    }

    /**
     * 获取int配置
     */
    @JvmStatic
    fun getInt(context: Context, key: String?, defValue: Int): Int {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue)
    }

    /**
     * 保存long配置
     */
    @JvmStatic
    fun putLong(context: Context, key: String?, value: Long): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putLong(
            key,
            value
        ).commit()
    }

    /**
     * 获取long配置
     */
    @JvmStatic
    fun getLong(context: Context, key: String?, defValue: Long): Long {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getLong(key, defValue)
    }

    /**
     * 保存float配置
     */
    @JvmStatic
    fun putFloat(context: Context, key: String?, value: Float): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putFloat(
            key,
            value
        ).commit()
    }

    /**
     * 获取float配置
     */
    @JvmStatic
    fun getFloat(context: Context, key: String?, defValue: Float): Float {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getFloat(key, defValue)
    }

    /**
     * 保存string配置
     */
    @JvmStatic
    fun putString(context: Context, spName: String?, key: String?, value: String?): Boolean {
        // Works like putString above but opens the file named spName, so the value is visible to
        // the single-file getters only when spName is "radioConfig".
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(
            key,
            value
        ).commit()
    }

    /**
     * 获取key-value值
     */
    @JvmStatic
    fun getAll(context: Context, spName: String?): Map<String, *> {
        // Returns every entry of the named file, with values of mixed types keyed by their stored
        // key; the map is empty when the file holds nothing.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).all
    }
}

/**
 * The receiver string is the key, e.g. KEY_LAST_UPLOAD_TIME.putLongToSp(context, now); these put
 * extensions return Unit, so callers get no success flag.
 */
fun String.putLongToSp(context: Context, value: Long) {
    com.lorrarix.util.SharedPreferenceUtil.putLong(context, this, value)
}

fun String.getLongFromSp(context: Context, defValue: Long): Long {
    return com.lorrarix.util.SharedPreferenceUtil.getLong(context, this, defValue)
}

fun String.putIntToSp(context: Context, value: Int) {
    com.lorrarix.util.SharedPreferenceUtil.putInt(context, this, value)
}

fun String.getIntFromSp(context: Context, defValue: Int): Int {
    return com.lorrarix.util.SharedPreferenceUtil.getInt(context, this, defValue)
}

fun String.getFloatFromSp(context: Context, defValue: Float): Float {
    return com.lorrarix.util.SharedPreferenceUtil.getFloat(context, this, defValue)
}

fun String.putBooleanToSp(context: Context, value: Boolean) {
    com.lorrarix.util.SharedPreferenceUtil.putBoolean(context, this, value)
}

fun String.getBooleanFromSp(context: Context, defValue: Boolean): Boolean {
    return com.lorrarix.util.SharedPreferenceUtil.getBoolean(context, this, defValue)
}

fun String.putStringToSp(context: Context, value: String) {
    com.lorrarix.util.SharedPreferenceUtil.putString(context, this, value)
}

fun String.getStringFromSp(context: Context, defValue: String): String {
    // The elvis operator turns a null result from the delegate into defValue, so this extension
    // can return a non-null String.
    return com.lorrarix.util.SharedPreferenceUtil.getString(context, this, defValue) ?: defValue
}
