package com.lorrarix.ui.view.viewfactory

import android.view.View

import com.lorrarix.ui.layout.WinLayoutManager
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

    @JvmStatic
    fun createView(data: String): ViewAdapter? {
        // Null when the type is unrecognised or when no view is registered for the parsed data.
        return parseData(JSONBuilder(data))?.let { generateView(it) }
    }

    @JvmStatic
    fun parseData(data: JSONBuilder): ViewData? {
        LogUtil.d("ViewFactory", "parseData, data=$data")
        var ret: ViewData? = null
        // Dispatch is on the string "type" field. A missing or unknown type falls through and
        // returns null.
        when (data.getVal("type", String::class.java)) {
            "userEducation" -> {
                if (data.getVal("type", String::class.java) == "userEducation") {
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
                viewData.textContent = data.getVal("msg", CharSequence::class.java)
                // A missing animationText defaults to false, so text is shown without animation
                // unless the payload asks for it.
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
                // The "data" field of a list is itself a JSON string, and its own integer "type"
                // picks the list class.
                val viewData: ListViewData?
                val str = data.getVal("data", String::class.java)
                val d: JSONBuilder = JSONBuilder(str)
                viewData = when (d.getVal("type", Int::class.java)) {
                    6 -> {
                        CallListViewData()
                    }

                    5 -> {
                        MusicListViewData()
                    }

                    8 -> {
                        // listmodel defaults to true, so a payload without the flag gets
                        // PoiListViewData, not the map variant.
                        val b = d.getVal("listmodel", Boolean::class.java, true)
                        if (b) PoiListViewData() else MapPoiListViewData()
                    }

                    4 -> {
                        SimpleListViewData()
                    }

                    7 -> {
                        NavListViewData()
                    }

                    10 -> {
                        ImListViewData()
                    }

                    24 -> {
                        SpotifyListViewData()
                    }

                    25 -> {
                        YoutubeListViewData()
                    }
                    else -> {
                        // An unlisted list number yields null, so parseData is skipped and the
                        // whole call returns null.
                        null
                    }
                }
                // The subclass receives the full nested string, not the builder d, and re-reads it
                // itself.
                viewData?.parseData(str)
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
                // Only dataType 6 builds a view. Any other value, including a missing one (default
                // 0), leaves ret null.
                when (data.getVal("dataType", Int::class.java, 0)) {
                    6 -> {
                        val viewData = HelpListViewData()
                        ret = viewData
                        // Unlike the list case, the help list parses the outer builder directly,
                        // because its fields sit at the top level.
                        viewData.parseData(data)
                    }
                }
            }
            "json" -> {
                // viewType is fixed at construction. The payload stays a JSONObject and is not
                // converted to a typed class.
                val viewType = data.getVal("viewType", Int::class.java)
                val str = data.getVal("data", JSONObject::class.java)
                val tmp: JsonViewData = JsonViewData(viewType)
                tmp.data = str
                ret = tmp
            }
            "longTextCard" -> {
                val viewData = LongTextCardViewData()
                viewData.text = data.getVal("data", String::class.java)
                viewData.setTips(data.getVal("tip", String::class.java))
                ret = viewData
            }
            "thinkingMsg" -> {
                val viewData = ThinkingViewData()
                viewData.textContent = data.getVal("msg", String::class.java)
                ret = viewData
            }
        }
        return ret
    }

    @JvmStatic
    fun isSameView(data: ViewData, viewBase: MsgViewBase): Boolean {
        if (data.type == viewBase.viewType) {
            return true
        }
        if (viewBase.viewType != 0) {
            return false
        }
        // Data types without a branch here, such as 511, 512 and 513, never match a view whose
        // viewType is 0.
        return when (data.type) {
            1 -> {
                viewBase is IChatFromSysView
            }
            4 -> {
                viewBase is IChatWeatherView
            }
            2 -> {
                viewBase is IChatToSysView
            }
            3 -> {
                viewBase is IChatToSysPartView
            }
            7 -> {
                viewBase is ICallListView
            }
            8 -> {
                viewBase is IMusicListView
            }
            5 -> {
                viewBase is IPoiListView
            }
            9 -> {
                viewBase is IHelpListView
            }
            601 -> {
                viewBase is IAccessibilityTipView
            }
            21 -> {
                viewBase is IChatCareView
            }
            17 -> {
                viewBase is IChatStockView
            }
            18 -> {
                viewBase is IChatReminderView
            }
            6 -> {
                viewBase is IMapPoiListView
            }
            12 -> {
                viewBase is IImListView
            }
            10 -> {
                viewBase is ISimpleListView
            }
            11 -> {
                viewBase is IPoiListView
            }
            510 -> {
                viewBase is IUserEducationView
            }
            19 -> {
                viewBase is ISpotifyListView
            }
            505 -> {
                viewBase is ICharacterIntroductionView
            }
            20 -> {
                viewBase is IYoutubeListView
            }
            22 -> {
                viewBase is ILongTextCardView
            }
            else -> false
        }
    }

    @JvmStatic
    fun generateView(viewData: ViewData): ViewAdapter? {
        return when (viewData.type) {
            1 -> {
                WinLayoutManager.chatFromSysView?.getView(viewData)
            }
            2 -> {
                WinLayoutManager.chatToSysView?.getView(viewData)
            }
            3 -> {
                WinLayoutManager.chatToSysPartView?.getView(viewData)
            }
            4 -> {
                WinLayoutManager.chatWeatherView?.getView(viewData)
            }
            7 -> {
                WinLayoutManager.callListView?.getView(viewData)
            }
            8 -> {
                WinLayoutManager.musicListView?.getView(viewData)
            }
            5 -> {
                WinLayoutManager.poiListView?.getView(viewData)
            }
            9 -> {
                WinLayoutManager.helpListView?.getView(viewData)
            }
            601 -> {
                WinLayoutManager.accessibilityTipView?.getView(viewData)
            }
            21 -> {
                WinLayoutManager.chatCareView?.getView(viewData)
            }
            17 -> {
                WinLayoutManager.chatStockView?.getView(viewData)
            }
            18 -> {
                WinLayoutManager.chatReminderView?.getView(viewData)
            }
            6 -> {
                WinLayoutManager.mapPoiListView?.getView(viewData)
            }
            12 -> {
                WinLayoutManager.imListView?.getView(viewData)
            }
            10 -> {
                WinLayoutManager.simpleListView?.getView(viewData)
            }
            11 -> {
                WinLayoutManager.navListView?.getView(viewData)
            }
            510 -> {
                WinLayoutManager.userEducationView?.getView(viewData)
            }
            19 -> {
                WinLayoutManager.spotifyListView?.getView(viewData)
            }
            20 -> {
                WinLayoutManager.youtubeListView?.getView(viewData)
            }
            505 -> {
                WinLayoutManager.characterView?.getView(viewData)
            }
            22 -> {
                WinLayoutManager.chatLongTextCardView?.getView(viewData)
            }
            511 -> {
                WinLayoutManager.thinkingView?.getView(viewData)
            }
            512 -> {
                WinLayoutManager.onlineSearchView?.getView(viewData)
            }
            513 -> {
                WinLayoutManager.noAiPowerView?.getView(viewData)
            }
            else -> null
        }
    }

    /**
     * Returned by a view's getView. It carries the built Android view plus flags the caller uses
     * for layout.
     */
    class ViewAdapter {
        var type: Int = 0
        var view: View? = null
        var isListView: Boolean = false
        var obj: Any? = null
        var isFullContent: Boolean? = null // 是否是全沉浸式界面
        /**
         * Null here means no flags were set, which callers must tell apart from an explicit 0.
         */
        var flags: Int? = null
    }
}
