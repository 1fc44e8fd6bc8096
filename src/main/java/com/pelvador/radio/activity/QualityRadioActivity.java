/*
 * Shows the premium radio list received as JSON in the launching intent, with duplicate URLs
 * dropped, in a grid of one or two columns. onCreate parses and cleans the list, builds the
 * adapter, then highlights the radio named in the playRadioInfo extra if one is given. A row click
 * highlights that row, saves the position and list type, starts playback through PlayRadioManager
 * and sends the list via MsgDispatcher. Loading, playing and pause messages from MsgDispatcher
 * move the highlight by URL until onDestroy removes the receiver.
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
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class QualityRadioActivity extends BaseActivity {

    private static final String TAG = "QualityRadioActivity";
    public RadioRCAdapter adapter;
    private Handler handler = null;
    private ArrayList<Radio> radioArrayList;
    /**
     * -5 means no row is highlighted yet. Otherwise it holds the index to redraw when the
     * highlight moves.
     */
    private int lastClickPremiumListItemPos = -5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quality_radio);
        handler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        LogUtil.i(TAG, "enter success!");
        String radioArrayListJson = getIntent().getStringExtra("premiumRadioList");
        String radioInfoJson = getIntent().getStringExtra("playRadioInfo");
        // A missing playState defaults to 0, which is treated as not playing.
        int playState = getIntent().getIntExtra("playState", 0);
        radioArrayList = new ArrayList<>();
        // With an empty or missing list extra, the list stays the empty ArrayList created above.
        if (!TextUtils.isEmpty(radioArrayListJson)) {
            radioArrayList = new Gson().fromJson(radioArrayListJson, new TypeToken<ArrayList<Radio>>() {
            }.getType());
            // getRadios reads the parsed radioArrayList field, so it must run after the Gson
            // assignment.
            radioArrayList = getRadios();
            LogUtil.d(TAG, "radioArrayList size = " + radioArrayList.size() + ",  radioArrayList = " + radioArrayList);
        }
        Init();
        setOnClick();
        LogUtil.i(TAG, "mRv.setAdapter(adapter) Success!");

        // The current-radio highlight is applied only after Init, because
        // setPremiumListItemPlayingState needs the adapter.
        if (!TextUtils.isEmpty(radioInfoJson)) {
            Radio playRadio = new Gson().fromJson(radioInfoJson, Radio.class);
            LogUtil.i(TAG, "onCreate: getRadioInfo from homeFragment = " + playRadio);
            setPremiumListItemState(playRadio.getUrl(), playState != 0);
        }
        // Registered after the initial highlight and removed in onDestroy.
        MsgDispatcher.getInstance().addMsgReceiver(qualityActivityReceiver);
    }

    /**
     * Keeps the first radio for each URL, in the original order, and turns tags of "null,null" or
     * "null" into an empty string. For example, radios A(u1), B(u2), C(u1) become A, B. The kept
     * Radio objects are changed in place.
     */
    private ArrayList<Radio> getRadios() {
        Set<String> radioUrlSet = new HashSet<>();
        ArrayList<Radio> radios = new ArrayList<>();
        for (int i  = 0;i < radioArrayList.size(); i++) {
            Radio radio = radioArrayList.get(i);
            if (!radioUrlSet.contains(radio.getUrl())) {
                radioUrlSet.add(radio.getUrl());
                if (radio.getTags().equals("null,null") || radio.getTags().equals("null")) {
                    radio.setTags("");
                }
                LogUtil.i(TAG, "getRadios：" + radio);
                radios.add(radio);
            }
        }
        return radios;
    }

    private void Init() {
        MyRecyclerView mRv = findViewById(R.id.quality_radio_rcv);
        View emptyView = findViewById(R.id.quality_empty_view);
        mRv.setEmptyView(emptyView);
        // requireNonNull throws if the view has no item animator. Change animations are switched
        // off and the animator is then removed, so notifyItemChanged redraws rows without
        // animation.
        SimpleItemAnimator animator = (SimpleItemAnimator) Objects.requireNonNull(mRv.getItemAnimator());
        animator.setSupportsChangeAnimations(false);
        mRv.setItemAnimator(null);
        // One column in portrait and two otherwise, decided once when the activity is created.
        int spanCount = Utils.getInstance().isPortrait() ? 1 : 2;
        StaggeredGridLayoutManager mRvManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRv.setLayoutManager(mRvManager);
        LogUtil.d(TAG, "radioArrayList = " + radioArrayList);
        adapter = new RadioRCAdapter(this, radioArrayList);
        adapter.setClickListener(pos -> {
            LogUtil.i(TAG, "Init: setClickListener pos=" + pos);
            // When ConfigManager reports the app as not active, the activation dialog is shown and
            // the click has no other effect.
            if (!ConfigManager.INSTANCE.isActive()) {
                new ActivateDialog(this).show();
                return;
            }
            adapter.setPosAndState(pos, true);
            adapter.notifyItemChanged(pos);
            // The old row is redrawn before the field is overwritten, so its highlight is cleared.
            // A value of -5 means there is no old row yet.
            if (lastClickPremiumListItemPos != -5) {
                adapter.notifyItemChanged(lastClickPremiumListItemPos);
            }
            lastClickPremiumListItemPos = pos;
            // Position and list type are written before playback starts.
            savePlayPosition(pos);
            PlayRadioManager.getInstance().play(radioArrayList, pos);
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_FROM_OTHER_ACTIVITY_CLICK_ITEM, new Gson().toJson(radioArrayList)));
        });
        mRv.setAdapter(adapter);
    }

    private void setOnClick() {
        findViewById(R.id.btn_quality_radio_back).setOnClickListener(v -> finish());
    }

    /**
     * Looks up the row index by URL and logs each row's URL. The loop has no break, so the last
     * match wins, and the callee ignores -1 when nothing matches.
     */
    private void setPremiumListItemState(String radioUrl, boolean isPlay) {
        int tempPos = -1;
        if (!TextUtils.isEmpty(radioUrl) && !radioArrayList.isEmpty()) {
            for (int i = 0; i < radioArrayList.size(); i++) {
                LogUtil.i(TAG, "setRecentlyListItemState:  item info=" + radioArrayList.get(i).getUrl());
                if (radioUrl.equals(radioArrayList.get(i).getUrl())) {
                    tempPos = i;
                }
            }
            LogUtil.i(TAG, "setRecentlyListItemState: tempPos=" + tempPos);
            setPremiumListItemPlayingState(tempPos, isPlay);
        } else {
            LogUtil.e(TAG, "setRecentlyListItemState: url == null || radioArrayList.size() == 0");
        }
    }

    /**
     * Posted to the handler so the adapter and lastClickPremiumListItemPos change on the handler's
     * thread. Unlike the click path, isPlay may be false here for a paused radio.
     */
    private void setPremiumListItemPlayingState(int clickPos, boolean isPlay) {
        if (adapter == null) {
            LogUtil.e(TAG, "setRecentlyListItemPlayingState: adapter == null");
            return;
        }
        if (clickPos == -1) {
            return;
        }
        handler.post(() -> {
            adapter.setPosAndState(clickPos, isPlay);
            adapter.notifyItemChanged(clickPos);
            if (lastClickPremiumListItemPos != -5) {
                adapter.notifyItemChanged(lastClickPremiumListItemPos);
            }
            lastClickPremiumListItemPos = clickPos;
            LogUtil.i(TAG, "setRecentlyListItemPlayingState: clickPos=" + clickPos);
        });
    }

    /**
     * 保存播放位置和播放类型
     * @param pos 点击位置
     */
    private void savePlayPosition(int pos) {
        // Uses the same position key as the play list screen, paired with HomeFragment.PREMIUM as
        // the list type.
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", pos);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", HomeFragment.PREMIUM);
    }

    @Override
    protected void onStart() {
        // Asks for the mini player toast to be removed each time this screen starts.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_REMOVE_MINI_PLAYER_TOAST, ""));
        super.onStart();
    }

    /**
     * data holds the radio URL. Loading and playing messages both mark its row as playing, and a
     * pause message marks it as not playing.
     */
    MsgDispatcher.MsgReceiver qualityActivityReceiver = msgData -> {
        switch (msgData.type) {
            case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING:
                String loadingUrl = msgData.data.toString();
                LogUtil.i(TAG, "receive: loading url=" + loadingUrl);
                setPremiumListItemState(loadingUrl, true);
                break;
            case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING:
                String playingUrl = msgData.data.toString();
                LogUtil.i(TAG, "receive: playing url=" + playingUrl);
                setPremiumListItemState(playingUrl, true);
                break;
            case MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE:
                // A pause message without a URL is ignored.
                if (msgData.data == null) {
                    return;
                }
                String pauseUrl = msgData.data.toString();
                LogUtil.i(TAG, "receive: pause item url=" + pauseUrl);
                setPremiumListItemState(pauseUrl, false);
                break;
            default:
                break;
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered so the dispatcher stops delivering messages to the destroyed activity.
        MsgDispatcher.getInstance().removeMsgReceiver(qualityActivityReceiver);
        super.onDestroy();
    }
}
