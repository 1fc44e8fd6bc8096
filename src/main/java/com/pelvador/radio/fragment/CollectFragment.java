/*
 * Shows the user's favourite radio stations in a grid of one column in portrait and two in
 * landscape, lets each row be played or un-favourited, and highlights the row whose URL is
 * playing. List loads run on the thread pool and are posted back through collectHandler, which
 * replaces the contents of radios, refreshes the adapter and re-marks the playing row. A
 * MsgDispatcher receiver reloads the list filtered by station name on search messages, and showing
 * the fragment again reloads all favourites. nowPlayRadioItemPos and lastClickCollectListItemPos
 * carry the highlighted row across clicks, reloads and scroll events.
 */
package com.pelvador.radio.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;

import com.google.gson.Gson;
import com.pelvador.radio.R;
import com.pelvador.radio.adapter.CollectRadioRCAdapter;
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

public class CollectFragment extends Fragment {
    private final static String TAG = "CollectFragment";
    private View collectView;
    private CollectRadioRCAdapter collectAdapter;
    private MyRecyclerView collectRcv;
    /**
     * The same list instance is handed to the adapter, and reloads clear and refill it in place
     * instead of replacing the reference.
     */
    private ArrayList<CollectRadio> radios;

    /**
     * Held while MyNotifyDataSetChanged swaps the contents of radios and hands it to the adapter.
     */
    private final Object collectRadioLock = new Object();
    /**
     * Built without an explicit Looper, so it binds to the thread running onCreateView, and its
     * posted runnables do the UI updates. Its callback only logs and returns false.
     */
    private Handler collectHandler;

    /**
     * -5 means no row has been highlighted yet. It is kept apart from -1, which
     * setCollectListItemPlayingState treats as no matching row.
     */
    private int lastClickCollectListItemPos = -5;

