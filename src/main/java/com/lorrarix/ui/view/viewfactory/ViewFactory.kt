/*
 * Turns JSON message strings into chat and list views in two steps. parseData reads the "type"
 * field and builds a matching ViewData subclass. generateView hands that ViewData to the view
 * WinLayoutManager holds for its numeric type and returns the ViewAdapter that view produces.
 * createView chains both steps and yields null when either step finds no match, while isSameView
 * decides whether an existing MsgViewBase can show a given ViewData, first by numeric type and
 * then by the view interface it implements.
 */
package com.lorrarix.ui.view.viewfactory

import android.view.View

import com.lorrarix.ui.ViewConstants
import com.lorrarix.ui.layout.WinLayoutManager
import com.lorrarix.ui.view.bean.ChatMessage
import com.lorrarix.ui.view.viewfactory.data.ViewData
import com.lorrarix.ui.view.viewfactory.data.view.CallListViewData
import com.lorrarix.ui.view.viewfactory.data.view.ChatCareViewData
import com.lorrarix.ui.view.viewfactory.data.view.ChatFromSysViewData
import com.lorrarix.ui.view.viewfactory.data.view.ChatReminderViewData
import com.lorrarix.ui.view.viewfactory.data.view.ChatStockViewData
import com.lorrarix.ui.view.viewfactory.data.view.ChatToSysPartViewData
import com.lorrarix.ui.view.viewfactory.data.view.ChatToSysViewData
import com.lorrarix.ui.view.viewfactory.data.view.ChatWeatherViewData
import com.lorrarix.ui.view.viewfactory.data.view.HelpListViewData
import com.lorrarix.ui.view.viewfactory.data.view.ImListViewData
import com.lorrarix.ui.view.viewfactory.data.view.JsonViewData
import com.lorrarix.ui.view.viewfactory.data.view.ListViewData
import com.lorrarix.ui.view.viewfactory.data.view.LongTextCardViewData
import com.lorrarix.ui.view.viewfactory.data.view.MapPoiListViewData
import com.lorrarix.ui.view.viewfactory.data.view.MusicListViewData
import com.lorrarix.ui.view.viewfactory.data.view.NavListViewData
import com.lorrarix.ui.view.viewfactory.data.view.PoiListViewData
import com.lorrarix.ui.view.viewfactory.data.view.SimpleListViewData
import com.lorrarix.ui.view.viewfactory.data.view.SpotifyListViewData
import com.lorrarix.ui.view.viewfactory.data.view.ThinkingViewData
import com.lorrarix.ui.view.viewfactory.data.view.UserEducationViewData
import com.lorrarix.ui.view.viewfactory.data.view.YoutubeListViewData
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
import com.lorrarix.ui.view.viewfactory.view.ILongTextCardView
import com.lorrarix.ui.view.viewfactory.view.IMapPoiListView
import com.lorrarix.ui.view.viewfactory.view.IMusicListView
import com.lorrarix.ui.view.viewfactory.view.IPoiListView
import com.lorrarix.ui.view.viewfactory.view.ISimpleListView
import com.lorrarix.ui.view.viewfactory.view.ISpotifyListView
import com.lorrarix.ui.view.viewfactory.view.IUserEducationView
import com.lorrarix.ui.view.viewfactory.view.IYoutubeListView
import com.lorrarix.util.GsonUtil
import com.lorrarix.util.JSONBuilder
import com.lorrarix.util.LogUtil

import org.json.JSONObject

object ViewFactory {

    /**
     * parseData gives null for an unhandled type, and ?.let then skips generateView, so the caller
     * gets null rather than an empty adapter. For example, {"type":"fromSys","msg":"hi"} becomes a
     * ChatFromSysViewData, which is then passed to generateView.
     */
    @JvmStatic
    fun createView(data: String): ViewAdapter? {
        return parseData(JSONBuilder(data))?.let { generateView(it) }
    }

