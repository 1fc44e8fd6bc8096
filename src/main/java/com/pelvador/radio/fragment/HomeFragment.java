/*
 * Drives the home screen of a radio player: a ranking grid, a recently played grid, a premium grid
 * and a now-playing panel with play, previous, next, favorite and play-list buttons. Background
 * tasks on ThreadPoolManager read radios through DataOperateManager into synchronized lists, then
 * post adapter refreshes to homeHandler so views change on the main thread. homeMsgReceiver is
 * registered in onCreateView and removed in onDestroyView; it turns MsgDispatcher messages into UI
 * updates and changes to the play queue. The queue is radioPlayList with the static position.
 * Clicking an item in any grid copies that section's full list into the queue and saves the
 * position and list type to SharedPreferences, where other handlers and activities read them back.
 */
package com.pelvador.radio.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.RadioApplication;
import com.pelvador.radio.activity.PlayListActivity;
import com.pelvador.radio.activity.QualityRadioActivity;
import com.pelvador.radio.activity.RecentlyPlayedActivity;
import com.pelvador.radio.adapter.RecentlyPlayedRCAdapter;
import com.pelvador.radio.adapter.TopRadioRCAdapter;
import com.pelvador.radio.component.MyHorizontalScrollView;
import com.pelvador.radio.layoutmanager.FixesStaggeredGridLayoutManager;
import com.pelvador.radio.layoutmanager.RadioLinearLayoutManager;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.model.PlayState;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.model.RadioCountry;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.player.UrlState;
import com.pelvador.radio.utils.BroadcastListener;
import com.pelvador.radio.utils.DeviceUtil;
import com.pelvador.radio.utils.EncryptUtils;
import com.pelvador.radio.utils.FastBlur;
import com.lorrarix.ui.GlobalContext;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SelfDefineToast;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Kept as a process-wide instance. getInstance creates one lazily, and onCreateView overwrites it
 * with whichever instance the framework is actually showing.
 */
