/*
 * Abstract player base whose initialize creates a Handler, fetches the AudioManager, builds the
 * radio database helper and operation, and then registers a status listener. Playback methods are
 * empty defaults and checkIsPlaying returns false, so subclasses supply the real behaviour that
 * the listener relies on. The listener pauses on the begin events for ASR, TTS and calls, and
 * resumes on the matching end events. alreadyStart, mediaIsReadyOk, urlState and nowUseUrl are
 * static, so every player instance shares them.
 */
package com.pelvador.radio.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.pelvador.radio.db.RadioDataDBHelper;
import com.pelvador.radio.db.RadioDataDBOperation;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.IPlayer;
import com.pelvador.radio.player.UrlState;
import com.lorrarix.sdk.TxzStatusManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayerBase implements IPlayer {
    protected static final String TAG = "PlayerBase";

    protected List<Radio> radios = new ArrayList<Radio>();

    protected AudioManager mAudioManager;
    protected Handler handler;
    protected AudioManager.OnAudioFocusChangeListener mAudioFocusChange;
    protected RadioDataDBHelper radioDataDbHelper;
    protected RadioDataDBOperation radioDataDbOperation;
    /**
     * 10,010 ms, which is ten seconds plus ten milliseconds.
     */
    protected static final int loadingTime = 10000 + 10;

    public static Boolean alreadyStart = false;
    public static Boolean mediaIsReadyOk = false;
    protected static UrlState urlState = new UrlState();
    /**
     * Shared by all instances and returned unchanged by getNowPlayUrl; nothing in this class
     * writes it.
     */
    protected static String nowUseUrl = "";
    /**
     * 2 × 60 × 1000 = 120,000 ms, which is two minutes.
     */
    protected final int time = 1000 * 60 * 2;


    protected Runnable checkLoadingTime;

    @Override
    public void initialize() {
        // The callback returns false, so each message still reaches Handler.handleMessage after
        // being logged. The no-Looper Handler constructor binds to the calling thread's Looper, so
        // initialize must run on a thread that has one.
        handler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        // mAudioManager stays null until this runs, which is why abandonAudioFocus checks it.
        mAudioManager = (AudioManager) AppLogicUtil.get().getSystemService(Context.AUDIO_SERVICE);
        radioDataDbHelper = new RadioDataDBHelper(AppLogicUtil.get(), RadioDataDBHelper.DATABASE_NAME,
                null, RadioDataDBHelper.DATABASE_VERSION);
        radioDataDbOperation = new RadioDataDBOperation(radioDataDbHelper);

        initTxzStatus();
    }

    @Override
    public String getNowPlayUrl() {
        return nowUseUrl;
    }

    @Override
    public void play(List<Radio> radios, int position) {

    }

    @Override
    public void preLoading(String mediaUrl, ArrayList<Radio> radios, int currIndex) {

    }

    @Override
    public void floatViewStart(String mediaUrl, ArrayList<Radio> radios, int currIndex) {

    }

    @Override
    public void setNull() {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {


    }

    /**
     * With this default, the begin-event handlers never pause and so never set
     * checkBeforeIsPlaying unless a subclass overrides this.
     */
    @Override
    public boolean checkIsPlaying() {
        return false;
    }
    /**
     * 放弃焦点
     */
    protected void abandonAudioFocus() {
        if (mAudioManager != null) {
            // mAudioFocusChange is never assigned in this class, so it is whatever listener a
            // subclass stored.
            mAudioManager.abandonAudioFocus(mAudioFocusChange);
            LogUtil.d(TAG, "abandonAudioFocus success!");
        }
    }


    /**
     * One flag is shared by the ASR, TTS and call events, so whichever end event arrives first
     * resumes playback. For example, a call pauses playback and sets the flag; a TTS that then
     * begins sees nothing playing; when that TTS ends it calls start and clears the flag while the
     * call is still going.
     */
    protected boolean checkBeforeIsPlaying = false;

    protected void initTxzStatus() {
        TxzStatusManager.getInstance().addStatusListener(new TxzStatusManager.StatusListener() {
            @Override
            public void onBeepEnd() {
                LogUtil.d(TAG, "onBeepEnd");
            }

            @Override
            public void onBeginAsr() {
                LogUtil.d(TAG, "onBeginAsr");
                AppLogicUtil.runOnUiGround(() -> {
                    // Playing state is read inside the posted runnable, at the moment it runs
                    // rather than when the event arrived.
                    if (checkIsPlaying()) {
                        pause();
                        checkBeforeIsPlaying = true;
                    }
                });
            }

            // Left empty, so only onEndAsr resumes after ASR.
            @Override
            public void onEndAsrBefore() {
            }

            @Override
            public void onEndAsr() {
                LogUtil.d(TAG, "onEndAsr");
                AppLogicUtil.runOnUiGround(() -> {
                    if (checkBeforeIsPlaying) {
                        // The flag is cleared after start, so a second end event finds it false
                        // and does not call start again.
                        start();
                        checkBeforeIsPlaying = false;
                    }
                });
            }

            @Override
            public void onBeginTts() {
                LogUtil.d(TAG, "onBeginTts");
                AppLogicUtil.runOnUiGround(() -> {
                    if (checkIsPlaying()) {
                        pause();
                        checkBeforeIsPlaying = true;
                    }
                });
            }

            @Override
            public void onEndTts() {
                LogUtil.d(TAG, "onEndTts");
                AppLogicUtil.runOnUiGround(() -> {
                    if (checkBeforeIsPlaying) {
                        start();
                        checkBeforeIsPlaying = false;
                    }
                });
            }

            @Override
            public void onBeginCall() {
                LogUtil.d(TAG, "onBeginCall");
                AppLogicUtil.runOnUiGround(() -> {
                    if (checkIsPlaying()) {
                        pause();
                        checkBeforeIsPlaying = true;
                    }
                });
            }

            @Override
            public void onEndCall() {
                LogUtil.d(TAG, "onEndCall");
                AppLogicUtil.runOnUiGround(() -> {
                    if (checkBeforeIsPlaying) {
                        start();
                        checkBeforeIsPlaying = false;
                    }
                });
            }

        });
        LogUtil.i(TAG, "initTxzStatus: success");

    }
}
