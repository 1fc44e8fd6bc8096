/*
 * Front end that the rest of the app uses to drive one shared player. Init builds the player and
 * must run before any other call. The play methods guard against a missing player, but pause,
 * start, stop, release and the queries do not. Playback commands are handed to
 * AppLogicUtil.runOnUiGround, while checks, logging and metadata updates happen on the calling
 * thread.
 */
package com.pelvador.radio.player;

import android.text.TextUtils;

import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.manager.PlayerManager;
import com.pelvador.radio.service.BackgroundAudioService;
import com.pelvador.radio.utils.MsgDispatcher;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayRadioManager {
    /**
     * This field is static and set only by Init, so every caller shares it, and it is null until
     * Init runs.
     */
    private static IPlayer player;
    private static volatile PlayRadioManager instance;
    private static final String TAG = "RadioService";

    public void Init() {
        player = PlayerManager.getInstance().createPlayer(PlayerConfig.PLAYER_TYPE_EXO);
        player.initialize();
    }

    public void setNull() {
        player.setNull();
    }

    public void pause() {
        AppLogicUtil.runOnUiGround(() -> {
            player.pause();
        });
    }

    public void floatView_Ready_radio(String nowRadioUrl, ArrayList<Radio> radios, int radioID) {
        if (player == null) {
            LogUtil.i(TAG, "floatView_Ready_radio: player == null");
            return;
        }
        player.floatViewStart(nowRadioUrl,radios,radioID);
    }

    public void play(List<Radio> allLocalRadios, int radioID) {
        if (player == null) {
            LogUtil.i(TAG, " player == null");
            return;
        }

        // Playback is refused when ConfigManager reports the app as not active. In that case a
        // TYPE_USER_IS_NOT_ACTIVATE message is sent through MsgDispatcher instead.
        if (!ConfigManager.INSTANCE.isActive()) {
            LogUtil.i(TAG, " no active");
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE, ""));
            return;
        }

        // radioID is an index into allLocalRadios, so any value outside 0..size-1 throws here
        // before anything plays. The service's media metadata is updated before the player is
        // asked to play.
        LogUtil.i(TAG, " playing " + allLocalRadios.get(radioID));
        BackgroundAudioService.Companion.updateMediaMetaData(allLocalRadios.get(radioID).getAudioName(), allLocalRadios.get(radioID).getLogo());
        AppLogicUtil.runOnUiGround(() -> {
            player.play(allLocalRadios, radioID);
        });
    }

    public void playCollectRadio(CollectRadio nowCollectRadio) {
        if (player == null) {
            LogUtil.i(TAG, " player == null");
            return;
        }
        AppLogicUtil.runOnUiGround(() -> {
            player.playRadio(nowCollectRadio);
        });
    }

    public void start() {
        AppLogicUtil.runOnUiGround(() -> {
            player.start();
        });
    }


    public void stop() {
        AppLogicUtil.runOnUiGround(() -> {
            player.stop();
        });
    }

    public boolean checkIsPlaying() {
        return player.checkIsPlaying();
    }

    public void release() {
        player.release();
    }

    public boolean checkIsNowPlayUrl(String url) {
        // Returns false when nothing is loaded, meaning a null or empty URL. Otherwise it requires
        // an exact, case-sensitive string match, so the same station under a differently spelled
        // URL does not match.
        if (TextUtils.isEmpty(getNowUseUrl())) {
            LogUtil.d(TAG, "nowUseUrl == null");
            return false;
        }
        if (getNowUseUrl().equals(url))
            return true;
        else return false;
    }

    public String getNowUseUrl() {
        return player.getNowPlayUrl();
    }

    public UrlState getNowPlayState() {
        return player.getNowPlayState();
    }

    public static PlayRadioManager getInstance() {
        if (instance == null) {
            synchronized (PlayRadioManager.class) {
                if (instance == null) {
                    instance = new PlayRadioManager();
                }
            }
        }
        return instance;
    }
}
