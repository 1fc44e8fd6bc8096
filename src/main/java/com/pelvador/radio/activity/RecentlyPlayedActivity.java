/*
 * Shows the recently played radio list passed in as JSON, marks the entry that is playing, and
 * starts playback when a row is tapped. onCreate parses the intent extras, builds the list and
 * adapter in Init, wires the buttons, highlights the row whose URL matches the current or
 * passed-in stream, and then registers a MsgDispatcher receiver. Playing, loading and pause
 * messages go to setRecentlyListItemState, which finds the row by URL and posts the adapter update
 * through the activity's Handler. Taps and messages share lastClickRecentlyListItemPos, so the row
 * marked before is always redrawn. onDestroy removes the receiver and clears the static instance.
 */
package com.pelvador.radio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvador.radio.R;
import com.pelvador.radio.adapter.RadioRCAdapter;
import com.pelvador.radio.component.MyRecyclerView;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.dialog.ConfirmClearDialog;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.layoutmanager.SearchStaggeredGridLayoutManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.Objects;

public class RecentlyPlayedActivity extends BaseActivity {
    private static final String TAG = "RecentlyPlayedActivity";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older activity does not wipe a newer one.
     */
    private static volatile RecentlyPlayedActivity instance;
    private MyRecyclerView mRv;
    private RadioRCAdapter adapter;
    private ArrayList<Radio> radioArrayList;
    private View btn_recently_play_back, btn_recently_play_clean;
    private Handler handler = null;
    /**
     * -5 means no row has been marked yet; it differs from -1, which setRecentlyListItemState uses
     * for a URL not found in the list.
     */
    private int lastClickRecentlyListItemPos = -5;

    /**
     * Double-checked locking on the class with the volatile field; returns whatever onCreate last
     * stored, or an instance built with new when nothing is stored.
     */
    public static RecentlyPlayedActivity getInstance() {
        if (instance == null) {
            synchronized (RecentlyPlayedActivity.class) {
                if (instance == null) {
                    instance = new RecentlyPlayedActivity();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recently_played);
        // Created on the main thread, so runnables posted to it later run there; its message
        // callback only logs and returns false.
        handler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        instance = this;
        LogUtil.i(TAG, "enter success!");
        String recentlyPlayRadioList = getIntent().getStringExtra("recentlyPlayRadioList");
        String playRadioInfo = getIntent().getStringExtra("playRadioInfo");
        int playState = getIntent().getIntExtra("playState", 0);
        // Starts empty so the adapter and checkIsShowCleanBtn still work when the extra is missing
        // or empty.
        radioArrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(recentlyPlayRadioList)) {
            radioArrayList = new Gson().fromJson(recentlyPlayRadioList, new TypeToken<ArrayList<Radio>>() {
            }.getType());
            for (Radio radio : radioArrayList) {
                // Tags that are exactly "null" or "null,null" are blanked; this expects every
                // parsed radio to have non-null tags.
                if (radio.getTags().equals("null,null") || radio.getTags().equals("null")) {
                    radio.setTags("");
                }
            }
        }
        // Init must run before setRecentlyListItemState, which needs the adapter, and setOnClick
        // needs the parsed list to decide whether the clean button is shown.
        Init();
        setOnClick();
        if (!TextUtils.isEmpty(playRadioInfo)) {
            Radio playRadio = new Gson().fromJson(playRadioInfo, Radio.class);
            LogUtil.i(TAG, "onCreate: getRadioInfo from homeFragment = " + playRadio);
            // The URL the player is using now wins over the one in the extra; any non-zero
            // playState counts as playing, so 0 marks the row as paused.
            if (PlayRadioManager.getInstance().getNowUseUrl() != null) {
                setRecentlyListItemState(PlayRadioManager.getInstance().getNowUseUrl(), playState != 0);
            } else {
                setRecentlyListItemState(playRadio.getUrl(), playState != 0);
            }
        }
        MsgDispatcher.getInstance().addMsgReceiver(recentlyPlayedActivityReceiver);
    }

    private void Init() {
        btn_recently_play_back = findViewById(R.id.btn_recently_play_back);
        btn_recently_play_clean = findViewById(R.id.btn_recently_play_clean);
        mRv = findViewById(R.id.recently_played_rcv);
        // Change animations are switched off and then the animator is removed, so
        // notifyItemChanged redraws rows without animating; requireNonNull fails at once if the
        // view has no animator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRv.getItemAnimator();
        Objects.requireNonNull(itemAnimator);
        itemAnimator.setSupportsChangeAnimations(false);
        mRv.setItemAnimator(null);
        // 添加EmptyView
        View mEmptyView = findViewById(R.id.recently_played_empty_view);

        // One column in portrait, two in landscape.
        SearchStaggeredGridLayoutManager staggeredGridLayoutManager = new SearchStaggeredGridLayoutManager(Utils.getInstance().isPortrait() ? 1 : 2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setLayoutManager(staggeredGridLayoutManager);
        // 给RecyclerView设置EmptyView
        mRv.setEmptyView(mEmptyView);
        adapter = new RadioRCAdapter(this, radioArrayList);
        // An inactive configuration shows the activation dialog and stops; otherwise the row is
        // marked playing, the position is saved, the whole list is handed to the player from that
        // index, and the list is broadcast as JSON.
        adapter.setClickListener(position -> {
            if (!ConfigManager.INSTANCE.isActive()) {
                new ActivateDialog(RecentlyPlayedActivity.this).show();
                return;
            }
            LogUtil.i(TAG, "Init: setClickListener pos=" + position);
            adapter.setPosAndState(position, true);
            adapter.notifyItemChanged(position);
            // Redraws the row marked before so it can drop its mark; tapping the same row twice
            // simply notifies it twice.
            if (lastClickRecentlyListItemPos != -5) {
                adapter.notifyItemChanged(lastClickRecentlyListItemPos);
            }
            lastClickRecentlyListItemPos = position;
            savePlayPosition(position);
            PlayRadioManager.getInstance().play(radioArrayList, position);
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_FROM_OTHER_ACTIVITY_CLICK_ITEM,
                new Gson().toJson(radioArrayList)));
        });
        mRv.setAdapter(adapter);
    }

