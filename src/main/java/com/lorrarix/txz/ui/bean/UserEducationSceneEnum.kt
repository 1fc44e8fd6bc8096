/*
 * Lists user-education scenes, each with a display name; NONE has an empty one, and sceneName is
 * mutable.
 */
package com.lorrarix.txz.ui.bean

enum class UserEducationSceneEnum(var sceneName:String){
    NONE(""),
    MEDIA("Media"),
    NAVIGATION("Navigation"),
    PHONE("Bluetooth Phone"),
    WEATHER("Weather"),
    CAR_CONTROL("Car Stereo Setting"),
    CHAT("Chat"),
    SETTING("Setting")
}