    /**
     * Each branch copies chosen fields ("msg", "data", "tip", "animationText") into a fresh
     * ViewData, and a type string that no branch lists leaves ret null. Only animationText
     * (false), listmodel (true) and dataType (0) are read with explicit defaults; every other
     * field is passed on as whatever getVal returns without one.
     */
    @JvmStatic
    fun parseData(data: JSONBuilder): ViewData? {
        LogUtil.d("ViewFactory", "parseData, data=$data")
        var ret: ViewData? = null
        when (data.getVal("type", String::class.java)) {
            "userEducation" -> {
                if (data.getVal("type", String::class.java) == "userEducation") {
                    // The whole data string is deserialized into UserEducationViewData in one
                    // call, rather than field by field as in the other branches.
                    ret = GsonUtil.fromJson(
                        data.getVal(
                            "data",
                            String::class.java
                        ), UserEducationViewData::class.java
                    )
                }
            }
            "fromSys" -> {
                val viewData = ChatFromSysViewData()
                // fromSys and toSys read msg as CharSequence, while toSysPart and thinkingMsg read
                // it as String.
                viewData.textContent = data.getVal("msg", CharSequence::class.java)
                // isAnimationText stays false unless the JSON explicitly sets animationText.
                viewData.isAnimationText = data.getVal("animationText", Boolean::class.java, false)
                ret = viewData
            }
            "toSys" -> {
                val viewData = ChatToSysViewData()
                viewData.textContent = data.getVal("msg", CharSequence::class.java)
                viewData.isAnimationText = data.getVal("animationText", Boolean::class.java, false)
                ret = viewData
            }
            "toSysPart" -> {
                val viewData = ChatToSysPartViewData()
                viewData.textContent = data.getVal("msg", String::class.java)
                viewData.isAnimationText = data.getVal("animationText", Boolean::class.java, false)
                ret = viewData
            }
            "weather" -> {
                val viewData = ChatWeatherViewData()
                // The weather, active_care, stock, fatigueReminder and longTextCard branches share
                // one shape: the nested data string is stored in a type-specific field without
                // parsing here, and tip goes to setTips.
                viewData.weather = data.getVal("data", String::class.java)
                viewData.setTips(data.getVal("tip", String::class.java))
                ret = viewData
            }
            "active_care" -> {
                val viewData = ChatCareViewData()
                viewData.careData = data.getVal("data", String::class.java)
                viewData.setTips(data.getVal("tip", String::class.java))
                ret = viewData
            }
            "list" -> {
                val viewData: ListViewData?
                val str = data.getVal("data", String::class.java)
                // The list payload is itself a JSON string with its own integer type, which is
                // matched against ChatMessage constants rather than ViewData constants.
                val listBuilder: JSONBuilder = JSONBuilder(str)
                // An unrecognised list type gives null here, so the ?. call below is skipped and
                // parseData returns null for the whole message.
                viewData = when (listBuilder.getVal("type", Int::class.java)) {
                    ChatMessage.TYPE_FROM_SYS_CALL_LIST -> {
                        CallListViewData()
                    }

                    ChatMessage.TYPE_FROM_SYS_MUSIC_LIST -> {
                        MusicListViewData()
                    }

                    ChatMessage.TYPE_FROM_SYS_POI_LIST -> {
                        // listmodel defaults to true: if it is absent or true the result is
                        // PoiListViewData, and only an explicit false gives MapPoiListViewData.
                        if (listBuilder.getVal("listmodel", Boolean::class.java, true)) {
                            PoiListViewData()
                        } else {
                            MapPoiListViewData()
                        }
                    }

                    ChatMessage.TYPE_FROM_SYS_SIMPLE_LIST -> {
                        SimpleListViewData()
                    }

                    ChatMessage.TYPE_FROM_SYS_NAV_LIST -> {
                        NavListViewData()
                    }

                    ChatMessage.TYPE_FROM_SYS_IM_LIST -> {
                        ImListViewData()
                    }

                    ChatMessage.TYPE_FROM_SYS_SPOTIFY -> {
                        SpotifyListViewData()
                    }

                    ChatMessage.TYPE_FROM_SYS_YOUTUBE -> {
                        YoutubeListViewData()
                    }
                    else -> {
                        null
                    }
                }
                // The subclass receives the full nested string, not the builder listBuilder, and
                // re-reads it itself.
                viewData?.parseData(str)
                // ret may be null here when the list type was not recognised.
                ret = viewData
            }
            "stock" -> {
                val viewData = ChatStockViewData()
                viewData.stockData = data.getVal("data", String::class.java)
                viewData.setTips(data.getVal("tip", String::class.java))
                ret = viewData
            }
            "fatigueReminder" -> {
                val viewData = ChatReminderViewData()
                viewData.reminderData = data.getVal("data", String::class.java)
                viewData.setTips(data.getVal("tip", String::class.java))
                ret = viewData
            }
            "data" -> {
                // Only MSG_DATA_TYPE_HELP is handled, and any other value leaves ret null; a
                // missing dataType is read as 0.
                when (data.getVal("dataType", Int::class.java, 0)) {
                    ViewConstants.MSG_DATA_TYPE_HELP -> {
                        val viewData = HelpListViewData()
                        // Assigning ret before parsing has no effect on the result because both
                        // refer to the same object. Unlike the list case, HelpListViewData parses
                        // from the outer builder, not from a nested string.
                        ret = viewData
                        viewData.parseData(data)
                    }
                }
            }
            "json" -> {
                // Here data is read as a JSONObject instead of a string, and the view type comes
                // from the message's viewType field instead of being fixed by a subclass.
                val viewType = data.getVal("viewType", Int::class.java)
                val payload = data.getVal("data", JSONObject::class.java)
                val viewData: JsonViewData = JsonViewData(viewType)
                viewData.data = payload
                ret = viewData
            }
            "longTextCard" -> {
                val viewData = LongTextCardViewData()
                viewData.text = data.getVal("data", String::class.java)
                viewData.setTips(data.getVal("tip", String::class.java))
                ret = viewData
            }
            "thinkingMsg" -> {
                // Only msg is read, so thinking messages carry no tip and no animation flag.
                val viewData = ThinkingViewData()
                viewData.textContent = data.getVal("msg", String::class.java)
                ret = viewData
            }
        }
        return ret
    }

