/*
 * Shows a play list of radios passed in as JSON through the launching intent, highlights the radio
 * that is playing, and starts playback of any row the user clicks. onCreate parses the extras,
 * builds the list and adapter in Init, then marks the current radio named by the intent. A row
 * click moves the adapter's highlighted position, saves the position, sends the list through
 * MsgDispatcher and hands the list to PlayRadioManager. Playback state messages from MsgDispatcher
 * come back through the registered receiver and move the highlight by URL until onDestroy removes
 * the receiver.
 */
package com.pelvador.radio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvador.radio.R;
import com.pelvador.radio.adapter.PlayListRadioRCAdapter;
import com.pelvador.radio.component.MyRecyclerView;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.layoutmanager.RadioLinearLayoutManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;

public class PlayListActivity extends BaseActivity {

    private static final String TAG = "PlayListActivity";
    private Handler handler = null;
    private MyRecyclerView mRv;
    private PlayListRadioRCAdapter playListAdapter;
    private ArrayList<Radio> radioArrayList;
    /**
     * -5 means no row is highlighted yet. Any other value is the index of the last highlighted
     * row, which is redrawn when the highlight moves so its old state is cleared.
     */
    private int lastClickPlayListItemPos = -5;
    /**
     * Whether the highlighted row is currently shown as playing.
     */
    private boolean lastClickPlayListItemPlaying = false;
    /**
     * Holds the live activity. It is set in onCreate and cleared in onDestroy only while it still
     * points to that activity.
     */
    private static volatile PlayListActivity instance;

