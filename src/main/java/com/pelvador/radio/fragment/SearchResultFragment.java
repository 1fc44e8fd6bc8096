/*
 * Shows station search results in a RecyclerView and keeps the row of the stream now playing
 * marked. A TYPE_GLOBAL_SEARCH message from MsgDispatcher carries the search key. The receiver
 * queries DataOperateManager on a pool thread, drops repeated URLs, and passes the list to
 * MyNotifyDataSetChanged, which refills the shared radios list on the handler. After each refresh,
 * on scroll and when the fragment is shown again, the URL from PlayRadioManager is mapped back to
 * a row index and handed to the adapter. Clicking a row starts playback and broadcasts the station
 * as JSON, and the favorite toggle adds or removes it from the collection.
 */
package com.pelvador.radio.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.pelvador.radio.R;
import com.pelvador.radio.adapter.GlobalSearchRadioRCAdapter;
import com.pelvador.radio.component.MyRecyclerView;
import com.pelvador.radio.layoutmanager.SearchStaggeredGridLayoutManager;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 描述：通用搜索Fragment
 */
public class SearchResultFragment extends Fragment {
    private static final String TAG = "SearchResultFragment";

    /**
     * Inflated only while null, so a second onCreateView call reuses the same root view instead of
     * inflating a new one.
     */
    private View searchResultView;
    /**
     * Built in onCreateView with no Looper argument, so it posts to the looper of the thread
     * running onCreateView; all list and adapter changes go through it and run in the order they
     * were posted.
     */
    private Handler handler;
    private MyRecyclerView searchResultRV;
    private GlobalSearchRadioRCAdapter adapter;
    /**
     * Shared with the adapter and indexed by adapter position in the click and favorite listeners;
     * MyNotifyDataSetChanged clears and refills it in place instead of assigning a new list.
     */
    private ArrayList<CollectRadio> radios;

    /**
     * Row whose URL matches the playing stream, or -1 when no row matches; set by
     * setSearchListItemState and read by the scroll listener.
     */
    private int nowPlayRadioItemPos = -1;

    /**
     * Last row marked as playing; -5 means none yet, kept apart from -1 so the first marking skips
     * redrawing an old row.
     */
    private int lastClickSearchListItemPos = -5;

