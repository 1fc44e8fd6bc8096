/*
 * Holds one skin-supplied view instance per message type and fills the fields by reflection.
 * init() reads the view prefix from ConfigUtil and, when one is set, has UIResLoader create the
 * class named by prefix plus a fixed class name for each field. It then calls that view's own
 * init() so it sets its type. Each field is a public var, so a skin may also assign it directly,
 * and all of them are shared process-wide through this object.
 */
package com.lorrarix.ui.layout

import android.text.TextUtils
import com.lorrarix.ui.resloader.UIResLoader
import com.lorrarix.ui.util.ConfigUtil
import com.lorrarix.ui.view.viewfactory.ViewBase
import com.lorrarix.ui.view.viewfactory.view.IAccessibilityTipView
import com.lorrarix.ui.view.viewfactory.view.ICallListView
import com.lorrarix.ui.view.viewfactory.view.ICharacterIntroductionView
import com.lorrarix.ui.view.viewfactory.view.IChatCareView
import com.lorrarix.ui.view.viewfactory.view.IChatFromSysView
import com.lorrarix.ui.view.viewfactory.view.IChatReminderView
import com.lorrarix.ui.view.viewfactory.view.IChatStockView
import com.lorrarix.ui.view.viewfactory.view.IChatToSysPartView
import com.lorrarix.ui.view.viewfactory.view.IChatToSysView
import com.lorrarix.ui.view.viewfactory.view.IChatWeatherView
import com.lorrarix.ui.view.viewfactory.view.IHelpListView
import com.lorrarix.ui.view.viewfactory.view.IImListView
import com.lorrarix.ui.view.viewfactory.view.IListView
import com.lorrarix.ui.view.viewfactory.view.ILongTextCardView
import com.lorrarix.ui.view.viewfactory.view.IMapPoiListView
import com.lorrarix.ui.view.viewfactory.view.IMusicListView
import com.lorrarix.ui.view.viewfactory.view.INoAiPowerView
import com.lorrarix.ui.view.viewfactory.view.IOnlineSearchView
import com.lorrarix.ui.view.viewfactory.view.IPoiListView
import com.lorrarix.ui.view.viewfactory.view.ISimpleListView
import com.lorrarix.ui.view.viewfactory.view.ISpotifyListView
import com.lorrarix.ui.view.viewfactory.view.IThinkingView
import com.lorrarix.ui.view.viewfactory.view.IUserEducationView
import com.lorrarix.ui.view.viewfactory.view.IYoutubeListView
import com.lorrarix.util.LogUtil

/**
 * 界面管理类: the views of the skin, one per view type, that ViewFactory builds with.
 * A skin registers a view by setting it here, or init() creates <view prefix><Name> for each.
 */
object WinLayoutManager {
    private const val TAG = "WinLayoutManager"
    /**
     * Each field starts null. When init() finds a prefix it overwrites every field with the
     * create() result, null included, so a view assigned before init() is replaced, while one
     * assigned after it stays.
     */
    var chatFromSysView: IChatFromSysView? = null
    var chatToSysView: IChatToSysView? = null
    var chatToSysPartView: IChatToSysPartView? = null
    var chatWeatherView: IChatWeatherView? = null
    var callListView: ICallListView? = null
    var musicListView: IMusicListView? = null
    var poiListView: IPoiListView? = null
    var helpListView: IHelpListView? = null
    var accessibilityTipView: IAccessibilityTipView? = null
    var chatCareView: IChatCareView? = null
    var chatStockView: IChatStockView? = null
    var chatReminderView: IChatReminderView? = null
    var mapPoiListView: IMapPoiListView? = null
    var imListView: IImListView? = null
    var simpleListView: ISimpleListView? = null
    var navListView: IListView? = null
    var userEducationView: IUserEducationView? = null
    var spotifyListView: ISpotifyListView? = null
    var youtubeListView: IYoutubeListView? = null
    var characterView: ICharacterIntroductionView? = null
    var chatLongTextCardView: ILongTextCardView? = null
    var thinkingView: IThinkingView? = null
    var onlineSearchView: IOnlineSearchView? = null
    var noAiPowerView: INoAiPowerView? = null

    /**
     * 初始化: a view the skin lacks stays null, so ViewFactory builds nothing for its type.
     */
    fun init() {
        // For a theme of a.skin this is a.skin.view., so the first lookup below loads
        // a.skin.view.ChatFromSysView.
        val prefix = ConfigUtil.getThemeViewPrefix()
        LogUtil.d(TAG, "initViews: prefix=[$prefix]")
        // TextUtils.isEmpty is true for null as well as the empty string; either way every field
        // keeps what it already holds.
        if (TextUtils.isEmpty(prefix)) {
            return
        }
        chatFromSysView = create(prefix, "ChatFromSysView")
        chatToSysView = create(prefix, "ChatToSysView")
        chatToSysPartView = create(prefix, "ChatToSysPartView")
        chatWeatherView = create(prefix, "ChatWeatherView")
        callListView = create(prefix, "CallListView")
        musicListView = create(prefix, "MusicListView")
        poiListView = create(prefix, "PoiListView")
        helpListView = create(prefix, "HelpListView")
        accessibilityTipView = create(prefix, "AccessibilityTipView")
        chatCareView = create(prefix, "ChatCareView")
        chatStockView = create(prefix, "ChatStockView")
        chatReminderView = create(prefix, "ChatReminderView")
        mapPoiListView = create(prefix, "MapPoiListView")
        imListView = create(prefix, "ImListView")
        simpleListView = create(prefix, "SimpleListView")
        // The class name need not match the field: navListView is declared as the general
        // IListView and loads NavListView.
        navListView = create(prefix, "NavListView")
        userEducationView = create(prefix, "UserEducationView")
        spotifyListView = create(prefix, "SpotifyListView")
        youtubeListView = create(prefix, "YoutubeListView")
        // characterView loads CharacterIntroductionView and chatLongTextCardView loads
        // LongTextCardView, so renaming a field leaves the looked-up class unchanged.
        characterView = create(prefix, "CharacterIntroductionView")
        chatLongTextCardView = create(prefix, "LongTextCardView")
        thinkingView = create(prefix, "ThinkingView")
        onlineSearchView = create(prefix, "OnlineSearchView")
        noAiPowerView = create(prefix, "NoAiPowerView")
    }

    /**
     * T is reified so that as? checks the loaded object against the field's real type at run time.
     * A class that is missing, cannot be created or is of another type yields null, and init()
     * runs only on a view that passed the check.
     */
    private inline fun <reified T : ViewBase> create(prefix: String?, name: String): T? {
        val view = UIResLoader.getInstance().getClassInstance(prefix + name) as? T
        view?.init()
        return view
    }
}