    /**
     * A view with a nonzero viewType matches only data of exactly that type, and a view with
     * viewType 0 is matched by the interface it implements. For example, weather data against a
     * view with viewType 0 that implements IChatWeatherView gives true. The same data against a
     * view whose viewType is a different nonzero value gives false before any interface check.
     */
    @JvmStatic
    fun isSameView(data: ViewData, viewBase: MsgViewBase): Boolean {
        if (data.type == viewBase.viewType) {
            return true
        }
        // Past this check viewBase.viewType is 0 and data.type is nonzero, since equal values
        // already returned true above.
        if (viewBase.viewType != 0) {
            return false
        }
        // Data types without a branch here, such as TYPE_THINKING_VIEW, TYPE_ONLINE_SEARCH_VIEW
        // and TYPE_NO_AI_POWER_VIEW, which generateView does handle, fall to else and can only
        // match through the equal-type check above.
        return when (data.type) {
            ViewData.TYPE_CHAT_FROM_SYS -> {
                viewBase is IChatFromSysView
            }
            ViewData.TYPE_CHAT_WEATHER -> {
                viewBase is IChatWeatherView
            }
            ViewData.TYPE_CHAT_TO_SYS -> {
                viewBase is IChatToSysView
            }
            ViewData.TYPE_CHAT_TO_SYS_PART -> {
                viewBase is IChatToSysPartView
            }
            ViewData.TYPE_FULL_LIST_CALL -> {
                viewBase is ICallListView
            }
            ViewData.TYPE_FULL_LIST_MUSIC -> {
                viewBase is IMusicListView
            }
            ViewData.TYPE_FULL_LIST_POI -> {
                viewBase is IPoiListView
            }
            ViewData.TYPE_FULL_LIST_HELP_TIP -> {
                viewBase is IHelpListView
            }
            ViewData.TYPE_ACCESSIBILITY_COMMAND_TIP -> {
                viewBase is IAccessibilityTipView
            }
            ViewData.TYPE_CHAT_ACTIVE_CARE -> {
                viewBase is IChatCareView
            }
            ViewData.TYPE_CHAT_STOCK -> {
                viewBase is IChatStockView
            }
            ViewData.TYPE_CHAT_FATIGUE_REMINDER -> {
                viewBase is IChatReminderView
            }
            ViewData.TYPE_FULL_LIST_MAPPOI -> {
                viewBase is IMapPoiListView
            }
            ViewData.TYPE_FULL_LIST_IM -> {
                viewBase is IImListView
            }
            ViewData.TYPE_FULL_LIST_SIMPLE -> {
                viewBase is ISimpleListView
            }
            ViewData.TYPE_FULL_LIST_NAV -> {
                viewBase is IPoiListView
            }
            ViewData.TYPE_USER_EDUCATION_VIEW -> {
                viewBase is IUserEducationView
            }
            ViewData.TYPE_FULL_LIST_SPOTIFY -> {
                viewBase is ISpotifyListView
            }
            ViewData.TYPE_CHARACTER_INTRODUCTION_VIEW -> {
                viewBase is ICharacterIntroductionView
            }
            ViewData.TYPE_FULL_LIST_YOUTUBE -> {
                viewBase is IYoutubeListView
            }
            ViewData.TYPE_CHAT_LONG_TEXT_CARD -> {
                viewBase is ILongTextCardView
            }
            else -> false
        }
    }