    @Nullable
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (searchResultView == null) {
            searchResultView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_result, null);
        }

        LogUtil.i(TAG, "onCreateView: success!");

        // The callback returns false and only logs; the handler is used just for post().
        handler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });

        radios = new ArrayList<>();

        searchResultRV = searchResultView.findViewById(R.id.search_radio_rcv);

        View emptyView = searchResultView.findViewById(R.id.global_search_empty_view);

        searchResultRV.setEmptyView(emptyView);
        // Change animations are turned off and then the animator is removed, so notifyItemChanged
        // redraws a row without a fade; requireNonNull throws if the view has no default animator.
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) searchResultRV.getItemAnimator();
        Objects.requireNonNull(itemAnimator).setSupportsChangeAnimations(false);
        searchResultRV.setItemAnimator(null);
        final RecyclerView.LayoutManager layoutManager;
        // One column in portrait and two in landscape; the scroll listener reads two slots of
        // visible positions, one per span.
        if (Utils.getInstance().isPortrait()) {
            layoutManager = new SearchStaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new SearchStaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
        }
        searchResultRV.setLayoutManager(layoutManager);

        adapter = new GlobalSearchRadioRCAdapter(getActivity(), radios);
        // The adapter position indexes radios: false cancels the collection by URL, true stores
        // the whole station.
        adapter.setFavoriteListener((isCollect, position) -> {
            if (!isCollect) {
                DataOperateManager.getInstance().cancelCollect(radios.get(position).getUrl());
            } else {
                DataOperateManager.getInstance().confirmCollect(radios.get(position));
            }
            LogUtil.i(TAG, "onCreateView: " + radios.get(position) + " , position = " + position);
        });

        adapter.setClickListener(position -> {
            // Ignores clicks while the list is empty or the position is at or past its size.
            if (radios.size() == 0 || radios.size() <= position) {
                return;
            }
            // When ConfigManager is not active, a not-activated message is sent and nothing plays.
            if (!ConfigManager.INSTANCE.isActive()) {
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE,""));
                return;
            }
            LogUtil.i(TAG, "onCreateView:click position=" + position + "," + "radioInfo=[radioName:"
                    + radios.get(position).getAudioName() + " , url:"
                    + radios.get(position).getUrl() + "]");
            // The row is marked before playback starts; key_radio_play_list_type records that the
            // playing item came from global search.
            setSearchListItemPlayingState(position, true);
            SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", HomeFragment.GLOBAL_SEARCH);
            PlayRadioManager.getInstance().playCollectRadio(radios.get(position));
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_CLICK_GLOBAL_SEARCH_RESULT_ITEM
                    , new Gson().toJson(radios.get(position))));
        });

        searchResultRV.setAdapter(adapter);

        // The listener is only set on API 23 and up, since View.OnScrollChangeListener needs that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            searchResultRV.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LogUtil.i(TAG, "onScrollChange: nowPlayRadioItemPos=" + nowPlayRadioItemPos);
                    if (nowPlayRadioItemPos == -1) {
                        return;
                    }

                    SearchStaggeredGridLayoutManager tempLayoutManager = (SearchStaggeredGridLayoutManager)
                            searchResultRV.getLayoutManager();

                    if (tempLayoutManager == null) {
                        return;
                    }

                    // Both slots start at -1, and a slot the layout manager does not fill keeps
                    // -1.
                    int[] firstPos = {-1, -1};
                    int[] endPos = {-1, -1};
                    tempLayoutManager.findFirstVisibleItemPositions(firstPos);
                    tempLayoutManager.findLastVisibleItemPositions(endPos);

                    LogUtil.i(TAG, "onScrollChange: firstPos=[" + firstPos[0] + "," + firstPos[1] + "]," +
                            "endPos=[" + endPos[0] + "," + endPos[1] + "]");

                    // A row counts as visible when it is at or after the first visible position of
                    // either span and at or before the last of either span; with firstPos [4,5]
                    // and endPos [10,11], row 8 passes both tests and is redrawn with the current
                    // playing state.
                    if (nowPlayRadioItemPos >= firstPos[0] || nowPlayRadioItemPos >= firstPos[1]) {
                        if (nowPlayRadioItemPos <= endPos[0] || nowPlayRadioItemPos <= endPos[1]) {
                            AppLogicUtil.runOnUiGround(() -> {
                                setSearchListItemPlayingState(nowPlayRadioItemPos,
                                        PlayRadioManager.getInstance().checkIsPlaying());
                            });
                        }
                    }
                }
            });
        }

        MsgDispatcher.getInstance().addMsgReceiver(globalSearchReceiver);

        return searchResultView;
    }

    /**
     * Linear scan matching on URL, so deduplicating n results costs up to n² comparisons; an empty
     * list returns false at once.
     */
    private boolean isContains(ArrayList<CollectRadio> sources, CollectRadio radio) {
        if (sources.size() == 0) {
            return false;
        }
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getUrl().equals(radio.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty url or empty list returns before nowPlayRadioItemPos changes. Otherwise the loop does
     * not break, so the last row with the URL wins, and no match stores and passes on -1.
     */
    private void setSearchListItemState(String url, boolean isPlaying) {
        if (TextUtils.isEmpty(url) || radios.size() == 0) {
            LogUtil.e(TAG, "setSearchListItemState: url == null || radios.size() == 0");
            return;
        }

        int tempPos = -1;
        for (int i = 0; i < radios.size(); i++) {
            if (url.equals(radios.get(i).getUrl())) {
                tempPos = i;
            }
        }
        nowPlayRadioItemPos = tempPos;

        LogUtil.i(TAG, "setSearchListItemState: tempPos=" + tempPos);

        setSearchListItemPlayingState(tempPos, isPlaying);
    }

    /**
     * Work is posted to the handler so it runs after list swaps posted earlier. It redraws the new
     * row, then the previous one so its mark clears, then remembers the new row; after row 3 then
     * row 7 it redraws 7 and 3 and stores 7, while -1 is never stored.
     */
    private void setSearchListItemPlayingState(int playPos, boolean isPlaying) {
        if (adapter == null) {
            LogUtil.e(TAG, "setSearchListItemPlayingState: adapter == null");
            return;
        }

        handler.post(() -> {
            adapter.setPosAndState(playPos, isPlaying);

            if (playPos != -1) {
                adapter.notifyItemChanged(playPos);
            }

            if (lastClickSearchListItemPos != -5) {
                adapter.notifyItemChanged(lastClickSearchListItemPos);
            }
            if (playPos != -1) {
                lastClickSearchListItemPos = playPos;
            }

            LogUtil.i(TAG, "setSearchListItemPlayingState: clickPos=" + playPos);

        });
    }

    /**
     * All view work here is posted to the handler, and the database query runs on the thread pool.
     */
    MsgDispatcher.MsgReceiver globalSearchReceiver = new MsgDispatcher.MsgReceiver() {

        @Override
        public void receive(MsgDispatcher.MsgData msg) {

            LogUtil.i(TAG, "getData from NetworkRadioActivity : " + msg.toString());
            if (msg.type == MsgDispatcher.MsgData.TYPE_GLOBAL_SEARCH) {
                String key = (String) msg.data;
                LogUtil.i(TAG, "getData from Activity : " + key);

                // An empty key shows an empty list and scrolls to the top, then a second post
                // refreshes the playing row; the two posts run in that order.
                if (TextUtils.isEmpty(key)) {
                    handler.post(() -> {
                        adapter.setRadioArrayList(new ArrayList<>());
                        adapter.notifyDataSetChanged();
                        searchResultRV.scrollToPosition(0);
                    });

                    handler.post(() -> {
                        setSearchListItemState(PlayRadioManager.getInstance().getNowUseUrl(),
                                PlayRadioManager.getInstance().checkIsPlaying());
                    });


                    return;
                }

                // The query runs off the handler's thread, filtered by the country saved under
                // key_click_country_name, with "United States" when none is saved.
                ThreadPoolManager.getInstance().execute(() -> {
                    List<CollectRadio> temp = new ArrayList<>();
                    temp.addAll(DataOperateManager.getInstance()
                            .selectAllDataByRadioName(key,
                                    SharedPreferenceUtil.getString(AppLogicUtil.get(),
                                            "key_click_country_name","United States")));

                    LogUtil.i(TAG, "receive: search name=" + key + ", result len:" + temp.size());
                    // No match shows an empty list and skips the dedupe and refill steps.
                    if (temp.size() == 0) {
                        handler.post(() -> {
                            adapter.setRadioArrayList(new ArrayList<>());
                            adapter.notifyDataSetChanged();
                            searchResultRV.scrollToPosition(0);
                        });

                        return;
                    }

                    int tempSize = temp.size();

                    // Keeps the first station of each URL in query order; URLs A, B, A give A, B.
                    ArrayList<CollectRadio> finalTemp = new ArrayList<>();

                    for (int i = 0; i < tempSize; i++) {
                        if (!isContains(finalTemp, temp.get(i))) {
                            finalTemp.add(temp.get(i));
                        }
                    }

                    LogUtil.i(TAG, "receive: finalTemp len=" + finalTemp.size());

                    MyNotifyDataSetChanged(finalTemp);
                });
            }
        }

    };

    @Override
    public void onDestroyView() {
        // Pairs with addMsgReceiver in onCreateView, so search messages stop reaching this
        // fragment once its view is destroyed.
        MsgDispatcher.getInstance().removeMsgReceiver(globalSearchReceiver);
        super.onDestroyView();
    }

    /**
     * Called on a pool thread. The list swap under the argument's lock, the redraw and the scroll
     * are all posted to the handler.
     */
    private void MyNotifyDataSetChanged(ArrayList<CollectRadio> radioArrayList) {
        handler.post(() -> {
            synchronized (radioArrayList) {
                radios.clear();
                radios.addAll(radioArrayList);
                adapter.setRadioArrayList(radios);
            }
            LogUtil.i(TAG, "MyNotifyDataSetChanged: radioArrayList size = " + radioArrayList.size());
            adapter.notifyDataSetChanged();
            searchResultRV.scrollToPosition(0);
            LogUtil.i(TAG, "MyNotifyDataSetChanged: radios size = " + radios.size() +
                    ", 当前是否在播放=" + (PlayRadioManager.getInstance().checkIsPlaying()));
        });
        // Re-marks the playing row against the new list; the adapter update inside
        // setSearchListItemPlayingState is itself posted to the handler.
        AppLogicUtil.runOnUiGround(() -> setSearchListItemState(PlayRadioManager.getInstance().getNowUseUrl(),
                PlayRadioManager.getInstance().checkIsPlaying()));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the fragment becomes visible, since playback may have changed while it
        // was hidden.
        if (!hidden) {
            AppLogicUtil.runOnUiGround(() -> {
                setSearchListItemState(PlayRadioManager.getInstance().getNowUseUrl(),
                        PlayRadioManager.getInstance().checkIsPlaying());
            });
        }
    }
}