public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    /**
     * Evaluated once, when the class loads. The value is 10 in portrait, matching the 5-column
     * grids (two full rows), and 9 in landscape, matching the 3-column grids (three full rows). A
     * history of 25 radios therefore shows 10 items in portrait.
     */
    private static final int maxItemSum = Utils.getInstance().isPortrait() ? 10 : 9;
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built fragment.
     */
    private static volatile HomeFragment instance;

    //初始状态
    public static final int INITIAL = -1;
    //Top 30榜单椒图
    public static final int TOP = 0;
    //精选电台列表
    public static final int PREMIUM = 1;
    //最近播放列表
    public static final int RECENTLY = 2;
    //全球搜索列表
    public static final int GLOBAL_SEARCH = 3;
    //收藏列表
    public static final int COLLECT = 4;
    /**
     * Used only in landscape, where the ranking list is a vertical linear list instead of the
     * portrait horizontal grid.
     */
    private RadioLinearLayoutManager topRVLayoutManager;

    //默认热门中的手动选择国家为 United States
    private String previousSelectCountry;

    /**
     * Root view inflated in onCreateView; every findViewById in this class goes through it, so the
     * init methods must run after the inflate.
     */
    private View home;

    private RecyclerView topRecycleV;
    /**
     * Radio last drawn in the now-playing panel, set by both setPlayRadioInfo overloads; the
     * favorite button and the type-45 update handler act on it rather than on the queue entry.
     */
    private Radio currentPlayInfoRadio;
    /**
     * URL of currentPlayInfoRadio, set together with it; cancelCollectRadio removes the favorite
     * by this URL.
     */
    private String currentPlayInfoRadioUrl;
    //上一次点击国家之前保存的index
    private int lastClickCountryIndex = -1;

    private TopRadioRCAdapter topRadioRCAdapter;
    private View recentlyPlayPartNav;
    private View qualityRadioPartNav;
    /**
     * Shows at most maxItemSum entries of recentlyPlayedList; it is also refreshed from the
     * receiver and from the clear-history path.
     */
    private RecentlyPlayedRCAdapter recentlyPlayedRCAdapter;
    private ImageView favoriteBtn;
    /**
     * The same adapter class as the recently played grid, given an extra label argument, backs the
     * premium grid.
     */
    private RecentlyPlayedRCAdapter premiumRCAdapter;

    /**
     * Current play queue. It is replaced wholesale by switchPlayList and by the receiver branches,
     * never edited item by item. Callers guard every read with size() > position because position
     * can outlive a shorter list.
     */
    private List<Radio> radioPlayList;
    /**
     * Static index into radioPlayList, shared by every instance. It is mirrored to
     * "key_radio_play_position" whenever it changes through a click or channel switch.
     */
    private static int position = 0;
    /**
     * -5 means no recently played item has been highlighted yet; it differs from -1, which the
     * state methods use for a URL that was not found.
     */
    private static int lastClickRecentlyItemPos = -5;
    private static int lastClickPremiumItemPos = -5;
    private static int lastClickTop30ItemPos = -5;


    /**
     * List behind the ranking adapter. MyNotifyDataSetChanged refills it, and the ranking click
     * handler may replace the reference with a fresh database result.
     */
    private List<Radio> topRankingRadios;
    //收藏状态
    private boolean favoriteState = false;

    /**
     * Mirrors the play button's icon. It is only written inside runnables posted by the
     * setBtn*State methods, so a check made right after one of those calls still sees the old
     * value.
     */
    private PlayState playState = PlayState.IDLE;
    /**
     * Copy-on-write list so the grid can be read on the main thread while a background task
     * rebuilds it. It holds only the first maxItemSum history entries.
     */
    private List<Radio> recentlyPlayedList;
    /**
     * Full play history. A recently played click switches the queue to it, and it is sent to
     * RecentlyPlayedActivity.
     */
    private List<Radio> finalRecentlyPlayedList;
    /**
     * Deduplicated and truncated premium entries shown in the grid.
     */
    private List<Radio> premiumList;
    /**
     * Untruncated premium query result, duplicates included. It becomes the queue on a premium
     * click, is sent to QualityRadioActivity, and is the fallback queue when the ranking list is
     * empty.
     */
    private List<Radio> finalPremiumList;
    private ImageView playBtn;
    private ImageView previousBtn;
    private ImageView nextBtn;
    private ImageView playListBtn;
    private ImageView radioLoading;
    /**
     * Shows how many premium radios the selected country has; only setRadioCount writes it,
     * through the handler.
     */
    private TextView radioCount;
    private TextView radioName;
    private ImageView radioLogo;
    private TextView radioCountry;
    private TextView radioTags;
    private TextView radioCopyright;

    /**
     * Created in onCreateView without an explicit Looper, so it binds to the thread running that
     * method, the main thread. Background tasks post every view change through it.
     */
    private Handler homeHandler;
    /**
     * Rebuilt from the decoded activation country list each time an activation message arrives.
     */
    private ArrayList<RadioCountry> countryArrayList;
    /**
     * Connectivity receiver registered on the application context in onCreateView and unregistered
     * in onDestroyView.
     */
    private BroadcastListener broadcast = null;
    /**
     * Set when the ranking list comes back empty or a ready message finds an empty queue. The next
     * TYPE_READY_RADIO_PLAY_LIST then fills the queue from finalPremiumList, and
     * premiumRadioPartInit re-sends that message while this flag is set.
     */
    private boolean isNeedUseQualityList = false;
    /**
     * Set by recentlyPlayPartInit when a play-list type was saved but the history is empty. The
     * next ranking result then becomes the queue, with list type TOP.
     */
    private boolean recentlyListIsNull = false;


    /**
     * Guards only the refill of topRankingRadios and the adapter refresh in
     * MyNotifyDataSetChanged.
     */
    private final Object topAdapterLock = new Object();
    /**
     * Central handler for MsgDispatcher messages. Each case reads data.data as text: an int
     * position, a URL or JSON, depending on the type. Several cases hand work to ThreadPoolManager
     * and come back through homeHandler.
     */
    final MsgDispatcher.MsgReceiver homeMsgReceiver = new MsgDispatcher.MsgReceiver() {
        @Override
        public void receive(MsgDispatcher.MsgData data) {
            switch (data.type) {
                // A queue is ready to show. If the queue is empty and the premium fallback was
                // requested, it is filled from finalPremiumList first. If it is still empty, the
                // flag is set again so a later ready message, for example from
                // premiumRadioPartInit, can retry.
                case MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST:
                    if (radioPlayList.size() == 0) {
                        LogUtil.e(TAG, "receive type = 15, radioPlayList.size() == 0 , finalPremiumList size ="
                                + finalPremiumList.size());
                        if (isNeedUseQualityList && finalPremiumList.size() > 0) {
                            LogUtil.e(TAG, "receive: finalPremiumList size=" + finalPremiumList.size());
                            radioPlayList.addAll(finalPremiumList);
                            isNeedUseQualityList = false;
                        }
                    }
                    if (radioPlayList.size() == 0) {
                        LogUtil.e(TAG, "receive: add finalPremiumList,already is null");
                        isNeedUseQualityList = true;
                        return;
                    }
                    // The sender passes an int position; Integer.parseInt throws
                    // NumberFormatException if the text is not numeric.
                    int initPosition = Integer.parseInt(data.data.toString());
                    LogUtil.i(TAG, "receive: init position = " + initPosition);
                    position = initPosition;
                    setPlayRadioInfo(radioPlayList, initPosition);
                    RadioApplication.getApp().openMiniPlayer(false);
                    // Auto-play happens only when the preference is on and the activity still
                    // reports its first auto-play. The flag is then cleared, so this fires once
                    // per activity lifetime.
                    if (SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_auto_play_state", false)
                            && NetworkRadioActivity.getInstance().isFirstAutoPlay()) {
                        autoPlayRadio(radioPlayList, initPosition);
                        NetworkRadioActivity.getInstance().setFirstAutoPlay(false);
                    }
                    break;
                // Another activity chose a radio. data is a JSON array of radios, and the chosen
                // index comes from "key_radio_play_position", which that activity is expected to
                // have saved. The panel is updated and the queue becomes this array.
                case MsgDispatcher.MsgData.TYPE_FROM_OTHER_ACTIVITY_CLICK_ITEM:
                    LogUtil.i(TAG, "type=20 , receive: " + data.data.toString());
                    ArrayList<Radio> receivedRadios = new Gson().fromJson(data.data.toString(), new TypeToken<ArrayList<Radio>>() {
                    }.getType());

                    int savedPlayPosition = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0);
                    LogUtil.i(TAG, "type=20 , receive: getPos=" + savedPlayPosition);
                    position = savedPlayPosition;

                    setPlayRadioInfo(receivedRadios, position);
                    RadioApplication.getApp().openMiniPlayer(false);
                    switchPlayList(receivedRadios, savedPlayPosition);
                    break;
                // Player began buffering a URL. The button shows loading, and each grid highlights
                // the item with that URL, if any.
                case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING:
                    String loadingItemUrl = data.data.toString();
                    LogUtil.i(TAG, "receive: loading url=" + loadingItemUrl);
                    setBtnLoadingState();
                    setTop30ItemState(loadingItemUrl, true);
                    setRecentlyPlayedItemState(loadingItemUrl, true);
                    setPremiumRadioItemState(loadingItemUrl, true);
                    break;
                // Same as the loading case, except that the button switches to its playing icon.
                case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING:
                    String playingItemUrl = data.data.toString();
                    LogUtil.i(TAG, "receive: playing url=" + playingItemUrl);
                    setBtnPlayingState();
                    setTop30ItemState(playingItemUrl, true);
                    setRecentlyPlayedItemState(playingItemUrl, true);
                    setPremiumRadioItemState(playingItemUrl, true);
                    break;
                // Only moves the highlights. The button changes later, when the player reports
                // loading or playing.
                case MsgDispatcher.MsgData.TYPE_CLICK_RADIO_ITEM:
                   String clickItemUrl = data.data.toString();
                    LogUtil.i(TAG, "receive: click item url=" + clickItemUrl);
                    setTop30ItemState(clickItemUrl, true);
                    setRecentlyPlayedItemState(clickItemUrl, true);
                    setPremiumRadioItemState(clickItemUrl, true);
                    break;
                // A null payload returns before toString can throw. Otherwise the button shows
                // pause and the highlights are turned off by passing false.
                case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE:
                if (data.data == null) {
                    return;
                }
                    String pauseItemUrl = data.data.toString();
                    LogUtil.i(TAG, "receive: pause item url=" + pauseItemUrl);
                    setBtnPauseState();
                    setTop30ItemState(pauseItemUrl, false);
                    setRecentlyPlayedItemState(pauseItemUrl, false);
                    setPremiumRadioItemState(pauseItemUrl, false);
                    break;
                // A play was recorded in history. On a worker thread the history is re-read from
                // the database. A RECENTLY queue keeps its position, while a GLOBAL_SEARCH queue
                // is replaced by the history, re-typed as RECENTLY and restarted at 0.
                case MsgDispatcher.MsgData.TYPE_SAVE_PLAY_HISTORY:
                    LogUtil.d(TAG, "type = 22 receive: save play history");
                    ThreadPoolManager.getInstance().execute(() -> {
                        int len;
                        ArrayList<Radio> selectTemp = DataOperateManager.getInstance().selectRecentlyPlayedRadio();
                        // The list type is read from preferences separately for each comparison,
                        // with INITIAL as the default.
                        if (RECENTLY == SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_list_type",
                                INITIAL)) {
                            LogUtil.e(TAG, "receive: 点击最近播放列表的位置position=" + position);
                        } else if (GLOBAL_SEARCH == SharedPreferenceUtil.getInt(AppLogicUtil.get(),
                                "key_radio_play_list_type", INITIAL)) {
                            radioPlayList.clear();
                            radioPlayList.addAll(selectTemp);
                            SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", RECENTLY);
                            //直接把切换到 “最近播放” 播放列表去并把播放坐标设置为0
                            position = 0;
                            SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", 0);
                        }


                        LogUtil.i(TAG, "onCreateView: selectRecently temp size=" + selectTemp.size() + ",data=" +
                                selectTemp);

                        // The full list is updated even when empty, so the navigation tile passes
                        // an empty history. The early return below leaves the grid showing its
                        // previous items.
                        finalRecentlyPlayedList.clear();
                        finalRecentlyPlayedList.addAll(selectTemp);

                        if (selectTemp.size() == 0) {
                            return;
                        }
                        // Shows at most maxItemSum entries; 3 history entries give len 3, and 14
                        // give len 10 in portrait.
                        len = Math.min(maxItemSum, selectTemp.size());
                        LogUtil.i(TAG, "receive: selectTemp len=" + len);

                        recentlyPlayedList.clear();
                        for (int j = 0; j < len; j++) {
                            recentlyPlayedList.add(selectTemp.get(j));
                            LogUtil.i(TAG, "receive: temp index(" + j + ") Info=" + selectTemp.get(j) + " , " +
                                    "recentlyPlayedList size=" + recentlyPlayedList.size());
                        }

                        // Adapter changes must happen on the main thread, so the refresh is
                        // posted.
                        homeHandler.post(() -> {
                            recentlyPlayedRCAdapter.setRadioArrayList(recentlyPlayedList);
                            recentlyPlayedRCAdapter.notifyDataSetChanged();
                            LogUtil.i(TAG, "onCreateView : recentlyPlayedRCAdapter notifyDataSetChanged , data " +
                                    "len=" + recentlyPlayedList.size());
                        });

                        //设置播放状态
                        setRecentlyPlayedItemState(PlayRadioManager.getInstance().getNowUseUrl(),
                                true);
                    });
                    break;
                // A single radio as JSON is shown in the panel only; the queue and position are
                // left unchanged.
                case MsgDispatcher.MsgData.TYPE_CLICK_GLOBAL_SEARCH_RESULT_ITEM:
                    LogUtil.i(TAG, "type=24 , receive: " + data.data.toString());
                    Radio selectRadio = new Gson().fromJson(data.data.toString(), Radio.class);

                    setPlayRadioInfo(selectRadio);
                    break;
                // History was cleared. The grid is emptied on the main thread, and the full list
                // is emptied at once.
                case MsgDispatcher.MsgData.TYPE_CLEAR_PLAY_HISTORY:
                    LogUtil.i(TAG, "receive: clear all play history!");

                    homeHandler.post(() -> {
                        recentlyPlayedList.clear();
                        recentlyPlayedRCAdapter.setRadioArrayList(recentlyPlayedList);
                        recentlyPlayedRCAdapter.notifyDataSetChanged();
                    });
                    finalRecentlyPlayedList.clear();
                    // Nothing more to do when the queue has no valid current item.
                    if (radioPlayList.size() == 0 || radioPlayList.size() <= position) {
                        return;
                    }

                    // The radio at the current position is kept so that playback context survives
                    // the clear.
                    Radio beforeRadio = radioPlayList.get(position);
                    LogUtil.i(TAG, "receive: beforeRadio=[name:" + beforeRadio.getAudioName() + " , url=" + beforeRadio.getUrl());
                    // The default here is 0, which equals TOP, unlike the INITIAL default used
                    // elsewhere. When the queue came from history it shrinks to just the current
                    // radio: a 6-item queue at position 3 becomes [that radio] at position 0.
                    if (RECENTLY == SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_list_type", 0)) {
                        radioPlayList.clear();
                        LogUtil.i(TAG, "receive:clear after beforeRadio=[name:" + beforeRadio.getAudioName() + " , url=" + beforeRadio.getUrl());

                        radioPlayList.add(beforeRadio);
                        finalRecentlyPlayedList.add(beforeRadio);

                        position = 0;
                        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", position);

                        LogUtil.i(TAG, "receive: radioPlayList len = " + radioPlayList.size());
                    }

                    // If the radio is still playing or loading it is written back into history, so
                    // the list does not stay empty while something plays.
                    if (playState == PlayState.PLAYING || playState == PlayState.LOADING) {
                        DataOperateManager.getInstance().saveRadioPlayHistory(beforeRadio);
                    }

                    break;
                // The user picked a country; data is a RadioCountry as JSON. previousSelectCountry
                // is reloaded from the saved name, while the count, ranking and premium updates
                // below use the new country's name.
                case MsgDispatcher.MsgData.TYPE_CLICK_ONE_COUNTRY:
                    RadioCountry nowSelectCountry = new Gson().fromJson(data.data.toString(),
                            RadioCountry.class);
                    //精选电台联动热门电台
                    previousSelectCountry = SharedPreferenceUtil.getString(AppLogicUtil.get(),
                            "key_click_country_name", "United States");
                    // The count query runs on a newly constructed ThreadPoolManager rather than on
                    // getInstance().
                    new ThreadPoolManager().execute(() -> {
                        int radioCountSum = DataOperateManager.getInstance().selectCount(new String[]{nowSelectCountry.getCountryName()});
                        setRadioCount(radioCountSum);
                    });
                    // Only requests the list; the result comes back later as a
                    // TYPE_GET_TOP30_RADIO_LIST message.
                    RequestManager.getInstance().getTop30RadioList(nowSelectCountry.getCountryName());
                    // Passing -1 makes the adapter rebind every row, which clears the premium
                    // highlight before the grid is refilled.
                    setPremiumItemPlayingState(-1, false);
                    updatePremiumPart(nowSelectCountry.getCountryName());
                    break;
                // A favorite was confirmed or cancelled elsewhere. If the player has a URL, the
                // favorite icon is refreshed for that URL regardless of the payload. Otherwise it
                // is refreshed only when the payload URL matches the queue's current radio.
                case MsgDispatcher.MsgData.TYPE_CANCEL_CONFIRM_COLLECT_DATA:
                    String queryUrl = data.data.toString();
                    LogUtil.i(TAG, "type = 25 , receive: " + queryUrl);
                    if (!TextUtils.isEmpty(PlayRadioManager.getInstance().getNowUseUrl())) {
                        checkRadioIsFavorite(PlayRadioManager.getInstance().getNowUseUrl());
                    } else {
                        if (radioPlayList.size() == 0 ||
                                radioPlayList.size() <= position) {
                            return;
                        }
                        if (queryUrl.equals(radioPlayList.get(position).getUrl())) {
                            checkRadioIsFavorite(queryUrl);
                        }
                    }
                    break;
                // Activation succeeded. On a worker thread the stored country-id list is decoded
                // with EncryptUtils.RadioDecode, with the device UUID as one input, and parsed as
                // a JSON int list. If parsing yields null, nothing changes.
                case MsgDispatcher.MsgData.TYPE_ACTIVATE_SUCCESS:
                    //激活成功，按可用国家刷新各部分
                    ThreadPoolManager.getInstance().execute(() -> {
                        String countryIdListJson = EncryptUtils.RadioDecode(SharedPreferenceUtil.getString(AppLogicUtil.get(),
                                "key_activate_country_id_list", ""), "YOUR_SECRET_KEY"
                                , DeviceUtil.getUuid());
                        ArrayList<Integer> checkCountryIdList = new Gson().fromJson(countryIdListJson,
                                new TypeToken<ArrayList<Integer>>() {
                                }.getType());

                        if (checkCountryIdList == null) {
                            return;
                        }
                        for (int i = 0; i < checkCountryIdList.size(); i++) {
                            LogUtil.i(TAG, "receive:activate country id = " + checkCountryIdList.get(i));
                        }

                        // Ids are mapped to names, and each name becomes a RadioCountry with id 0
                        // and empty third field. selectCountryId is then called on every entry.
                        ArrayList<String> countryNames = DataOperateManager.getInstance().selectCountryById(checkCountryIdList);
                        if (countryArrayList == null) {
                            countryArrayList = new ArrayList<>();
                        } else {
                            countryArrayList.clear();
                        }

                        for (String s : countryNames) {
                            countryArrayList.add(new RadioCountry(0, s, ""));
                        }

                        for (int i = 0; i < countryArrayList.size(); i++) {
                            DataOperateManager.getInstance().selectCountryId(countryArrayList.get(i));
                        }

                        if (countryArrayList.size() > 0) {
                            // checkLastClickCountryIsValidity sets lastClickCountryIndex as a side
                            // effect, so it must run before the index is read. If the saved
                            // country is still in the list, count, ranking and premium are
                            // refreshed for it and the method returns.
                            if (checkLastClickCountryIsValidity(countryArrayList) && lastClickCountryIndex != -1) {
                                LogUtil.i(TAG, "receive: activeSuccess countryArrayList choice country="
                                        + countryArrayList.get(lastClickCountryIndex));
                                new ThreadPoolManager().execute(() -> {
                                    int radioCountSum = DataOperateManager.getInstance().selectCount(
                                            new String[]{countryArrayList.get(lastClickCountryIndex).getCountryName()});
                                    setRadioCount(radioCountSum);
                                });
                                RequestManager.getInstance().getTop30RadioList(
                                        countryArrayList.get(lastClickCountryIndex).getCountryName());
                                updatePremiumPart(countryArrayList.get(lastClickCountryIndex).getCountryName());
                                return;
                            }
                            // The saved country is no longer available, so the first activated
                            // country is used instead.
                            LogUtil.i(TAG, "receive: activeSuccess countryArrayList first country="
                                    + countryArrayList.get(0));
                            new ThreadPoolManager().execute(() -> {
                                int radioCountSum = DataOperateManager.getInstance().selectCount(
                                        new String[]{countryArrayList.get(0).getCountryName()});
                                setRadioCount(radioCountSum);
                            });
                            RequestManager.getInstance().getTop30RadioList(countryArrayList.get(0).getCountryName());
                            updatePremiumPart(countryArrayList.get(0).getCountryName());
                        }
                    });
                    break;
                // Same country-list rebuild as the activation case. The chosen country (saved one
                // if present, else the first) is stored under "key_click_country_info", and its
                // name becomes previousSelectCountry. With an empty list the previous name is kept
                // and re-saved.
                case MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE:
                    LogUtil.i(TAG, "receive:TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE");
                    //校验国家id列表
                    ThreadPoolManager.getInstance().execute(() -> {
                        String countryIdListJson = EncryptUtils.RadioDecode(SharedPreferenceUtil.getString(AppLogicUtil.get(),
                                "key_activate_country_id_list", ""), "YOUR_SECRET_KEY"
                                , DeviceUtil.getUuid());
                        ArrayList<Integer> checkCountryIdList = new Gson().fromJson(countryIdListJson,
                                new TypeToken<ArrayList<Integer>>() {
                                }.getType());

                        if (checkCountryIdList == null) {
                            return;
                        }
                        for (int i = 0; i < checkCountryIdList.size(); i++) {
                            LogUtil.i(TAG, "receive:activate country id = " + checkCountryIdList.get(i));
                        }

                        ArrayList<String> countryNames = DataOperateManager.getInstance().selectCountryById(checkCountryIdList);
                        if (countryArrayList == null) {
                            countryArrayList = new ArrayList<>();
                        } else {
                            countryArrayList.clear();
                        }

                        for (String s : countryNames) {
                            countryArrayList.add(new RadioCountry(0, s, ""));
                        }

                        for (int i = 0; i < countryArrayList.size(); i++) {
                            DataOperateManager.getInstance().selectCountryId(countryArrayList.get(i));
                        }

                        if (countryArrayList.size() > 0) {
                            /**
                             *判断上一次点击国家是否有效
                             */
                            if (checkLastClickCountryIsValidity(countryArrayList)) {
                                if (lastClickCountryIndex != -1) {
                                    SharedPreferenceUtil.putString(AppLogicUtil.get(), "key_click_country_info",
                                            countryArrayList.get(lastClickCountryIndex).toString());
                                    previousSelectCountry = countryArrayList.get(lastClickCountryIndex)
                                            .getCountryName();
                                }
                            } else {
                                SharedPreferenceUtil.putString(AppLogicUtil.get(), "key_click_country_info",
                                        countryArrayList.get(0).toString());
                                previousSelectCountry = countryArrayList.get(0)
                                        .getCountryName();
                            }
                        }
                        LogUtil.i(TAG, "onCreateView: TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE previousSelectCountry = " +
                                previousSelectCountry);
                        // Saved before the premium and count tasks below, which read
                        // previousSelectCountry.
                        SharedPreferenceUtil.putString(AppLogicUtil.get(), "key_click_country_name", previousSelectCountry);
                        ThreadPoolManager.getInstance().execute(() -> {
                            // Premium list for the chosen country. The full result goes to
                            // finalPremiumList; the deduplicated first maxItemSum go to the grid.
                            ArrayList<Radio> selectTemp = DataOperateManager.getInstance().selectPremiumRadioResults(previousSelectCountry);
                            LogUtil.i(TAG, "onCreateView: selectPremium temp size=" + selectTemp.size() + ",data=" + selectTemp);


                            finalPremiumList.clear();
                            finalPremiumList.addAll(selectTemp);

                            if (selectTemp.size() == 0) {
                                return;
                            }
                            // Duplicates are removed only for display; finalPremiumList keeps
                            // them.
                            ArrayList<Radio> uniqueArr = uniqueRadioArrayList(selectTemp);
                            int len = Math.min(maxItemSum, uniqueArr.size());


                            premiumList.clear();
                            for (int i = 0; i < len; i++) {
                                premiumList.add(uniqueArr.get(i));
                            }

                            homeHandler.post(() -> {
                                premiumRCAdapter.setRadioArrayList(premiumList);
                                premiumRCAdapter.notifyDataSetChanged();
                                LogUtil.e(TAG, "onCreateView: premiumRCAdapter notifyDataSetChanged , " +
                                        "data =" + premiumList);
                                LogUtil.i(TAG, "onCreateView: premiumRCAdapter notifyDataSetChanged , " +
                                        "data len=" + premiumList.size());
                            });
                        });

                        // Runs in parallel with the premium task, so the count and the grid may
                        // appear in either order.
                        ThreadPoolManager.getInstance().execute(() -> {
                            int radioCountSum = DataOperateManager.getInstance().selectCount(new String[]{previousSelectCountry});
                            LogUtil.i(TAG, "radioSum : " + radioCountSum);
                            setRadioCount(radioCountSum);
                        });

                    });
                    break;
                // Ranking list arrived. An empty payload means the request gave nothing, so the
                // cached list for previousSelectCountry is used. Otherwise the payload is a JSON
                // array of radios.
                case MsgDispatcher.MsgData.TYPE_GET_TOP30_RADIO_LIST:
                    String jsonStr = data.data.toString();
                    // Defaults to 0, which equals TOP, so with no saved type a new ranking list
                    // may become the queue.
                    int playListType = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_list_type", 0);
                    if (TextUtils.isEmpty(jsonStr)) {
                        ThreadPoolManager.getInstance().execute(() -> {
                            // tempRadios is a field shared with the posted runnable below; a later
                            // message can replace it before that runnable runs.
                            tempRadios = DataOperateManager.getInstance().selectTop30RadioResults(
                                    previousSelectCountry);
                            // No ranking radios: the ready message is sent with the fallback flag
                            // set so the queue can come from the premium list.
                            if (tempRadios.size() == 0) {
                                isNeedUseQualityList = true;
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                                        , SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0)));
                                return;
                            }
                            homeHandler.post(() -> {
                                // The queue follows the ranking list only when it was last a
                                // ranking queue and nothing is playing, so an active stream's
                                // queue is not swapped out.
                                if (playListType == TOP && playState == PlayState.IDLE) {
                                    LogUtil.i(TAG, "premiumRadioPartInit: switch radioPlayList = top30RadioList");
                                    radioPlayList.clear();
                                    radioPlayList.addAll(tempRadios);
                                    MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                                            , SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0)));
                                }
                                MyNotifyDataSetChanged(tempRadios);
                                // History was empty at start-up, so the ranking list becomes the
                                // queue and the type is saved as TOP. The flag is cleared so this
                                // happens once.
                                if (recentlyListIsNull) {
                                    radioPlayList.clear();
                                    radioPlayList.addAll(tempRadios);
                                    SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", TOP);
                                    MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                                            , SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0)));
                                    recentlyListIsNull = false;
                                }
                            });
                        });
                    } else {
                        // Server payload parsed into a list of Radio. An empty array takes the
                        // same fallback as an empty cache.
                        tempRadios = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<Radio>>() {
                        }.getType());
                        if (tempRadios.size() == 0) {
                            isNeedUseQualityList = true;
                            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                                    , SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0)));
                            return;
                        }
                        homeHandler.post(() -> {
                            if (playListType == TOP && playState == PlayState.IDLE) {
                                LogUtil.i(TAG, "premiumRadioPartInit: switch radioPlayList = top30RadioList");
                                radioPlayList.clear();
                                radioPlayList.addAll(tempRadios);
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                                        , SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0)));
                            }
                            MyNotifyDataSetChanged(tempRadios);
                            LogUtil.e(TAG, "recentlyListIsNull = " + recentlyListIsNull);
                            if (recentlyListIsNull) {
                                radioPlayList.clear();
                                radioPlayList.addAll(tempRadios);
                                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", TOP);
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                                        , SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0)));
                                recentlyListIsNull = false;
                            }
                        });
                        // The server result is cached under previousSelectCountry, so the
                        // empty-payload branch can reuse it later.
                        DataOperateManager.getInstance().updateTop30RadioResults(previousSelectCountry,
                                tempRadios);
                    }

                    break;
                // data is the URL now playing. When it differs from the radio in the panel, the
                // panel is redrawn from currentPlayInfoRadio and each grid highlights the playing
                // URL.
                case MsgDispatcher.MsgData.TYPE_HOME_FRAGMENT_UPDATE:
                    String currentPlayUrl = data.data.toString();
                    LogUtil.d(TAG, "receive : type = 45, currentPlayUrl = " + currentPlayUrl);
                    if (currentPlayInfoRadio != null && !currentPlayUrl.equals(currentPlayInfoRadio.getUrl())) {
                        setPlayRadioInfo(currentPlayInfoRadio);
                        setPremiumRadioItemState(currentPlayUrl, true);
                        setRecentlyPlayedItemState(currentPlayUrl, true);
                        setTop30ItemState(currentPlayUrl, true);
                    }
                    break;
                // Remote-control commands act on the queue at the static position, the same way
                // the panel buttons do.
                case MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PREVIOUS_RADIO:
                    previousChannel(radioPlayList, position);
                    break;
                case MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_NEXT_RADIO:
                    nextChannel(radioPlayList, position);
                    break;
                case MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_COLLECT_RADIO:
                    collectRadio(radioPlayList, position);
                    break;
                // Plays the current queue entry without a bounds check in this case.
                case MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PLAY_RADIO:
                    PlayRadioManager.getInstance().play(radioPlayList, position);
                    break;
                case MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PAUSE_RADIO:
                    PlayRadioManager.getInstance().pause();
                    break;
                // The mini player switched radios. data is the radio as JSON; empty text means
                // nothing to show.
                case MsgDispatcher.MsgData.TYPE_MINI_PLAYER_CHANGE_RADIO:
                    String yodaoRadioJson = data.data.toString();
                    LogUtil.d(TAG, "receive: type=40 , radio = " + yodaoRadioJson);
                    if (TextUtils.isEmpty(yodaoRadioJson)) {
                        LogUtil.e(TAG, "receive: type=40 , radio == null");
                        return;
                    }
                    Radio radio = new Gson().fromJson(yodaoRadioJson, Radio.class);
                    setPlayRadioInfo(radio);
                    // -1 is the default when no position was saved; then the current position is
                    // kept.
                    int yoDaoPlayPos = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", -1);
                    if (yoDaoPlayPos != -1) {
                        position = yoDaoPlayPos;
                    }
                    break;

            }
        }
    };
    /**
     * Latest ranking result, written by the TYPE_GET_TOP30_RADIO_LIST case and read by the
     * runnables it posts.
     */
    private ArrayList<Radio> tempRadios;
    /**
     * Edge shadows of the top horizontal strip; looked up only in landscape, so they stay null in
     * portrait.
     */
    private View leftShadow;
    private View rightShadow;
    private View mTopHorizontalView;

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second check
     * stops two threads from both creating one.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            synchronized (HomeFragment.class) {
                if (instance == null) {
                    instance = new HomeFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the screen in a fixed order. It inflates the layout, creates the handler, registers
     * the receivers and creates radioPlayList before the section inits, whose tasks write to it.
     * It then binds the buttons and restores the button state from the player.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The framework-created fragment replaces any instance made by getInstance, so later
        // callers reach the visible one.
        instance = this;
        // Inflated with a null parent, so no container layout parameters are applied to the root.
        home = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home, null);

        // The callback only logs and returns false; work arrives as posted runnables, not
        // messages.
        homeHandler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        //网络监听器
        broadcast = new BroadcastListener();
        //设置监听器事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context to hear connectivity changes; onDestroyView
        // unregisters it.
        AppLogicUtil.get().registerReceiver(broadcast, filter);


        recentlyPlayPartNav = home.findViewById(R.id.clickable_recently_play_part);
        qualityRadioPartNav = home.findViewById(R.id.clickable_quality_play_part);
        mTopHorizontalView = home.findViewById(R.id.horizontal_view_content);
        // Shadows exist only in landscape, where the top strip scrolls sideways.
        if (!Utils.getInstance().isPortrait()) {
            leftShadow = home.findViewById(R.id.left_shadow);
            rightShadow = home.findViewById(R.id.right_shadow);
            // Shows a shadow on each side that still has hidden content, with a 50 px margin. With
            // viewWidth 800 and contentWidth 2000: scrollX 30 hides the left shadow; scrollX 500
            // shows it, and since 1300 < 1950 the right one too; scrollX 1180 gives 1980, between
            // 1950 and 2000, so the right shadow hides.
            mTopHorizontalView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                int viewWidth = v.getWidth();
                int leftMax = 50;
                int rightMax = 50;
                View contentView = ((MyHorizontalScrollView) v).getChildAt(0);
                int contentWidth = contentView.getMeasuredWidth();

                // Within 50 px of the start the left shadow hides; otherwise it shows, and the
                // right shadow reappears once the end is more than 50 px away.
                if (v.getScrollX() <= leftMax) {
                    leftShadow.setVisibility(View.INVISIBLE);
                } else {
                    leftShadow.setVisibility(View.VISIBLE);
                    if (v.getScrollX() + viewWidth < contentWidth - rightMax) {
                        rightShadow.setVisibility(View.VISIBLE);
                    }
                }

                // Inside the last 50 px of content the right shadow is hidden, whatever the branch
                // above did.
                if (contentWidth - rightMax <= v.getScrollX() + viewWidth && v.getScrollX() + viewWidth <= contentWidth) {
                    rightShadow.setVisibility(View.INVISIBLE);
                }
            });
        }

        //默认 United States
        previousSelectCountry = SharedPreferenceUtil.getString(AppLogicUtil.get(), "key_click_country_name",
                "United States");
        // Defaults to United States when no country was saved.
        LogUtil.i(TAG, "onCreateView: previousSelectCountry=" + previousSelectCountry);
        LogUtil.i(TAG, "onCreateView: use radio play type=" + SharedPreferenceUtil.getInt(AppLogicUtil.get(),
                "key_radio_play_list_type", INITIAL));

        //播放列表
        radioPlayList = Collections.synchronizedList(new ArrayList<>());


        // Registered after radioPlayList exists, because the receiver's cases dereference it.
        MsgDispatcher.getInstance().addMsgReceiver(homeMsgReceiver);

        //最近播放
        recentlyPlayPartInit();
        //精选电台
        premiumRadioPartInit();

        // Panel views are looked up before setBtnOnClick and the state methods use them.
        playBtn = (ImageView) home.findViewById(R.id.radio_btn_play);
        previousBtn = (ImageView) home.findViewById(R.id.radio_btn_previous);
        nextBtn = (ImageView) home.findViewById(R.id.radio_btn_next);
        favoriteBtn = (ImageView) home.findViewById(R.id.radio_btn_favorite);
        playListBtn = (ImageView) home.findViewById(R.id.radio_btn_play_list);

        radioLoading = (ImageView) home.findViewById(R.id.img_loading);
        radioName = (TextView) home.findViewById(R.id.tv_radio_name);
        radioLogo = (ImageView) home.findViewById(R.id.radio_logo);
        radioCountry = (TextView) home.findViewById(R.id.tv_radio_country);
        radioTags = (TextView) home.findViewById(R.id.tv_radio_tags);
        radioCopyright = (TextView) home.findViewById(R.id.tv_radio_copyright);
        radioCount = (TextView) home.findViewById(R.id.tv_quality_radio_count);

        // Both binders dereference the views found above, so they must come after the lookups.
        setOtherPartOnClick();
        setBtnOnClick();

        //加载服务器过来的热门推荐电台列表
        top30PartInit();

        //初始化精选电台个数 默认为 United States
        ThreadPoolManager.getInstance().execute(() -> {
            // Shows the premium count for the saved country on first display.
            int radioCountSum = DataOperateManager.getInstance().selectCount(new String[]{previousSelectCountry});
            LogUtil.i(TAG, "radioSum : " + radioCountSum);
            setRadioCount(radioCountSum);
        });

        // Restores the button when the view is re-created while the player is already active.
        boolean playing = PlayRadioManager.getInstance().checkIsPlaying();
        boolean hasUrl = PlayRadioManager.getInstance().getNowUseUrl() != null;
        UrlState state = PlayRadioManager.getInstance().getNowPlayState();
        LogUtil.i(TAG, "is playing: " + playing + ", nowUseUrlNotNull: " + hasUrl + ", nowPlayState: " + state);
        // Only an active player with a URL changes the button; otherwise it keeps the layout's
        // default icon.
        if (playing && hasUrl) {
            PlayState playState = state.getPlayState();
            if (playState != null) {
                // IDLE, FAILED and PAUSE all show the pause icon; only LOADING and PLAYING differ.
                switch (playState) {
                    case LOADING:
                        setBtnLoadingState();
                        break;
                    case PLAYING:
                        setBtnPlayingState();
                        break;
                    case IDLE:
                    case FAILED:
                    case PAUSE:
                        setBtnPauseState();
                        break;
                    default:
                        break;
                }
            }
        }
        return home;
    }

    /**
     * 设置精选电台个数
     */
    private void setRadioCount(int sum) {
        // Called from worker threads, so the text is set through the handler.
        homeHandler.post(() -> radioCount.setText(String.valueOf(sum)));
    }


    /**
     * 精选广播初始化
     */
    private void premiumRadioPartInit() {
        // Both lists are synchronized because worker threads fill them while the main thread reads
        // them.
        premiumList = Collections.synchronizedList(new ArrayList<>());
        finalPremiumList = Collections.synchronizedList(new ArrayList<>());
        RecyclerView premiumRV = (RecyclerView) home.findViewById(R.id.rcv_premium);
        ((SimpleItemAnimator) Objects.requireNonNull(premiumRV.getItemAnimator())).setSupportsChangeAnimations(false);
        // With change animations already off, the animator is then removed entirely, so
        // notifyItemChanged redraws without a blink.
        premiumRV.setItemAnimator(null);

        // 5 columns in portrait and 3 in landscape, matching maxItemSum of 10 and 9.
        StaggeredGridLayoutManager premiumRadioLayout = Utils.getInstance().isPortrait() ? new FixesStaggeredGridLayoutManager(5,
                StaggeredGridLayoutManager.VERTICAL) : new FixesStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        premiumRV.setLayoutManager(premiumRadioLayout);
        premiumRCAdapter = new RecentlyPlayedRCAdapter(AppLogicUtil.get(), premiumList, "premiumRCAdapter");
        premiumRV.setAdapter(premiumRCAdapter);
        // Highlights and shows the clicked radio, saves position and type PREMIUM, and plays from
        // the displayed list. It then broadcasts the URL so the other grids update, and makes the
        // full finalPremiumList the queue at the same index.
        premiumRCAdapter.setClickListener(position -> {
            LogUtil.i(TAG, "onCreateView: premiumClickPos=" + position);
            setPremiumItemPlayingState(position, true);
            setPlayRadioInfo(premiumList, position);
            savePlayPosition(position, PREMIUM);
            PlayRadioManager.getInstance().play(premiumList, position);
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CLICK_RADIO_ITEM
                    , premiumList.get(position).getUrl()));
            //直接切换到精选电台全部的播放列表
            switchPlayList(finalPremiumList, position);
            RadioApplication.getApp().openMiniPlayer(false);
        });

        //搜索该国家精选电台列表
        ThreadPoolManager.getInstance().execute(() -> {
            // Loads the premium list for the saved country off the main thread.
            ArrayList<Radio> selectTemp =
                    DataOperateManager.getInstance().selectPremiumRadioResults(previousSelectCountry);
            LogUtil.i(TAG, "onCreateView: selectPremium temp size=" + selectTemp.size() + ",data=" +
                    selectTemp);


            finalPremiumList.clear();
            finalPremiumList.addAll(selectTemp);

            if (selectTemp.size() == 0) {
                return;
            }

            // A ready message was already waiting for the premium fallback, so it is re-sent now
            // that the list exists.
            if (isNeedUseQualityList && finalPremiumList.size() > 0) {
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                        , SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0)));
            }
            // Only the first occurrence of each URL is shown, capped at maxItemSum.
            ArrayList<Radio> uniqueArr = uniqueRadioArrayList(selectTemp);
            int len = Math.min(maxItemSum, uniqueArr.size());
            for (int i = 0; i < len; i++) {
                premiumList.add(uniqueArr.get(i));
            }


            homeHandler.post(() -> {
                premiumRCAdapter.setRadioArrayList(premiumList);
                premiumRCAdapter.notifyDataSetChanged();
                LogUtil.i(TAG, "onCreateView: premiumRCAdapter notifyDataSetChanged , data len=" + premiumList.size());
            });
        });
    }

    /**
     * 最近播放电台初始化
     */
    private void recentlyPlayPartInit() {
        // Sets up the recently played grid and loads the history on a worker thread.
        RecyclerView recentlyRV = (RecyclerView) home.findViewById(R.id.rcv_recently_played);
        ((SimpleItemAnimator) Objects.requireNonNull(recentlyRV.getItemAnimator())).setSupportsChangeAnimations(false);
        recentlyRV.setItemAnimator(null);
        StaggeredGridLayoutManager recentlyRadioLayout = Utils.getInstance().isPortrait() ? new FixesStaggeredGridLayoutManager(5,
                StaggeredGridLayoutManager.VERTICAL) : new FixesStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // Copy-on-write, so the main-thread adapter can iterate while a worker thread replaces its
        // contents.
        recentlyPlayedList = new CopyOnWriteArrayList<>();
        finalRecentlyPlayedList = Collections.synchronizedList(new ArrayList<>());

        recentlyRV.setLayoutManager(recentlyRadioLayout);
        recentlyPlayedRCAdapter = new RecentlyPlayedRCAdapter(AppLogicUtil.get(), recentlyPlayedList);
        recentlyRV.setAdapter(recentlyPlayedRCAdapter);
        // Same sequence as a premium click, with list type RECENTLY and the full history as the
        // new queue.
        recentlyPlayedRCAdapter.setClickListener(position -> {
            LogUtil.i(TAG, "onCreateView: clickPosition=" + position);
            setRecentlyPlayedItemPlayingState(position, true);
            setPlayRadioInfo(recentlyPlayedList, position);
            savePlayPosition(position, RECENTLY);
            PlayRadioManager.getInstance().play(recentlyPlayedList, position);
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CLICK_RADIO_ITEM
                    , recentlyPlayedList.get(position).getUrl()));
            //直接切换到最近播放电台全部的播放列表
            switchPlayList(finalRecentlyPlayedList, position);
            RadioApplication.getApp().openMiniPlayer(false);
        });

        // If a list type was ever saved, the history becomes the queue from index 0 and a ready
        // message is sent. An empty history sets recentlyListIsNull so the ranking result takes
        // over. On first use (INITIAL) the queue is left for other sources.
        ThreadPoolManager.getInstance().execute(() -> {
            ArrayList<Radio> temp = DataOperateManager.getInstance().selectRecentlyPlayedRadio();
            int listType = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_list_type", INITIAL);
            if (INITIAL != listType) {
                LogUtil.i(TAG, "recentlyPlayRadioPartInit: switch radioPlayList = finalRecentlyPlayedList");
                if (temp.size() != 0) {
                    radioPlayList.clear();
                    radioPlayList.addAll(temp);
                    recentlyListIsNull = false;
                    SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", 0);
                    MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_READY_RADIO_PLAY_LIST
                            , 0));
                } else {
                    recentlyListIsNull = true;
                }
            }
            LogUtil.i(TAG, "onCreateView: selectRecently temp size=" + temp.size() + ",data=" + temp);


            // The full list gets every history entry; the display list gets at most maxItemSum.
            finalRecentlyPlayedList.clear();
            finalRecentlyPlayedList.addAll(temp);

            if (temp.size() == 0) {
                return;
            }
            // Appends without clearing, relying on recentlyPlayedList being freshly created in
            // this method.
            int len = Math.min(maxItemSum, temp.size());
            for (int i = 0; i < len; i++) {
                recentlyPlayedList.add(temp.get(i));
            }


            homeHandler.post(() -> {
                recentlyPlayedRCAdapter.setRadioArrayList(recentlyPlayedList);
                recentlyPlayedRCAdapter.notifyDataSetChanged();
                LogUtil.i(TAG, "onCreateView:recentlyPlayedRCAdapter notifyDataSetChanged , data len=" + recentlyPlayedList.size());
            });
        });
    }


    /**
     * Builds the ranking list: a 3-row horizontal grid with a back-to-start button in portrait, or
     * a vertical list in landscape. It shows the cached list first and then requests fresh data.
     */
    private void top30PartInit() {
        topRankingRadios = Collections.synchronizedList(new ArrayList<>());
        topRecycleV = (RecyclerView) home.findViewById(R.id.top30_rcv);
        ((SimpleItemAnimator) Objects.requireNonNull(topRecycleV.getItemAnimator())).setSupportsChangeAnimations(false);
        topRecycleV.setItemAnimator(null);


        topRadioRCAdapter = new TopRadioRCAdapter(GlobalContext.getModified(), topRankingRadios);
        // Plays from the ranking list. If the list is empty it is first re-queried from the
        // database on this click thread for previousSelectCountry. The click then saves type TOP,
        // highlights the item and makes the ranking list the queue.
        topRadioRCAdapter.setClickListener(position -> {
            LogUtil.i(TAG, "onCreateView:  top30 part pos = " + position);
            LogUtil.i(TAG, "onCreateView:  top30 part radio url = " + topRankingRadios.get(position).getUrl());
            if (topRankingRadios.size() <= 0) {
                topRankingRadios = DataOperateManager.getInstance().selectTop30RadioResults(previousSelectCountry);
            }
            setPlayRadioInfo(topRankingRadios, position);
            savePlayPosition(position, TOP);
            PlayRadioManager.getInstance().play(topRankingRadios, position);
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CLICK_RADIO_ITEM
                    , topRankingRadios.get(position).getUrl()));
            setTop30ItemPlayingState(position, true);
            //直接切换到top30全部的播放列表
            switchPlayList(topRankingRadios, position);
            RadioApplication.getApp().openMiniPlayer(false);
        });
        // Only used by the landscape branch below.
        topRVLayoutManager = new RadioLinearLayoutManager(AppLogicUtil.get());
        topRVLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Portrait layout: 3 rows scrolling sideways.
        FixesStaggeredGridLayoutManager manager = new FixesStaggeredGridLayoutManager(3,
                RecyclerView.HORIZONTAL);
        if (Utils.getInstance().isPortrait()) {
            topRecycleV.setLayoutManager(manager);
            ImageView backToFront = (ImageView) home.findViewById(R.id.img_top30_back_to_front);
            View backToFrontParent = home.findViewById(R.id.img_top30_back_to_front_parent);
            // The back-to-start button appears once the horizontal scroll offset passes 50 px and
            // hides again at or below it.
            topRecycleV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int offset = recyclerView.computeHorizontalScrollOffset();
                    LogUtil.i(TAG, "onScrolled: topRcv HorizontalScrollOffset = " + offset);
                    if (offset > 50) {
                        backToFront.setVisibility(View.VISIBLE);
                        backToFrontParent.setVisibility(View.VISIBLE);
                    } else {
                        backToFront.setVisibility(View.GONE);
                        backToFrontParent.setVisibility(View.GONE);
                    }
                }
            });
            // Jumps to the first item and hides the button immediately, without waiting for the
            // next scroll callback.
            backToFrontParent.setOnClickListener(v -> {
                topRecycleV.scrollToPosition(0);
                backToFront.setVisibility(View.GONE);
                backToFrontParent.setVisibility(View.GONE);
            });
        } else {
            topRecycleV.setLayoutManager(topRVLayoutManager);
        }
        topRecycleV.setAdapter(topRadioRCAdapter);

        //查询热门电台列表
        ThreadPoolManager.getInstance().execute(() -> {
            // Cached ranking list for the saved country; an empty result leaves the grid untouched
            // until the network result arrives.
            ArrayList<Radio> selectTemp = DataOperateManager.getInstance().selectTop30RadioResults(previousSelectCountry);

            if (selectTemp.size() == 0) {
                return;
            }


            topRankingRadios.clear();
            topRankingRadios.addAll(selectTemp);
            homeHandler.post(() -> {
                topRadioRCAdapter.setRadioList(topRankingRadios);
                topRadioRCAdapter.notifyDataSetChanged();
            });
        });

        // Saves which country was requested, then asks RequestManager for the list; the answer
        // returns as a TYPE_GET_TOP30_RADIO_LIST message.
        ThreadPoolManager.getInstance().execute(() -> {
            //热门电台列表
            SharedPreferenceUtil.putString(AppLogicUtil.get(), "key_top30_select_country", previousSelectCountry);
            RequestManager.getInstance().getTop30RadioList(previousSelectCountry);

        });
    }

    /**
     * 切换播放列表
     *
     * @param subPlayList 切换后的播放列表
     * @param subPosition 播放对应位置
     */
    private void switchPlayList(List<Radio> subPlayList, int subPosition) {
        // Holds the fragment's monitor so two switches cannot interleave their clear, addAll and
        // position update. The queue gets its own copy of the element references, so later changes
        // to subPlayList do not affect it.
        synchronized (HomeFragment.this) {
            radioPlayList.clear();
            radioPlayList.addAll(subPlayList);
            position = subPosition;
        }

    }

    /**
     * 保存最后一次点击播放位置
     */
    private void savePlayPosition(int pos, int playListType) {
        // Persisted so other handlers and activities, such as the type-20 and mini-player cases,
        // can read the position and list type back.
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", pos);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", playListType);
    }


    /**
     * 设置拓展 最近播放 和 精选电台按钮点击事件
     */
    private void setOtherPartOnClick() {

        // Opens the history screen. It passes the full history as JSON, the current radio as JSON
        // or "" when the queue index is invalid or the player has no URL, and playState 1 for
        // loading or playing, else 0.
        recentlyPlayPartNav.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.setClass(AppLogicUtil.get(), RecentlyPlayedActivity.class);
            intent.putExtra("recentlyPlayRadioList", new Gson().toJson(finalRecentlyPlayedList));
            if (radioPlayList.size() == 0 || radioPlayList.size() <= position) {
                intent.putExtra("playRadioInfo", "");
            } else {
                if (TextUtils.isEmpty(PlayRadioManager.getInstance().getNowUseUrl())) {
                    intent.putExtra("playRadioInfo", "");
                } else {
                    intent.putExtra("playRadioInfo", new Gson().toJson(radioPlayList.get(position)));
                }
            }
            if (playState == PlayState.LOADING || playState == PlayState.PLAYING) {
                intent.putExtra("playState", 1);
            } else {
                intent.putExtra("playState", 0);
            }
            startActivity(intent);
        });
        // Same extras as the history screen, but with the full premium list.
        qualityRadioPartNav.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.setClass(AppLogicUtil.get(), QualityRadioActivity.class);
            intent.putExtra("premiumRadioList", new Gson().toJson(finalPremiumList));
            if (radioPlayList.size() == 0 || radioPlayList.size() <= position) {
                intent.putExtra("playRadioInfo", "");
            } else {
                if (TextUtils.isEmpty(PlayRadioManager.getInstance().getNowUseUrl())) {
                    intent.putExtra("playRadioInfo", "");
                } else {
                    intent.putExtra("playRadioInfo", new Gson().toJson(radioPlayList.get(position)));
                }
            }
            if (playState == PlayState.LOADING || playState == PlayState.PLAYING) {
                intent.putExtra("playState", 1);
            } else {
                intent.putExtra("playState", 0);
            }
            startActivity(intent);
        });

    }


    /**
     * 设置播放按钮集点击事件
     */
    private void setBtnOnClick() {
        // A PLAYING state pauses; any other state plays the queue at position. The icon then
        // changes when the player's state messages arrive.
        playBtn.setOnClickListener((v) -> {
            if (radioPlayList.size() <= 0 || radioPlayList.size() <= position) {
                LogUtil.e(TAG, "setBtnOnClick: radioPlayList size <= 0 or position out of radioPlayList size");
            } else {
                if (playState == PlayState.PLAYING) {
                    //点击暂停按钮 正在播放
                    pause();
                } else if (playState == PlayState.PAUSE) {
                    PlayRadioManager.getInstance().play(radioPlayList, position);
                } else {
                    PlayRadioManager.getInstance().play(radioPlayList, position);
                }
            }
        });
        // Both buttons step through the whole queue, wrapping at either end.
        previousBtn.setOnClickListener((v) -> {
            previousChannel(radioPlayList, position);
        });
        nextBtn.setOnClickListener((v) -> {
            nextChannel(radioPlayList, position);
        });
        // Unactivated users trigger a TYPE_USER_IS_NOT_ACTIVATE message instead. The queue must
        // have a valid current index, but the favorite applied is the radio shown in the panel.
        // The icon flips at once, without waiting for the database.
        favoriteBtn.setOnClickListener((v) -> {
            //没有激活
            if (!ConfigManager.INSTANCE.isActive()) {
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE, ""));
                return;
            }
            LogUtil.d(TAG, "favoriteBtn click");
            if (radioPlayList.size() == 0 || radioPlayList.size() <= position) {
                LogUtil.d(TAG, "favoriteBtn click radioPlayList 空的 或者 size <= position");
                return;
            }
            if (!favoriteState) {
                LogUtil.d(TAG, "favoriteBtn click collectRadio " + radioPlayList.get(position));
                collectRadio(currentPlayInfoRadio);
                setAlreadyFavoriteState();
            } else {
                LogUtil.d(TAG, "favoriteBtn click cancelCollectRadio " + radioPlayList.get(position));
                cancelCollectRadio(currentPlayInfoRadioUrl);
                setUnFavoriteState();
            }
        });
        // Unactivated users get the activation dialog instead of the play list.
        playListBtn.setOnClickListener((v) -> {
            if (!ConfigManager.INSTANCE.isActive()){
                NetworkRadioActivity.getInstance().showActiveDialog();
                return;
            }
            LogUtil.i(TAG, "setOtherPartOnClick: playListRadioPart click!");
            LogUtil.i(TAG, "playListBtn:  radioPlayList len=" + radioPlayList.size());
            openPlayListActivity();
        });
    }


    /**
     * With no valid current item a toast is shown through runOnUiGround; otherwise the play list
     * screen gets the queue, the current radio and a 1/0 play flag.
     */
    private void openPlayListActivity() {
        if (radioPlayList.size() == 0 || radioPlayList.size() <= position) {
            AppLogicUtil.runOnUiGround(() -> SelfDefineToast.showToast(AppLogicUtil.get(),
                    AppLogicUtil.get().getString(R.string.str_no_play_record_yet), Toast.LENGTH_SHORT));
        } else {
            Intent intent = new Intent();
            intent.setClass(AppLogicUtil.get(), PlayListActivity.class);
            intent.putExtra("radioPlayList", new Gson().toJson(radioPlayList));
            intent.putExtra("playRadioInfo", new Gson().toJson(radioPlayList.get(position)));
            if (playState == PlayState.LOADING || playState == PlayState.PLAYING) {
                intent.putExtra("playState", 1);
            } else {
                intent.putExtra("playState", 0);
            }
            startActivity(intent);
        }
    }

    /**
     * 已收藏状态
     */
    private void setAlreadyFavoriteState() {
        // Only updates the flag and icon; the database write is done by the caller.
        favoriteState = true;
        favoriteBtn.setBackgroundResource(R.drawable.ic_radio_favorite_btn);
    }

    /**
     * 未收藏状态
     */
    private void setUnFavoriteState() {
        // Counterpart of setAlreadyFavoriteState, likewise without touching the database.
        favoriteState = false;
        favoriteBtn.setBackgroundResource(R.drawable.ic_radio_un_favorite_btn);
    }


    /**
     * Runs on the main thread. The ranking list is cleared, refilled under topAdapterLock and
     * rebound. The current item's highlight is then reapplied, animated only when not paused, and
     * the list scrolls back to the start.
     */
    private void MyNotifyDataSetChanged(ArrayList<Radio> arrayList) {
        homeHandler.post(() -> {
            topRankingRadios.clear();
            synchronized (topAdapterLock) {
                LogUtil.i(TAG, "MyNotifyDataSetChanged: radioArrayList size = " + arrayList.size());
                topRankingRadios.addAll(arrayList);
                LogUtil.e(TAG, "MyNotifyDataSetChanged: topRankRadios=" + topRankingRadios);
                topRadioRCAdapter.setRadioList(topRankingRadios);
                topRadioRCAdapter.notifyDataSetChanged();
                if (playState == PlayState.PLAYING || (playState == PlayState.PAUSE) || (playState == PlayState.LOADING)) {
                    setTop30ItemState(PlayRadioManager.getInstance().getNowUseUrl(), playState != PlayState.PAUSE);
                }
                topRecycleV.smoothScrollToPosition(0);
            }
        });
    }


    /**
     * Loaded in a field initializer, so it exists as soon as the fragment is constructed, before
     * any view.
     */
    private final Animation anim = AnimationUtils.loadAnimation(AppLogicUtil.get(), R.anim.loading_roate);

    /**
     * Posted so it can be called from any thread; fill-after keeps the spinner on its last frame.
     */
    private void startLoading() {
        homeHandler.post(() -> {
            anim.setFillAfter(true); // 设置保持动画最后的状态
            radioLoading.setVisibility(View.VISIBLE); // 设置图片显示
            radioLoading.startAnimation(anim); // 开始动画
        });
    }

    /**
     * Hides the spinner and stops its animation on the main thread.
     */
    private void stopLoading() {
        homeHandler.post(() -> {
            radioLoading.setVisibility(View.GONE);
            radioLoading.clearAnimation();
        });
    }

    /**
     * Top30列表状态
     */
    private void setTop30ItemState(String url, boolean playingAnimState) {
        // Finds the ranking item with this URL; with duplicates the last match wins. No match
        // gives -1, which the next method turns into a full rebind.
        if (TextUtils.isEmpty(url) || topRankingRadios.size() == 0) {
            LogUtil.e(TAG, "setTop30ItemState: url == null || topRankingRadios.size() == 0");
            return;
        }
        int matchedPos = -1;
        for (int i = 0; i < topRankingRadios.size(); i++) {
            if (url.equals(topRankingRadios.get(i).getUrl())) {
                matchedPos = i;
            }
        }
        LogUtil.i(TAG, "setTop30ItemState: tempPos=" + matchedPos + ", " +
                "playingAnimState=" + playingAnimState);
        setTop30ItemPlayingState(matchedPos, playingAnimState);
    }

    /**
     * Does nothing for unactivated users. The adapter gets the index and state, then the new row
     * and the previous highlighted row are both rebound. Example: last 4, new 7 rebinds 7 and 4
     * and records 7. An index of -1 rebinds everything and keeps the old record.
     */
    private void setTop30ItemPlayingState(int cliPos, boolean playingAnimState) {

        if (!ConfigManager.INSTANCE.isActive()) return;

        if (topRadioRCAdapter == null) {
            LogUtil.e(TAG, "setTop30ItemPlayingState: topRadioRCAdapter == null");
            return;
        }
        homeHandler.post(() -> {
            topRadioRCAdapter.setPosAndState(cliPos, playingAnimState);
            if (cliPos == -1) {
                topRadioRCAdapter.notifyDataSetChanged();
            } else {
                LogUtil.d(TAG, "setTop30ItemPlayingState: PlayingAnimState=" + topRadioRCAdapter.getPlayingAnimState());
                topRadioRCAdapter.notifyItemChanged(cliPos);
            }
            if (lastClickTop30ItemPos != -5) {
                //更改不可播放
                topRadioRCAdapter.notifyItemChanged(lastClickTop30ItemPos);
            }
            LogUtil.i(TAG, "setTop30ItemPlayingState: lastClickTop30ItemPos=" + lastClickTop30ItemPos);
            if (cliPos != -1) {
                lastClickTop30ItemPos = cliPos;
            }
            LogUtil.i(TAG, "setTop30ItemPlayingState: clickPos=" + cliPos);
        });
    }

    /**
     * 最近播放节目列表状态
     */
    private void setRecentlyPlayedItemState(String playRadioUrl, boolean playingAnimState) {
        // Same lookup as setTop30ItemState, over the displayed history entries only.
        if (TextUtils.isEmpty(playRadioUrl) || recentlyPlayedList.size() == 0) {
            LogUtil.e(TAG, "setRecentlyPlayedItemState: url == null || recentlyPlayedList.size() == 0");
            return;
        }

        int matchedPos = -1;
        for (int i = 0; i < recentlyPlayedList.size(); i++) {
            if (playRadioUrl.equals(recentlyPlayedList.get(i).getUrl())) {
                matchedPos = i;
            }
        }
        LogUtil.i(TAG, "setRecentlyPlayedItemState: tempPos=" + matchedPos);
        setRecentlyPlayedItemPlayingState(matchedPos, playingAnimState);
    }

    /**
     * Same highlight logic as the ranking list, using the static lastClickRecentlyItemPos.
     */
    private void setRecentlyPlayedItemPlayingState(int cliPos, boolean playingAnimState) {


        if (!ConfigManager.INSTANCE.isActive()) return;

        if (recentlyPlayedRCAdapter == null) {
            LogUtil.e(TAG, "setPremiumItemPlayingState: recentlyPlayedRCAdapter == null");
            return;
        }
        homeHandler.post(() -> {
            recentlyPlayedRCAdapter.setPosAndState(cliPos, playingAnimState);
            if (cliPos == -1) {
                recentlyPlayedRCAdapter.notifyDataSetChanged();
            } else {
                recentlyPlayedRCAdapter.notifyItemChanged(cliPos);
            }

            if (lastClickRecentlyItemPos != -5) {
                //更改不可播放
                recentlyPlayedRCAdapter.notifyItemChanged(lastClickRecentlyItemPos);
            }
            if (cliPos != -1) {
                lastClickRecentlyItemPos = cliPos;
            }
            LogUtil.i(TAG, "setRecentlyPlayedItemPlayingState: clickPos=" + cliPos);
        });
    }

    /**
     * 精选广播列表状态
     */
    private void setPremiumRadioItemState(String playRadioUrl, boolean playingAnimState) {
        // Same lookup over the displayed premium entries; radios beyond the first maxItemSum are
        // never matched.
        if (TextUtils.isEmpty(playRadioUrl) || premiumList.size() == 0) {
            LogUtil.e(TAG, "setPremiumRadioItemState: url == null || premiumList.size() == 0");
            return;
        }
        int tempPos = -1;
        for (int i = 0; i < premiumList.size(); i++) {
            if (playRadioUrl.equals(premiumList.get(i).getUrl())) {
                tempPos = i;
            }
        }
        LogUtil.i(TAG, "setPremiumRadioItemState: tempPos=" + tempPos);
        setPremiumItemPlayingState(tempPos, playingAnimState);
    }


    /**
     * Same highlight logic as the ranking list, using the static lastClickPremiumItemPos.
     */
    private void setPremiumItemPlayingState(int cliPos, boolean playingAnimState) {
        if (!ConfigManager.INSTANCE.isActive()) return;

        if (premiumRCAdapter == null) {
            LogUtil.e(TAG, "setPremiumItemPlayingState: premiumRCAdapter == null");
            return;
        }
        homeHandler.post(() -> {
            premiumRCAdapter.setPosAndState(cliPos, playingAnimState);
            if (cliPos == -1) {
                premiumRCAdapter.notifyDataSetChanged();
            } else {
                premiumRCAdapter.notifyItemChanged(cliPos);
            }

            if (lastClickPremiumItemPos != -5) {
                //更改不可播放
                premiumRCAdapter.notifyItemChanged(lastClickPremiumItemPos);
            }
            if (cliPos != -1) {
                lastClickPremiumItemPos = cliPos;
            }
            LogUtil.i(TAG, "setPremiumItemPlayingState: premiumClPos=" + cliPos);
        });
    }

    /**
     * Undoes the two registrations made in onCreateView, so a destroyed view gets no more messages
     * or connectivity broadcasts.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MsgDispatcher.getInstance().removeMsgReceiver(homeMsgReceiver);
        AppLogicUtil.get().unregisterReceiver(broadcast);
    }


    /**
     * Shows radioArrayList[position] in the panel. The current-radio fields are set at once; the
     * drawing is posted. The logo loads with Glide into a custom target that uses a blurred copy
     * as the background and the logo itself in front. The favorite state is then looked up by URL.
     */
    private void setPlayRadioInfo(List<Radio> radioArrayList, int position) {
        LogUtil.i(TAG, "setPlayRadioInfo: position = " + position);
        // Out-of-range indexes return without touching the panel or the current-radio fields.
        if (radioArrayList.size() == 0 || radioArrayList.size() <= position) {
            LogUtil.e(TAG, "setPlayRadioInfo error, radioArrayList.size() == 0 || radioArrayList.size() < position");
            return;
        }
        LogUtil.i(TAG, "setPlayRadioInfo: info=" + radioArrayList.get(position));
        Radio radio = radioArrayList.get(position);
        currentPlayInfoRadioUrl = radio.getUrl();
        currentPlayInfoRadio = radio;
        homeHandler.post(() -> {
            radioLogo.setBackgroundResource(R.drawable.radio_default_show_logo);
            // Context.getDrawable(int) exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioLogo.setImageDrawable(AppLogicUtil.get().getDrawable(R.drawable.radio_default_show_logo));
            }
            Glide.with(AppLogicUtil.get())
                    .load(radioArrayList.get(position).getLogo())
                    .placeholder(R.drawable.radio_default_show_logo)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // For an animated GIF only the first frame is blurred; any other
                            // drawable is cast to BitmapDrawable.
                            if(resource instanceof GifDrawable){
                                radioLogo.setBackgroundDrawable(FastBlur.getObscureBitmap(((GifDrawable) resource).getFirstFrame()));
                            }else {
                                radioLogo.setBackgroundDrawable(FastBlur.getObscureBitmap(((BitmapDrawable) resource).getBitmap()));
                            }
                            radioLogo.setImageDrawable(resource);
                        }

                        // Left empty, so the view keeps its last drawable when Glide clears the
                        // load.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            radioName.setText(radioArrayList.get(position).getAudioName());
            String tags = radioArrayList.get(position).getTags();
            radioTags.setText(setNullRadioTagsToEmpty(tags));
            if (!TextUtils.isEmpty(radioArrayList.get(position).getCopyright())) {
                radioCopyright.setText(radioArrayList.get(position).getCopyright());
            }else{
                radioCopyright.setText("...");
            }
            radioCountry.setText(radioArrayList.get(position).getCountry());
            checkRadioIsFavorite(radioArrayList.get(position).getUrl());
        });
    }


    /**
     * The database check runs on a worker thread, and the flag and icon are set on the main thread
     * afterwards.
     */
    private void checkRadioIsFavorite(String url) {
        ThreadPoolManager.getInstance().execute(() -> {
            LogUtil.i(TAG, "checkRadioIsFavorite radioUrl = " + url);
            boolean check = DataOperateManager.getInstance().checkRadioIsFavorite(url);
            homeHandler.post(() -> {
                if (check) {
                    favoriteState = true;
                    favoriteBtn.setBackgroundResource(R.drawable.ic_radio_favorite_btn);
                } else {
                    favoriteState = false;
                    favoriteBtn.setBackgroundResource(R.drawable.ic_radio_un_favorite_btn);
                }
            });
        });
    }

    /**
     * Turns the literal texts "null" and "null,null" into an empty string and returns any other
     * text unchanged; tags must be non-null, since equals is called on it.
     */
    private String setNullRadioTagsToEmpty(String tags) {
        if (tags.equals("null,null") || tags.equals("null")) {
            return "";
        } else {
            return tags;
        }
    }

    /**
     * Single-radio form of setPlayRadioInfo. A null radio returns. It uses a loading placeholder
     * and no default foreground image, and checks favorites by the Radio object rather than by
     * URL.
     */
    private void setPlayRadioInfo(Radio radio) {
        LogUtil.i(TAG, "setPlayRadioInfo: position = " + position);
        if (radio == null) {
            return;
        }
        currentPlayInfoRadioUrl = radio.getUrl();
        currentPlayInfoRadio = radio;
        homeHandler.post(() -> {
            radioLogo.setBackgroundResource(R.drawable.radio_default_show_logo);
            Glide.with(AppLogicUtil.get())
                    .load(radio.getLogo())
                    .placeholder(R.drawable.loading)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if(resource instanceof GifDrawable){
                                radioLogo.setBackgroundDrawable(FastBlur.getObscureBitmap(((GifDrawable) resource).getFirstFrame()));
                            }else {
                                radioLogo.setBackgroundDrawable(FastBlur.getObscureBitmap(((BitmapDrawable) resource).getBitmap()));
                            }
                            radioLogo.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            radioName.setText(radio.getAudioName());
            String tags = radio.getTags();
            radioTags.setText(setNullRadioTagsToEmpty(tags));
            if (!TextUtils.isEmpty(radio.getCopyright())) {
                radioCopyright.setText(radio.getCopyright());
            }else{
                radioCopyright.setText("...");
            }
            radioCountry.setText(radio.getCountry());
            // The favorite check is started from inside the posted runnable, so it begins only
            // after the panel text is set.
            ThreadPoolManager.getInstance().execute(() -> {
                boolean check = DataOperateManager.getInstance().checkRadioIsFavorite(radio);
                homeHandler.post(() -> {
                    if (check) {
                        favoriteState = true;
                        favoriteBtn.setBackgroundResource(R.drawable.ic_radio_favorite_btn);
                    } else {
                        favoriteState = false;
                        favoriteBtn.setBackgroundResource(R.drawable.ic_radio_un_favorite_btn);
                    }
                });
            });
        });
    }

    /**
     * Steps back one radio. A single-radio queue shows a toast and pauses. Otherwise it plays the
     * new index, then updates position, panel and saved position and opens the mini player.
     */
    private void previousChannel(List<Radio> arrayList, int nowPosition) {
        if (arrayList.size() == 0 || arrayList.size() < nowPosition || nowPosition < 0) {
            LogUtil.e(TAG, "collectRadio: arrayList.size() == 0 || arrayList.size() <= position || nowPosition < 0");
            return;
        }
        if (arrayList.size() == 1) {
            AppLogicUtil.runOnUiGround(() -> SelfDefineToast.showToast(AppLogicUtil.get(),
                    AppLogicUtil.get().getString(R.string.str_no_radio_can_switch), Toast.LENGTH_SHORT));
            PlayRadioManager.getInstance().pause();
            return;
        }
        int newPosition = calculatePreviousPos(arrayList, nowPosition);
        PlayRadioManager.getInstance().play(arrayList, newPosition);
        position = newPosition;
        setPlayRadioInfo(arrayList, newPosition);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", newPosition);
        RadioApplication.getApp().openMiniPlayer(false);
    }

    /**
     * Wraps from the first to the last: with 5 radios, index 0 gives 4 and index 3 gives 2.
     */
    private int calculatePreviousPos(List<Radio> arrayList, int nowPosition) {
        int newPosition;
        if (nowPosition == 0) {
            newPosition = arrayList.size() - 1;
        } else {
            newPosition = nowPosition - 1;
        }
        return newPosition;
    }

    /**
     * Steps forward one radio, with the same single-radio and follow-up behavior as
     * previousChannel.
     */
    private void nextChannel(List<Radio> arrayList, int nowPosition) {
        if (arrayList.size() == 0 || arrayList.size() <= nowPosition) {
            LogUtil.e(TAG, "collectRadio: arrayList.size() == 0 || arrayList.size() <= position");
            return;
        }
        if (arrayList.size() == 1) {
            AppLogicUtil.runOnUiGround(() -> SelfDefineToast.showToast(AppLogicUtil.get(),
                    AppLogicUtil.get().getString(R.string.str_no_radio_can_switch), Toast.LENGTH_SHORT));
            PlayRadioManager.getInstance().pause();
            return;
        }
        int newPosition = calculateNextPos(arrayList, nowPosition);
        PlayRadioManager.getInstance().play(arrayList, newPosition);
        position = newPosition;
        setPlayRadioInfo(arrayList, newPosition);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", newPosition);
        RadioApplication.getApp().openMiniPlayer(false);
    }

    /**
     * Wraps from the last to the first: with 5 radios, index 4 gives 0 and index 2 gives 3.
     */
    private int calculateNextPos(List<Radio> arrayList, int nowPosition) {
        int newPosition;
        if (nowPosition == arrayList.size() - 1) {
            newPosition = 0;
        } else {
            newPosition = nowPosition + 1;
        }
        return newPosition;
    }

    //arrayList 是进入该方法时 正在播放的电台列表  nowPosition 是正在播放的电台所在的位置
    private void collectRadio(List<Radio> arrayList, int nowPosition) {
        // Remote-control form. It stores the favorite on the calling thread, then reports it to
        // the server from a worker thread.
        if (arrayList.size() == 0 || arrayList.size() <= nowPosition) {
            LogUtil.e(TAG, "collectRadio: arrayList.size() == 0 || arrayList.size() <= position");
            return;
        }
        Radio collectedRadio = arrayList.get(nowPosition);
        DataOperateManager.getInstance().confirmCollect(collectedRadio);
        //上传收藏信息
        ThreadPoolManager.getInstance().execute(() -> {
            RequestManager.getInstance().reportCollectInfo(collectedRadio, true);
        });
    }

    /**
     * Used by the favorite button with the radio shown in the panel; same local-then-report order.
     */
    private void collectRadio(Radio radio) {
        DataOperateManager.getInstance().confirmCollect(radio);
        //上传收藏信息
        ThreadPoolManager.getInstance().execute(() -> {
            RequestManager.getInstance().reportCollectInfo(radio, true);
        });
    }

    /**
     * Removes the favorite by URL on the calling thread, then reports the removal with the panel's
     * current radio.
     */
    private void cancelCollectRadio(String cancelUrl) {
        if (cancelUrl == null) {
            LogUtil.e(TAG, "cancelCollectRadio: url == null");
            return;
        }
        LogUtil.d(TAG, "cancelCollectRadio: url = " + cancelUrl);
        DataOperateManager.getInstance().cancelCollect(cancelUrl);
        Radio cancelRadio = currentPlayInfoRadio;
        //上传取消收藏消息
        ThreadPoolManager.getInstance().execute(() -> {
            RequestManager.getInstance().reportCollectInfo(cancelRadio, false);
        });
    }


    /**
     * Returns early if already playing. The state itself is set inside the posted runnable, so two
     * quick calls can both pass this check.
     */
    private void setBtnPlayingState() {
        LogUtil.i(TAG, "setBtnPlayingState: Playing");
        if (playState.equals(PlayState.PLAYING)) {
            return;
        }
        stopLoading();
        homeHandler.post(() -> {
            playBtn.setBackgroundResource(R.drawable.ic_radio_playing_btn);
            playState = PlayState.PLAYING;
        });
    }

    /**
     * Same pattern as setBtnPlayingState: skip when already paused, stop the spinner, then set
     * icon and state on the main thread.
     */
    private void setBtnPauseState() {
        if (playState.equals(PlayState.PAUSE)) {
            return;
        }
        LogUtil.i(TAG, "setBtnPauseState: Pause");
        stopLoading();
        homeHandler.post(() -> {
            playBtn.setBackgroundResource(R.drawable.ic_radio_pause_btn);
            playState = PlayState.PAUSE;
        });
    }

    /**
     * The icon and state are posted before the spinner starts, so both land on the main thread in
     * that order.
     */
    private void setBtnLoadingState() {
        LogUtil.i(TAG, "setBtnLoadingState: Loading");
        if (playState.equals(PlayState.LOADING)) {
            return;
        }
        homeHandler.post(() -> {
            playBtn.setBackgroundResource(R.drawable.ic_radio_loading_btn);

            playState = PlayState.LOADING;
        });
        startLoading();
    }

    /**
     * Shows pause at once instead of waiting for the player's pause message.
     */
    private void pause() {
        PlayRadioManager.getInstance().pause();
        setBtnPauseState();
    }


    /**
     * True when the saved country name appears in checkList. Its first index is stored in
     * lastClickCountryIndex as a side effect. Example: saved name at index 2 of 5 returns true and
     * sets the index to 2. No saved name, or no match, returns false and leaves the index as it
     * was.
     */
    private boolean checkLastClickCountryIsValidity(ArrayList<RadioCountry> checkList) {
        String lastClickCountryName = SharedPreferenceUtil.getString(AppLogicUtil.get(), "key_click_country_name", "");
        if (TextUtils.isEmpty(lastClickCountryName)) {
            return false;
        } else {
            boolean countryNameIsMatch = false;
            for (int i = 0; i < checkList.size(); i++) {
                if (lastClickCountryName.equals(checkList.get(i).getCountryName())) {
                    countryNameIsMatch = true;
                    LogUtil.i(TAG, "onCreateView: lastClickCountry countryInfo=" + checkList.get(i));
                    lastClickCountryIndex = i;
                    break;
                }
            }
            return countryNameIsMatch;
        }
    }


    /**
     * Bounds-checks the index, then starts playback from the main thread.
     */
    private void autoPlayRadio(List<Radio> arrayList, int position) {
        if (arrayList.size() == 0 || arrayList.size() <= position) {
            LogUtil.e(TAG, "autoPlayRadio:params error, radioPlayList.size() == 0 || radioPlayList.size() <= beforePos");
            return;
        }
        LogUtil.i(TAG, "autoPlayRadio: open network radio auto play!");
        homeHandler.post(() -> PlayRadioManager.getInstance().play(arrayList, position));
    }


    /**
     * Keeps the first radio for each URL in original order: [A, B, A', C] gives [A, B, C]. Tags of
     * "null" or "null,null" are cleared on the kept Radio objects themselves, so lists sharing
     * those objects, such as finalPremiumList, see the change.
     */
    private ArrayList<Radio> uniqueRadioArrayList(ArrayList<Radio> subArrayList) {
        Set<String> currentUrlSet = new HashSet<>();
        ArrayList<Radio> uniqueRadioArrayList = new ArrayList<>();

        for (int i = 0; i < subArrayList.size(); i++) {
            //若set中不存在该url，则说明list中也不存在
            Radio tempRadio = subArrayList.get(i);
            if (!currentUrlSet.contains(tempRadio.getUrl())) {
                //将url加入set
                currentUrlSet.add(tempRadio.getUrl());
                //去除为null的标签
                if (tempRadio.getTags().equals("null,null") || tempRadio.getTags().equals("null")) {
                    tempRadio.setTags("");
                }
                //添加电台
                uniqueRadioArrayList.add(tempRadio);
            }
        }
        LogUtil.d(TAG, "uniqueRadioArrayList list = " + subArrayList);
        return uniqueRadioArrayList;
    }

    /**
     * Loads the premium list for a country name. Unlike premiumRadioPartInit, an empty result
     * still clears and rebinds the grid, so the previous country's radios disappear.
     */
    private void updatePremiumPart(String fullName) {
        ThreadPoolManager.getInstance().execute(() -> {
            ArrayList<Radio> selectTemp =
                    DataOperateManager.getInstance().selectPremiumRadioResults(fullName);
            LogUtil.i(TAG, "onCreateView: selectPremium temp size=" + selectTemp.size() + ",data=" +
                    selectTemp);


            finalPremiumList.clear();
            finalPremiumList.addAll(selectTemp);

            if (selectTemp.size() == 0) {
                premiumList.clear();
                homeHandler.post(() -> {
                    premiumRCAdapter.setRadioArrayList(premiumList);
                    premiumRCAdapter.notifyDataSetChanged();
                    LogUtil.i(TAG, "onCreateView: premiumRCAdapter notifyDataSetChanged , data len=" + premiumList.size());
                });
            } else {
                ArrayList<Radio> uniqueArr = uniqueRadioArrayList(selectTemp);
                int len = Math.min(maxItemSum, uniqueArr.size());

                premiumList.clear();
                for (int i = 0; i < len; i++) {
                    premiumList.add(uniqueArr.get(i));
                }

                homeHandler.post(() -> {
                    premiumRCAdapter.setRadioArrayList(premiumList);
                    premiumRCAdapter.notifyDataSetChanged();
                    LogUtil.i(TAG, "onCreateView: premiumRCAdapter notifyDataSetChanged , data len=" + premiumList.size());
                });
            }
        });
    }

    /**
     * Returns the live queue, not a copy, so callers see and can change later updates.
     */
    public List<Radio> getRadioPlayList() {
        return radioPlayList;
    }

    /**
     * Only logs; listeners and receivers are released in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy: 已销毁");
    }
}