    /**
     * Linear scan that keeps the last matching index: if rows 1 and 3 share the URL, temPos ends
     * at 3; no match leaves -1, which the next method ignores.
     */
    private void setRecentlyListItemState(String url, boolean isPlaying) {
        if (TextUtils.isEmpty(url) || radioArrayList.size() == 0) {
            LogUtil.e(TAG, "setRecentlyListItemState: url == null || radioArrayList.size() == 0");
            return;
        }
        int temPos = -1;
        for (int i = 0; i < radioArrayList.size(); i++) {
            LogUtil.i(TAG, "setRecentlyListItemState:  item info=" + radioArrayList.get(i).getUrl());
            if (url.equals(radioArrayList.get(i).getUrl())) {
                temPos = i;
            }
        }
        LogUtil.i(TAG, "setRecentlyListItemState: tempPos=" + temPos);
        setRecentlyListItemPlayingState(temPos, isPlaying);
    }

    private void setRecentlyListItemPlayingState(final int pos, final boolean isPlaying) {
        if (adapter == null) {
            LogUtil.e(TAG, "setRecentlyListItemPlayingState: adapter == null");
            return;
        }
        if (pos == -1) {
            return;
        }
        // Posting through the Handler runs the adapter change on the main thread, whatever thread
        // called this method.
        handler.post(() -> {
            adapter.setPosAndState(pos, isPlaying);
            adapter.notifyItemChanged(pos);
            if (lastClickRecentlyListItemPos != -5) {
                adapter.notifyItemChanged(lastClickRecentlyListItemPos);
            }
            lastClickRecentlyListItemPos = pos;
            LogUtil.i(TAG, "setRecentlyListItemPlayingState: clickPos=" + pos);
        });
    }

    private void setOnClick() {
        btn_recently_play_back.setOnClickListener(v -> finish());
        checkIsShowCleanBtn();
        btn_recently_play_clean.setOnClickListener(v -> AppLogicUtil.runOnUiGround(() -> new ConfirmClearDialog(RecentlyPlayedActivity.this).show()));
    }

    /**
     * INVISIBLE keeps the button's layout space when the list is empty.
     */
    private void checkIsShowCleanBtn() {
        if (radioArrayList.size() == 0) {
            btn_recently_play_clean.setVisibility(View.INVISIBLE);
        } else {
            btn_recently_play_clean.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the same list object the adapter holds, hands it back, posts a full refresh and hides
     * the clean button; the saved play position and lastClickRecentlyListItemPos are left as they
     * are.
     */
    public void clearRecentlyPlayRadioData() {
        radioArrayList.clear();
        adapter.setRadio_list(radioArrayList);
        handler.post(() -> adapter.notifyDataSetChanged());
        checkIsShowCleanBtn();
    }

    private void savePlayPosition(int pos) {
        // The list type HomeFragment.RECENTLY is stored next to the index, so the saved position
        // refers to this list.
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", pos);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", HomeFragment.RECENTLY);
    }

    /**
     * Playing and loading both mark the row as playing; a pause with null data is ignored, as are
     * all other message types.
     */
    MsgDispatcher.MsgReceiver recentlyPlayedActivityReceiver = new MsgDispatcher.MsgReceiver() {
        @Override
        public void receive(MsgDispatcher.MsgData msgData) {
            String url;
            switch (msgData.type) {
                case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING:
                    url = msgData.data.toString();
                    LogUtil.i(TAG, "receive: playing url=" + url);
                    setRecentlyListItemState(url, true);
                    break;
                case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING:
                    url = msgData.data.toString();
                    LogUtil.i(TAG, "receive: loading url=" + url);
                    setRecentlyListItemState(url, true);
                    break;
                case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE:
                    if (msgData.data == null) {
                        return;
                    }
                    url = msgData.data.toString();
                    LogUtil.i(TAG, "receive: pause item url=" + url);
                    setRecentlyListItemState(url, false);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        // Tells other receivers to remove the mini player toast before the activity starts.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_REMOVE_MINI_PLAYER_TOAST, ""));
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops player messages from reaching this destroyed activity.
        MsgDispatcher.getInstance().removeMsgReceiver(recentlyPlayedActivityReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
