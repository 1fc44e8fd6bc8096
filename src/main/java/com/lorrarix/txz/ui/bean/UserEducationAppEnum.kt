/*
 * Lists the apps that user-education tips can point to, each paired with an uppercase key string.
 * NONE has an empty key, and appName is a var, so it can change at runtime.
 */
package com.lorrarix.txz.ui.bean

enum class UserEducationAppEnum(var appName:String){
    NONE(""),
    LOCAL_MUSIC("RS_APP_NAME_LOCAL_MUSIC"),//local music
    LOCAL_RADIO("RS_APP_NAME_LOCAL_RADIO"),//local radio
    GOOGLE_MAP("RS_APP_NAME_GOOGLE_MAP"),
    YANDEX_NAVIGATOR("RS_APP_NAME_YANDEX_NAVIGATOR"),
    WAZE("RS_APP_NAME_WAZE"),
    SPOTIFY("RS_APP_NAME_SPOTIFY"),
    YANDEX_MUSIC("RS_APP_NAME_YANDEX_MUSIC"),
    YOUTUBE_MUSIC("RS_APP_NAME_YOUTUBE_MUSIC"),
    YOUTUBE("RS_APP_NAME_YOUTUBE"),
    WHATS_APP("RS_APP_NAME_WHATS_APP"),
    TOPPAL_DSP("RS_APP_NAME_TOPPAL_DSP")
}