    public static PlayListActivity getInstance() {
        if (instance == null) {
            synchronized (PlayListActivity.class) {
                if (instance == null) {
                    instance = new PlayListActivity();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_play_list);
        // The list and the current radio arrive as JSON strings. A playState of 0, which is also
        // the default when the extra is missing, means not playing; any other value means playing.
        String listJson = getIntent().getStringExtra("radioPlayList");
        String playRadioInfoJson = getIntent().getStringExtra("playRadioInfo");
        int playState = getIntent().getIntExtra("playState", 0);
        radioArrayList = new ArrayList<>();
        // Gson needs the TypeToken to rebuild the generic ArrayList<Radio>. The result replaces
        // the empty list created on the line above.
        radioArrayList = new Gson().fromJson(listJson, new TypeToken<ArrayList<Radio>>() {
        }.getType());
        Radio playRadio = new Gson().fromJson(playRadioInfoJson, Radio.class);
        LogUtil.e(TAG, "onCreate: radioArrayList len = " + radioArrayList.size());
        instance = this;
        LogUtil.i(TAG, "enter success!");
        // The callback returns false, so it handles no messages itself. The handler is only used
        // to post row updates to the thread that created it, which is the one running onCreate.
        handler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        Init();
        // Must run after Init, because setPlayListItemPlayingState returns early while
        // playListAdapter is still null.
        setPlayListItemState(playRadio.getUrl(), playState != 0);
        LogUtil.i(TAG, "mRv.setAdapter(adapter) Success!");
    }


    private void Init() {
        findViewById(R.id.btn_recently_play_back).setOnClickListener(v -> finish());
        mRv = findViewById(R.id.recently_played_rcv);
        View emptyView = findViewById(R.id.play_list_empty_view);
        RadioLinearLayoutManager mRvManager = new RadioLinearLayoutManager(AppLogicUtil.get());
        mRvManager.setOrientation(RadioLinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(mRvManager);
        mRv.setEmptyView(emptyView);
        // With no item animator, notifyItemChanged redraws a row without a change animation.
        mRv.setItemAnimator(null);
        playListAdapter = new PlayListRadioRCAdapter(this, radioArrayList);
        playListAdapter.setClickListener(pos -> {
            // When ConfigManager reports the app as not active, the activation dialog is shown and
            // nothing is played or saved.
            if (!ConfigManager.INSTANCE.isActive()) {
                new ActivateDialog(this).show();
                return;
            }
            LogUtil.i(TAG, "Init: pos=" + pos);
            // Clicking the row that is already highlighted and playing does nothing, so the radio
            // that is playing is not restarted.
            if (lastClickPlayListItemPos == pos && lastClickPlayListItemPlaying) {
                return;
            }
            playListAdapter.setPosAndState(pos, true);
            playListAdapter.notifyItemChanged(pos);
            // The previous row is redrawn before lastClickPlayListItemPos is overwritten. For
            // example, clicking row 4 after row 2 redraws 4, then 2, then stores 4.
            if (lastClickPlayListItemPos != -5) {
                playListAdapter.notifyItemChanged(lastClickPlayListItemPos);
            }
            lastClickPlayListItemPos = pos;
            lastClickPlayListItemPlaying = true;
            SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", pos);
            // Other screens receive the whole list as JSON with the click type before
            // PlayRadioManager starts the radio at pos.
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_FROM_OTHER_ACTIVITY_CLICK_ITEM, new Gson().toJson(radioArrayList)));
            PlayRadioManager.getInstance().play(radioArrayList, pos);
        });
        mRv.setAdapter(playListAdapter);
        // The receiver is registered once per creation and removed in onDestroy.
        MsgDispatcher.getInstance().addMsgReceiver(playListActivityReceiver);
    }

    /**
     * Finds the row whose URL equals radioUrl. The loop does not stop on a match, so with
     * duplicate URLs the last matching index wins. With no match tempPos stays -1, which the
     * callee ignores, and an empty URL or empty list only logs.
     */
    private void setPlayListItemState(String radioUrl, boolean isPlay) {
        int tempPos = -1;
        if (!TextUtils.isEmpty(radioUrl) && radioArrayList.size() != 0) {
            for (int i = 0; i < radioArrayList.size(); i++) {
                if (radioUrl.equals(radioArrayList.get(i).getUrl())) {
                    tempPos = i;
                }
            }
            LogUtil.i(TAG, "setTop30ItemState: tempPos=" + tempPos);
            setPlayListItemPlayingState(tempPos, isPlay);
        } else {
            LogUtil.e(TAG, "setTop30ItemState: url == null || topRankingRadios.size() == 0");
        }
    }


    /**
     * Sets one row to playing or paused, scrolls that row to the top and redraws the previously
     * highlighted row.
     */
    private void setPlayListItemPlayingState(int clickPos, boolean isPlay) {
        if (playListAdapter == null) {
            LogUtil.e(TAG, "setTop30ItemPlayingState: topRadioRCAdapter == null");
            return;
        }
        if (clickPos == -1) {
            return;
        }
        // Posting defers the work to the handler's queue, so the adapter and both fields change on
        // the handler's thread whichever thread calls this.
        handler.post(() -> {
            playListAdapter.setPosAndState(clickPos, isPlay);
            playListAdapter.notifyItemChanged(clickPos);
            if (mRv != null) {
                RadioLinearLayoutManager mRvManager = (RadioLinearLayoutManager) mRv.getLayoutManager();
                if (mRvManager == null) {
                    return;
                }
                // An offset of 0 puts the row's top edge at the top of the list.
                mRvManager.scrollToPositionWithOffset(clickPos, 0);
            }
            // If the layout manager is null the lambda has already returned above, leaving
            // lastClickPlayListItemPlaying and lastClickPlayListItemPos unchanged.
            lastClickPlayListItemPlaying = isPlay;
            if (lastClickPlayListItemPos != -5) {
                playListAdapter.notifyItemChanged(lastClickPlayListItemPos);
            }
            lastClickPlayListItemPos = clickPos;
            LogUtil.i(TAG, "setTop30ItemPlayingState: clickPos=" + clickPos);
        });
    }

    /**
     * Uses the same URL lookup as setPlayListItemState but is called for dispatcher messages, and
     * passes the result to the variant that does not scroll.
     */
    private void setPlayListItemStateMsg(String radioUrl, boolean isPlay) {
        int tempPos = -1;
        if (!TextUtils.isEmpty(radioUrl) && radioArrayList.size() != 0) {
            for (int i = 0; i < radioArrayList.size(); i++) {
                if (radioUrl.equals(radioArrayList.get(i).getUrl())) {
                    tempPos = i;
                }
            }
            LogUtil.i(TAG, "setTop30ItemState: tempPos=" + tempPos);
            setPlayListItemPlayingStateMsg(tempPos, isPlay);
        } else {
            LogUtil.e(TAG, "setTop30ItemState: url == null || topRankingRadios.size() == 0");
        }
    }

    /**
     * Does the same as setPlayListItemPlayingState without the scroll, so a state message does not
     * move the list's scroll position.
     */
    private void setPlayListItemPlayingStateMsg(int clickPos, boolean isPlay) {
        if (playListAdapter == null) {
            LogUtil.e(TAG, "setTop30ItemPlayingState: topRadioRCAdapter == null");
            return;
        }
        if (clickPos == -1) {
            return;
        }
        handler.post(() -> {
            playListAdapter.setPosAndState(clickPos, isPlay);
            playListAdapter.notifyItemChanged(clickPos);
            lastClickPlayListItemPlaying = isPlay;
            if (lastClickPlayListItemPos != -5) {
                playListAdapter.notifyItemChanged(lastClickPlayListItemPos);
            }
            lastClickPlayListItemPos = clickPos;
            LogUtil.i(TAG, "setTop30ItemPlayingState: clickPos=" + clickPos);
        });
    }

    @Override
    protected void onStart() {
        // Asks, through the dispatcher, for the mini player toast to be removed each time this
        // screen starts.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_REMOVE_MINI_PLAYER_TOAST, ""));
        super.onStart();
    }

    /**
     * msgData.data carries the radio URL. Loading and playing messages both mark the row with that
     * URL as playing, and a pause message marks it as not playing.
     */
    MsgDispatcher.MsgReceiver playListActivityReceiver = msgData -> {
        switch (msgData.type) {
            case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING:
                String loadingUrl = msgData.data.toString();
                LogUtil.i(TAG, "receive: loading url=" + loadingUrl);
                setPlayListItemStateMsg(loadingUrl, true);
                break;
            case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING:
                String playingUrl = msgData.data.toString();
                LogUtil.i(TAG, "receive: playing url=" + playingUrl);
                setPlayListItemStateMsg(playingUrl, true);
                break;
            case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE:
                // A pause message with no URL is ignored and leaves the highlight unchanged.
                if (msgData.data == null) {
                    return;
                }
                String pauseUrl = msgData.data.toString();
                LogUtil.i(TAG, "receive: pause item url=" + pauseUrl);
                setPlayListItemStateMsg(pauseUrl, false);
                break;
            default:
                break;
        }
    };

    @Override
    protected void onDestroy() {
        MsgDispatcher.getInstance().removeMsgReceiver(playListActivityReceiver);
        // This check keeps a newer instance that is already stored from being cleared when an
        // older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