    /**
     * Cleared after a click so that scrolling does not re-mark rows. Showing the fragment again
     * sets it back to true.
     */
    private boolean isNeedScrollSetPlayState = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and then kept, but everything below runs again on
        // each call.
        if (collectView == null) {
            collectView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_collect, null);
        }
        collectHandler = new Handler(message -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        collectRcv = (MyRecyclerView) collectView.findViewById(R.id.collect_rcv);
        View emptyView = collectView.findViewById(R.id.collect_empty_view);
        collectRcv.setEmptyView(emptyView);

        radios = new ArrayList<>();

        SearchStaggeredGridLayoutManager gridLayoutManager;
        // Portrait uses one column and landscape two. The scroll listener reads visible positions
        // for each of these columns.
        if (Utils.getInstance().isPortrait()) {
            gridLayoutManager = new SearchStaggeredGridLayoutManager(1, OrientationHelper.VERTICAL);
        } else {
            gridLayoutManager = new SearchStaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        }

        collectRcv.setLayoutManager(gridLayoutManager);
        collectAdapter = new CollectRadioRCAdapter(getActivity(), radios);

        // pos indexes radios. Un-favouriting deletes the record by its URL, while favouriting
        // again stores the whole record.
        collectAdapter.setFavoriteListener((isCollected, pos) -> {
            if (!isCollected) {// 点击收藏按钮，取消收藏，数据库移除此条
                DataOperateManager.getInstance().cancelCollect(radios.get(pos).getUrl());
            } else {
                DataOperateManager.getInstance().confirmCollect(radios.get(pos));
            }
            LogUtil.i(TAG, "onCreateView: " + radios.get(pos) + " , position = " + pos);
        });
        collectAdapter.setClickListener(clickPos -> {

            // The clicked row is highlighted at once, and the previous row redrawn, only when
            // ConfigManager reports active. Playback, dispatch and saving happen either way.
            if (ConfigManager.INSTANCE.isActive()) {
                collectAdapter.setPosAndState(clickPos, true);
                collectAdapter.notifyItemChanged(clickPos);
                // Stops the scroll listener from re-marking rows from nowPlayRadioItemPos until
                // onHiddenChanged turns it back on.
                isNeedScrollSetPlayState = false;
                if (lastClickCollectListItemPos != -5) {
                    collectAdapter.notifyItemChanged(lastClickCollectListItemPos);
                }
            }

            lastClickCollectListItemPos = clickPos;
            PlayRadioManager.getInstance().playCollectRadio(radios.get(clickPos));

            // When a search is active, the JSON holds only the filtered rows, because radios holds
            // whatever the last load put into it.
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_FROM_OTHER_ACTIVITY_CLICK_ITEM, new Gson().toJson(radios)));
            // The saved position indexes the current, possibly filtered, list and is paired with
            // the COLLECT list type.
            savePlayPosition(clickPos);
        });
        collectRcv.setAdapter(collectAdapter);
        // With no item animator, notifyItemChanged redraws rows immediately without the change
        // animation.
        collectRcv.setItemAnimator(null);

        // An empty name loads all favourites instead of running a search.
        MyNotifyDataSetChanged("");

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no
        // re-marking driven by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            collectRcv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LogUtil.i(TAG, "onScrollChange: nowPlayRadioItemPos=" + nowPlayRadioItemPos);
                    if (!isNeedScrollSetPlayState) return;

                    if (nowPlayRadioItemPos == -1) {
                        return;
                    }

                    SearchStaggeredGridLayoutManager layoutManager = (SearchStaggeredGridLayoutManager) collectRcv.getLayoutManager();
                    if (layoutManager == null) return;

                    // Example in landscape: first visible positions [4,5], last [10,11] and
                    // playing index 7. Since 7 ≥ 4 and 7 ≤ 11, the row is refreshed, while index
                    // 12 would be skipped.
                    int[] firstOut = new int[]{-1, -1};
                    int[] endOut = new int[]{-1, -1};
                    layoutManager.findFirstVisibleItemPositions(firstOut);
                    layoutManager.findLastVisibleItemPositions(endOut);
                    LogUtil.i(TAG, "onScrollChange: firstPos=[" + firstOut[0] + "," + firstOut[1] + "],endPos=[" + endOut[0] + "," + endOut[1] + "]");
                    // Refreshes only when the playing index lies between the first column's first
                    // visible position and the last visible one of any column (one in portrait).
                    if (nowPlayRadioItemPos >= firstOut[0] && nowPlayRadioItemPos <= Math.max(endOut[0], endOut[1])) {
                        setCollectListItemPlayingState(nowPlayRadioItemPos, PlayRadioManager.getInstance().checkIsPlaying());
                    }
                }
            });
        }
        MsgDispatcher.getInstance().addMsgReceiver(collectSearchReceiver);
        return collectView;
    }

    @Override
    public void onDestroyView() {
        MsgDispatcher.getInstance().removeMsgReceiver(collectSearchReceiver);
        super.onDestroyView();
    }

    /**
     * Created as a field initializer, so onCreateView registers the same instance that
     * onDestroyView later removes.
     */
    MsgDispatcher.MsgReceiver collectSearchReceiver = msgData -> {
        LogUtil.i(TAG, "getData from NetworkRadioActivity : " + msgData.toString());
        // Other message types are ignored, and the search text becomes a name filter through
        // MyNotifyDataSetChanged.
        if (msgData.type == MsgDispatcher.MsgData.TYPE_COLLECT_SEARCH) {// 搜索框的数据递增

            String radioName = (String) msgData.data;
            LogUtil.i(TAG, "getData from Activity : " + radioName);
            MyNotifyDataSetChanged(radioName);
        }
    };

    /**
     * Scratch lists filled on a pool thread and then read by the runnable posted to
     * collectHandler.
     */
    ArrayList<CollectRadio> localTemp = new ArrayList<>();
    ArrayList<CollectRadio> tempOne = new ArrayList<>();
    ArrayList<CollectRadio> tempTwo = new ArrayList<>();

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reloads all favourites without any search filter, re-marks
        // the playing row and turns scroll re-marking back on.
        if (!hidden) {
            LogUtil.i(TAG, "onHiddenChanged: false");

            ThreadPoolManager.getInstance().execute(() -> {
                localTemp = DataOperateManager.getInstance().selectAllCollectData();
                collectHandler.post(()->{
                    LogUtil.i(TAG, "MyNotifyDataSetChanged: before localTemp size = " + localTemp.size() + " , radios len=" + radios.size());
                    radios.clear();
                    radios.addAll(localTemp);
                    LogUtil.i(TAG, "MyNotifyDataSetChanged: after radioArrayList size = " + localTemp.size() + " , radios len=" + radios.size());
                    collectAdapter.setRadioList(radios);
                    LogUtil.i(TAG, "MyNotifyDataSetChanged: radios len=" + radios.size());
                    collectAdapter.notifyDataSetChanged();

                    setCollectListItemState(PlayRadioManager.getInstance().getNowUseUrl(),PlayRadioManager.getInstance().checkIsPlaying());
                    isNeedScrollSetPlayState = true;
                });
            });
        } else {
            LogUtil.e(TAG, "onHiddenChanged: hide");

            // On hide, the grid scrolls back to the top and the playing row is redrawn as not
            // playing.
            if (collectRcv != null) {
                collectRcv.setItemAnimator(null);
                SearchStaggeredGridLayoutManager layoutManager = (SearchStaggeredGridLayoutManager) collectRcv.getLayoutManager();
                // This early return also skips setCollectListItemState and super.onHiddenChanged.
                if (layoutManager == null) return;
                layoutManager.scrollToPositionWithOffset(0, 0);
            }

            setCollectListItemState(PlayRadioManager.getInstance().getNowUseUrl(), false);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Both branches query on a pool thread, then on collectHandler refill radios, scroll to the
     * top and re-mark the playing row. A null or empty name loads every favourite, while any other
     * text goes through selectCollectByRadioName.
     */
    private void MyNotifyDataSetChanged(String radioName) {
        // A full load and a search both swap in the list and re-mark the playing row.
        if (TextUtils.isEmpty(radioName)) {
            ThreadPoolManager.getInstance().execute(() -> {
                tempOne = DataOperateManager.getInstance().selectAllCollectData();
                LogUtil.i(TAG, "MyNotifyDataSetChanged:radioName == null , selectAllCollectData len = " + tempOne.size());
                collectHandler.post(() -> {
                    synchronized (collectRadioLock) {
                        radios.clear();
                        radios.addAll(tempOne);
                        collectAdapter.setRadioList(radios);
                    }
                    collectAdapter.notifyDataSetChanged();
                    collectRcv.scrollToPosition(0);

                    setCollectListItemState(PlayRadioManager.getInstance().getNowUseUrl(),PlayRadioManager.getInstance().checkIsPlaying());
                });
            });
        } else {
            ThreadPoolManager.getInstance().execute(() -> {
                tempTwo = DataOperateManager.getInstance().selectCollectByRadioName(radioName);
                LogUtil.i(TAG, "MyNotifyDataSetChanged: select radioName=" + radioName + " , allCollectData len = " + tempTwo.size());
                collectHandler.post(() -> {
                    synchronized (collectRadioLock) {
                        radios.clear();
                        radios.addAll(tempTwo);
                        collectAdapter.setRadioList(radios);
                    }
                    collectAdapter.notifyDataSetChanged();
                    collectRcv.scrollToPosition(0);

                    setCollectListItemState(PlayRadioManager.getInstance().getNowUseUrl(),PlayRadioManager.getInstance().checkIsPlaying());
                });
            });
        }
    }

    /**
     * Index in radios of the row whose URL matches the playing URL, or -1 when none matches. The
     * scroll listener reads it.
     */
    private int nowPlayRadioItemPos = -1;

    /**
     * Looks up the row by URL. With duplicates the loop keeps the last match, so a URL at indices
     * 2 and 5 gives 5. When the URL is absent, -1 is passed on, which makes the adapter redraw
     * every row.
     */
    private void setCollectListItemState(String url, boolean isPlaying) {
        // With an empty URL or an empty list, nowPlayRadioItemPos keeps its previous value and no
        // row is redrawn.
        if (TextUtils.isEmpty(url) || radios.size() == 0) {
            LogUtil.e(TAG, "setCollectListItemState: url == null || radios.size() == 0");
            return;
        }

        boolean isHave = false;
        int tempPos = -1;
        for (int i = 0; i < radios.size(); i++) {
            if (url.equals(radios.get(i).getUrl())) {
                isHave = true;
                tempPos = i;
                nowPlayRadioItemPos = i;
            }
        }

        if (!isHave) {
            nowPlayRadioItemPos = -1;
        }

        LogUtil.i(TAG, "setCollectListItemState: tempPos=" + tempPos);
        setCollectListItemPlayingState(tempPos, isPlaying);
    }

    /**
     * The update is posted, so it runs after any runnable already queued on collectHandler.
     * Example: previous 3 and new 7 redraw rows 7 and 3, and 7 becomes the previous row. With -1
     * every row is redrawn and 3 stays the previous row.
     */
    private void setCollectListItemPlayingState(int clickPos, boolean isPlaying) {
        if (collectAdapter == null) {
            LogUtil.e(TAG, "setTop30ItemPlayingState: topRadioRCAdapter == null");
            return;
        }

        collectHandler.post(() -> {
            collectAdapter.setPosAndState(clickPos, isPlaying);
            if (clickPos == -1) {
                collectAdapter.notifyDataSetChanged();
            } else {
                collectAdapter.notifyItemChanged(clickPos);
            }
            // Redraws the previously highlighted row so that its old playing mark is cleared.
            if (lastClickCollectListItemPos != -5) {
                collectAdapter.notifyItemChanged(lastClickCollectListItemPos);
            }

            if (clickPos != -1) {
                lastClickCollectListItemPos = clickPos;
            }
            LogUtil.i(TAG, "setCollectListItemPlayingState: clickPos=" + clickPos);
        });
    }

    /**
     * ConfirmExitAppDialog resets both of these keys when the app exits.
     */
    private void savePlayPosition(int position) {
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", position);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", HomeFragment.COLLECT);
    }
}
