/*
 * Holds the texts for a three-step guide dialog: step-1 safety and assistant text, step-2 and
 * step-3 function texts and tips, and the activate button label. Callers fill it through the
 * setGuide methods, each of which overwrites its own group of fields. No two groups share a field,
 * so the order of these calls does not matter and a later call never erases another group.
 */
package com.lorrarix.ui.view.viewfactory.data.dialog

import com.lorrarix.ui.view.viewfactory.data.ViewData

class GuideDialogData :ViewData(ViewData.TYPE_DIALOG_GUIDE){
    var ability = 0
    var mwk = ""
    var musicTip = ""
    var spotifyTip = ""
    var youtubeTip = ""
    var phoneTip = ""
    var fmTip = ""
    var amTip = ""
    var navTip1 = ""
    var navTip2 = ""
    var appTip = ""
    /**
     * Both default to true, and no method here changes them, so only direct assignment turns them
     * off.
     */
    var enableFm = true
    var enableAm = true

    var guide1Title = ""
    var guide1Safe = ""
    var guide1AiAssistant = ""
    var guide2Title = ""
    var guide2Function = ""
    var guide2NoInternet = ""
    var guide2Include = ""
    var guide3Title = ""
    var guide3Function = ""
    var guide3NeedNet = ""
    var guide3Include = ""
    var activateBtn = ""


    /**
     * Null arguments are stored as empty text, so the tip fields stay non-null even when a source
     * has no string.
     */
    fun setGuide2Tip(music: String?, phone: String?, fm: String?, am: String?, app: String?) {
        this.musicTip = music ?: ""
        this.phoneTip = phone?:""
        this.fmTip = fm?:""
        this.amTip = am?:""
        this.appTip = app?:""
    }

    /**
     * Same null-to-empty mapping as setGuide2Tip, applied to the two navigation tips and the two
     * other step-3 tips.
     */
    fun setGuide3Tip(
        nav1: String?,
        nav2: String?,
        spotify: String?,
        youtube: String?
    ) {
        this.navTip1 = nav1?:""
        this.navTip2 = nav2?:""
        this.spotifyTip = spotify?:""
        this.youtubeTip = youtube?:""
    }

    /**
     * Unlike the tip setters, this and the other text setters take non-null Strings, so callers
     * must resolve nulls before calling.
     */
    fun setGuide1Text(title:String,
                      strSafe:String,
                      strAi:String){
        this.guide1Title = title
        this.guide1Safe = strSafe
        this.guide1AiAssistant = strAi
    }

    fun setGuide2Text(title:String,
                      function:String,
                      noInternet:String,
                      include:String){
        this.guide2Title = title
        this.guide2Function = function
        this.guide2NoInternet = noInternet
        this.guide2Include = include
    }

    fun setGuide3Text(title:String,
                      function:String,
                      guide3NeedNet:String,
                      include:String){
        this.guide3Title = title
        this.guide3Function = function
        this.guide3NeedNet = guide3NeedNet
        this.guide3Include = include
    }
}