    /**
     * Each ViewData type maps to one view held by WinLayoutManager, reached with ?., so an unset
     * view yields null just as an unknown type does. The ViewAdapter comes unchanged from that
     * view's getView, and this method adds nothing to it.
     */
    @JvmStatic
    fun generateView(viewData: ViewData): ViewAdapter? {
        return when (viewData.type) {
            ViewData.TYPE_CHAT_FROM_SYS -> {
                WinLayoutManager.chatFromSysView?.getView(viewData)
            }
            ViewData.TYPE_CHAT_TO_SYS -> {
                WinLayoutManager.chatToSysView?.getView(viewData)
            }
            ViewData.TYPE_CHAT_TO_SYS_PART -> {
                WinLayoutManager.chatToSysPartView?.getView(viewData)
            }
            ViewData.TYPE_CHAT_WEATHER -> {
                WinLayoutManager.chatWeatherView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_CALL -> {
                WinLayoutManager.callListView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_MUSIC -> {
                WinLayoutManager.musicListView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_POI -> {
                WinLayoutManager.poiListView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_HELP_TIP -> {
                WinLayoutManager.helpListView?.getView(viewData)
            }
            ViewData.TYPE_ACCESSIBILITY_COMMAND_TIP -> {
                WinLayoutManager.accessibilityTipView?.getView(viewData)
            }
            ViewData.TYPE_CHAT_ACTIVE_CARE -> {
                WinLayoutManager.chatCareView?.getView(viewData)
            }
            ViewData.TYPE_CHAT_STOCK -> {
                WinLayoutManager.chatStockView?.getView(viewData)
            }
            ViewData.TYPE_CHAT_FATIGUE_REMINDER -> {
                WinLayoutManager.chatReminderView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_MAPPOI -> {
                WinLayoutManager.mapPoiListView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_IM -> {
                WinLayoutManager.imListView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_SIMPLE -> {
                WinLayoutManager.simpleListView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_NAV -> {
                WinLayoutManager.navListView?.getView(viewData)
            }
            ViewData.TYPE_USER_EDUCATION_VIEW -> {
                WinLayoutManager.userEducationView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_SPOTIFY -> {
                WinLayoutManager.spotifyListView?.getView(viewData)
            }
            ViewData.TYPE_FULL_LIST_YOUTUBE -> {
                WinLayoutManager.youtubeListView?.getView(viewData)
            }
            ViewData.TYPE_CHARACTER_INTRODUCTION_VIEW -> {
                WinLayoutManager.characterView?.getView(viewData)
            }
            ViewData.TYPE_CHAT_LONG_TEXT_CARD -> {
                WinLayoutManager.chatLongTextCardView?.getView(viewData)
            }
            ViewData.TYPE_THINKING_VIEW -> {
                WinLayoutManager.thinkingView?.getView(viewData)
            }
            ViewData.TYPE_ONLINE_SEARCH_VIEW -> {
                WinLayoutManager.onlineSearchView?.getView(viewData)
            }
            ViewData.TYPE_NO_AI_POWER_VIEW -> {
                WinLayoutManager.noAiPowerView?.getView(viewData)
            }
            else -> null
        }
    }

    /**
     * Carrier for what a view's getView returns; MsgDialogBase reads its view and requires it to
     * be non-null. Every field is mutable and starts at a neutral default.
     */
    class ViewAdapter {
        var type: Int = 0
        var view: View? = null
        var isListView: Boolean = false
        var obj: Any? = null
        /**
         * null means the flag was never set, which is distinct from false.
         */
        var isFullContent: Boolean? = null // 是否是全沉浸式界面
        /**
         * Null when not set, unlike type, which starts at 0.
         */
        var flags: Int? = null
    }
}
