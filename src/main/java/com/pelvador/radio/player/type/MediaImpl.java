/*
 * Plays radio streams through one static Android MediaPlayer, mirroring every state change in the
 * shared urlState and announcing it as a MsgDispatcher message. initialize must run first, because
 * it creates the handler, the audio-focus listener and the player that the other methods use. play
 * and playRadio follow the same path: the activation and privacy gates, a duplicate-request check
 * against urlState, then reset, setDataSource and prepareAsync. A delayed checkLoadingTime task
 * marks the load FAILED if preparation does not finish within loadingTime. The prepared callback
 * cancels that task and calls start, while the info, completion and focus callbacks move urlState
 * between LOADING, PLAYING, PAUSE, IDLE and FAILED.
 */
package com.pelvador.radio.player.type;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.PlayState;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.UrlState;
import com.pelvador.radio.player.base.PlayerBase;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SelfDefineToast;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaImpl extends PlayerBase {

    /**
     * Static, so all instances share one player; release sets it to null, and play and playRadio
     * create a new one on demand.
     */
    private static MediaPlayer mediaPlayer;
    @Override
    public void initialize() {
        LogUtil.i("PlayerBase", "MediaImpl initialize");
        // The handler is created only once. Its callback logs and returns false, so it consumes no
        // message; in this class it is used only to post and cancel the checkLoadingTime timeout.
        if(handler==null){
            handler = new Handler(msg -> {
                LogUtil.i("PlayerBase", "get handleMessage");
                return false;
            });
        }
        // Focus must be set up before any start or checkIsPlaying call, since both request focus
        // through mAudioManager and mAudioFocusChange.
        initAudioFocus();
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Starts the station at position in list, or answers a repeat request for the current URL
     * without reloading. The order is: cancel any pending timeout, check activation, check the
     * privacy gate, compare with urlState, and only then touch the player.
     */
    @Override
    public void play(final List<Radio> list, final int position) {
        // Cleared before every gate, so even a rejected call leaves the player marked not ready.
        mediaIsReadyOk = false;
        handler.removeCallbacks(checkLoadingTime);
        if (!ConfigManager.INSTANCE.isActive()) {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE, ""));
            return;
        }

        // Shows the privacy prompt instead of playing when the stored activation type is 0,
        // isInChina is false, and the agreement flag is still true. The flag defaults to true when
        // unset, while the type defaults to -1, so an unset type never triggers the prompt.
        if(SharedPreferenceUtil.getInt(AppLogicUtil.get(),"key_use_active_type",-1) == 0
                && !NetworkRadioActivity.getInstance().isInChina()
                && SharedPreferenceUtil.getBoolean(AppLogicUtil.get(),"key_show_user_privacy_agreement",true)){
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SHOW_CONFIRM_USER_PRIVACY_AGREEMENT, ""));
            return;
        }

        // Both size checks reduce to position < size. For example, with size 3 and position 3 the
        // call falls to the else branch and only logs.
        if (list.size() > 0 && list.size() > position) {
            Radio radio = list.get(position);

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            LogUtil.i("PlayerBase", "play: urlState = "+urlState.toString());
            // The same URL is already loading, so LOADING is only broadcast again for the UI and
            // preparation is not restarted. urlState.getUrl() may be null here, and equals(null)
            // just returns false.
            if (radio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.LOADING) {
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
                return;
            }

            // The same URL is paused, so the already prepared stream resumes through start instead
            // of being reloaded.
            if (urlState.getUrl() != null &&radio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PAUSE) {
                start();
                return;
            }
            if (urlState.getUrl() != null &&radio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PLAYING) {
                LogUtil.i("PlayerBase", "play: "+urlState.getUrl()+" is playing!");
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING,urlState.getUrl()));
                return;
            }
            // Reached for a new URL, or for the same URL in IDLE or FAILED. The state switches to
            // LOADING before the player is touched, so callbacks and later calls see the new URL.
            urlState.setUrl(radio.getUrl());
            urlState.setPlayState(PlayState.LOADING);
            LogUtil.i("PlayerBase", "play: urlState = "+urlState.toString());
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
            // Timeout task: if preparation has not finished after loadingTime milliseconds, it
            // shows a load-failure toast on the UI thread, broadcasts PAUSE and lets reset mark
            // the state FAILED. It reads urlState when it runs, so it reports whatever URL is
            // current at that moment.
            checkLoadingTime = () -> {
                AppLogicUtil.runOnUiGround(() ->
                    SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_radio_load_failed), Toast.LENGTH_SHORT)
                );
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE, urlState.getUrl()));
                reset();
            };
            // The earlier removeCallbacks ran before checkLoadingTime was replaced, so the old
            // task is gone and only this new one is pending.
            handler.postDelayed(checkLoadingTime, loadingTime);

            LogUtil.i("PlayerBase", "play: radioInfo = "+radio + " ," +
                    " position=" + position);
            alreadyStart = true;
            LogUtil.i("PlayerBase", "use mediaPlayer!");
            // reset brings the player back to its idle state, so setDataSource can be called again
            // whatever stream it held before.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(radio.getUrl());
                LogUtil.d("PlayerBase", "play radio url = " + radio.getUrl());
                // prepareAsync returns at once. The prepared listener does the rest when
                // preparation completes, and the timeout handles the case where it never does.
                mediaPlayer.prepareAsync();
                // On successful preparation this cancels the timeout, marks the player ready,
                // starts playback, saves history, and reports the play on a pool thread, which
                // keeps the network call off the callback thread.
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    //取消超时回调
                    handler.removeCallbacks(checkLoadingTime);
                    //赋值准备就绪
                    mediaIsReadyOk = true ;
                    start();
                    // 保存播放数据
                    DataOperateManager.getInstance().saveRadioPlayHistory(radio);

                    // 电台播放数上报服务器
                    ThreadPoolManager.getInstance().execute(() -> RequestManager.getInstance().reportPlayInfo(radio));
                });

            } catch (IllegalArgumentException | IOException e) {
                // A bad URL or an IO failure is only logged. The state stays LOADING until
                // checkLoadingTime fires and reset marks it FAILED.
                e.printStackTrace();
            }

            // At the end of the stream the state becomes IDLE, so a later play of the same URL
            // reloads instead of being treated as paused or playing. The toast separates a normal
            // end from a lost connection by checking network connectivity.
            mediaPlayer.setOnCompletionListener(mediaPlayer ->{
                urlState.setPlayState(PlayState.IDLE);
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE, urlState.getUrl()));
                if (Utils.isNetworkConnected()) {
                    AppLogicUtil.runOnUiGround(() ->
                        SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_play_complete), Toast.LENGTH_SHORT)
                    );
                } else {
                    AppLogicUtil.runOnUiGround(() ->
                        SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_radio_load_failed), Toast.LENGTH_SHORT)
                    );
                }
                // Reads from the list captured by this call, so it logs the station that was
                // chosen at that time.
                LogUtil.d("PlayerBase", list.get(position).getUrl() + " radio play complete");
            });

            /**
             * 缓冲开始/结束 | 网络带宽变化
             */
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                // Buffering start and end switch mediaIsReadyOk and urlState between LOADING and
                // PLAYING and broadcast the change. The other codes listed here are only logged,
                // and returning false marks the info as not handled.
                switch (what){
                    case MediaPlayer.MEDIA_INFO_UNKNOWN:
                        LogUtil.d("PlayerBase", "MEDIA_INFO_UNKNOWN");
                        break;
                    case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                        LogUtil.d("PlayerBase", "MEDIA_INFO_STARTED_AS_NEXT");
                        break;
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        LogUtil.e("PlayerBase", "格式错误！");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mediaIsReadyOk = false;
                        urlState.setPlayState(PlayState.LOADING);
                        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
                        LogUtil.d("PlayerBase", "MEDIA_INFO_BUFFERING_START");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mediaIsReadyOk = true;
                        urlState.setPlayState(PlayState.PLAYING);
                        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING, urlState.getUrl()));
                        LogUtil.d("PlayerBase", "MEDIA_INFO_BUFFERING_END");
                        break;
                    case MediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        LogUtil.d("PlayerBase", "MEDIA_INFO_NETWORK_BANDWIDTH   what:" + what + " , extra:" + extra);
                        break;
                }
                return false;
            });

            // Logs the framework's what and extra codes. Returning false makes MediaPlayer call
            // the completion listener next, which sets IDLE and shows one of the two toasts.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                LogUtil.e("RadioService", "what: " + what + ", extra: " + extra);
                ThreadPoolManager.getInstance().execute(() -> {});
                return false;
            });
        } else {
            LogUtil.e("PlayerBase", "play: prams error");
        }
    }

    /**
     * Same flow as play, but for a single CollectRadio: a null check replaces the index check, and
     * completion is handled differently.
     */
    @Override
    public void playRadio(final CollectRadio radio) {
        mediaIsReadyOk = false;
        handler.removeCallbacks(checkLoadingTime);
        if(!ConfigManager.INSTANCE.isActive()){
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE, ""));
            return;
        }

        if(SharedPreferenceUtil.getInt(AppLogicUtil.get(),"key_use_active_type",-1) == 0
                && !NetworkRadioActivity.getInstance().isInChina()
                && SharedPreferenceUtil.getBoolean(AppLogicUtil.get(),"key_show_user_privacy_agreement",true)){
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SHOW_CONFIRM_USER_PRIVACY_AGREEMENT, ""));
            return;
        }

        // A null radio is rejected only after both gates, so an inactive user still gets the
        // activation message.
        if (radio == null) {
            LogUtil.e("PlayerBase", "play: collectRadio prams error");
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        LogUtil.i("PlayerBase", "play: urlState = "+urlState.toString());
        if (radio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.LOADING) {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
            return;
        }

        if (urlState.getUrl() != null &&radio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PAUSE) {
            start();
            return;
        }
        if (urlState.getUrl() != null &&radio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PLAYING) {
            LogUtil.i("PlayerBase", "play: "+urlState.getUrl()+" is playing!");
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING,urlState.getUrl()));
            return;
        }
        urlState.setUrl(radio.getUrl());
        urlState.setPlayState(PlayState.LOADING);
        LogUtil.i("PlayerBase", "play: urlState = "+urlState.toString());
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
        // Same timeout as in play, except that the PAUSE broadcast is sent before the toast is
        // queued.
        checkLoadingTime = () -> {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE, urlState.getUrl()));
            AppLogicUtil.runOnUiGround(() ->
                    SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_radio_load_failed), Toast.LENGTH_SHORT)
            );
            reset();
        };
        handler.postDelayed(checkLoadingTime, loadingTime);
        LogUtil.i("PlayerBase", "play: radioInfo = "+radio);
        alreadyStart = true;
        LogUtil.i("PlayerBase", "use mediaPlayer!");
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(radio.getUrl());
            LogUtil.d("PlayerBase", "play radio url = " + radio.getUrl());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                //取消超时回调
                handler.removeCallbacks(checkLoadingTime);
                //赋值准备就绪
                mediaIsReadyOk = true ;
                start();

                // 保存播放数据
                DataOperateManager.getInstance().saveRadioPlayHistory(radio);

                // 电台播放数上报服务器
                ThreadPoolManager.getInstance().execute(() -> RequestManager.getInstance().reportPlayInfo(radio));
            });

        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(mediaPlayer ->{
            // Completion is ignored while the state is FAILED or LOADING, so an end reported after
            // a timeout, or during a fresh load, does not overwrite that state. Otherwise the
            // state ends at IDLE and any pending timeout is cancelled.
            if (urlState.getPlayState() != PlayState.FAILED && urlState.getPlayState() != PlayState.LOADING){
                urlState.setPlayState(PlayState.LOADING);
                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE, urlState.getUrl()));
                AppLogicUtil.runOnUiGround(() ->
                        SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_play_complete), Toast.LENGTH_SHORT)
                );
                urlState.setPlayState(PlayState.IDLE);
                handler.removeCallbacks(checkLoadingTime);
                LogUtil.d("PlayerBase", radio.getUrl() + " radio play complete");
            }
        });

        /**
         * 缓冲开始/结束 | 网络带宽变化
         */
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            switch (what){
                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                    LogUtil.d("PlayerBase", "MEDIA_INFO_UNKNOWN");
                    break;
                case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                    LogUtil.d("PlayerBase", "MEDIA_INFO_STARTED_AS_NEXT");
                    break;
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LogUtil.e("PlayerBase", "格式错误！");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mediaIsReadyOk = false;
                    urlState.setPlayState(PlayState.LOADING);
                    MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
                    LogUtil.d("PlayerBase", "MEDIA_INFO_BUFFERING_START");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mediaIsReadyOk = true;
                    urlState.setPlayState(PlayState.PLAYING);
                    MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING, urlState.getUrl()));
                    LogUtil.d("PlayerBase", "MEDIA_INFO_BUFFERING_END");
                    break;
                case MediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    LogUtil.d("PlayerBase", "MEDIA_INFO_NETWORK_BANDWIDTH   what:" + what + " , extra:" + extra);
                    break;
            }
            return false;
        });

        // As in play, returning false makes the framework call the completion listener above,
        // which does nothing if the state is FAILED or LOADING.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtil.e("RadioService", "what: " + what + ", extra: " + extra);
            ThreadPoolManager.getInstance().execute(() -> {});
            return false;
        });
    }

    /**
     * Begins or resumes playback: it cancels the pending timeout, requests transient focus on
     * STREAM_MUSIC, starts the player and broadcasts PLAYING. It is called from the prepared
     * callbacks, from a same-URL resume in PAUSE, and from the focus-gain branch.
     */
    @Override
    public void start() {
        super.start();
        handler.removeCallbacks(checkLoadingTime);
        // Returns before any focus request or state change once the player has been released, so
        // urlState never becomes PLAYING without a player.
        if (mediaPlayer == null) {
            return;
        }

        mAudioManager.requestAudioFocus(mAudioFocusChange, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mediaPlayer.start();
        urlState.setPlayState(PlayState.PLAYING);
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING,urlState.getUrl()));
        LogUtil.i("PlayerBase", "start: radio start!");
    }

    /**
     * Message 18 is always sent. The PAUSE state and giving up focus happen only if the player was
     * actually playing. A load still in progress is dropped and the state returns to IDLE.
     */
    @Override
    public void pause() {
        super.pause();
        handler.removeCallbacks(checkLoadingTime);
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE, urlState.getUrl()));
        // A player that is not playing is absent, still preparing, or already paused or stopped.
        // Since the timeout was removed above, a load cancelled here ends in IDLE rather than
        // FAILED.
        if(mediaPlayer==null||!mediaPlayer.isPlaying()){
            if (mediaPlayer != null && urlState.getPlayState() == PlayState.LOADING) {
                mediaPlayer.reset();
                urlState.setPlayState(PlayState.IDLE);
            }
            return;
        }

        mediaPlayer.pause();
        // PAUSE lets a later play of the same URL resume through start instead of reloading.
        urlState.setPlayState(PlayState.PAUSE);
        abandonAudioFocus();
        LogUtil.i("PlayerBase", "pause: radio pause!");
    }

    /**
     * Frees the native player and clears the static reference, so the next play or playRadio
     * builds a new MediaPlayer.
     */
    @Override
    public void release() {
        super.release();
        mediaPlayer.release();
        mediaPlayer = null;
        LogUtil.d("PlayerBase", "mediaPlayer&&mediaPlayerNext Release Success!");
    }

    @Override
    public void preLoading(String mediaUrl,ArrayList<Radio> list, int position) {
        super.preLoading(mediaUrl,list,position);
    }


    @Override
    public void floatViewStart(String mediaUrl,ArrayList<Radio> list, int position) {
        super.floatViewStart(mediaUrl,list, position);
    }

    /**
     * Besides returning the player's playing flag, it requests transient audio focus each time it
     * is called, including from the loss branches of the focus listener. It returns false when no
     * player exists.
     */
    @Override
    public boolean checkIsPlaying() {
        mAudioManager.requestAudioFocus(mAudioFocusChange, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (mediaPlayer!=null)
            return mediaPlayer.isPlaying();
        return false;
    }

    /**
     * Stops the player and gives up audio focus; urlState is not changed here.
     */
    @Override
    public void stop() {
        super.stop();
        mediaPlayer.stop();
        abandonAudioFocus();
        LogUtil.d("PlayerBase", "mediaPlayer&&mediaPlayerNext Stop Success!");
    }

    @Override
    public void setNull() {
        super.setNull();
    }


    /**
     * Called by the timeout tasks. It pauses the player if it is playing and marks the state
     * FAILED without resetting the MediaPlayer. Because FAILED matches none of the duplicate
     * checks, the next play of the same URL reloads it.
     */
    private void reset(){
        if (mediaPlayer == null){
            return;
        }
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        urlState.setPlayState(PlayState.FAILED);
    }

    /**
     * Returns an empty string instead of null when nothing has been loaded yet, so callers can
     * compare URLs without a null check.
     */
    @Override
    public String getNowPlayUrl() {
        if (urlState.getUrl() == null){
            LogUtil.e("PlayerBase", "urlState.getUrl() = null");
            return "";
        }
        return urlState.getUrl();
    }

    /**
     * Returns the shared urlState object itself, so the caller sees its fields keep changing after
     * the call.
     */
    @Override
    public UrlState getNowPlayState() {
        return  urlState;
    }


    /**
     * Builds the focus listener. A permanent or transient loss pauses real playback and sets
     * checkBeforeIsPlaying. A gain calls start only if that flag is set. A duckable loss is only
     * logged.
     */
    private void initAudioFocus() {
        mAudioManager = (AudioManager) AppLogicUtil.get().getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusChange = focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtil.d("PlayerBase", "AudioFocus_Gain");
                    if (checkBeforeIsPlaying) {
                        start();
                    }
                    LogUtil.e("PlayerBase", "checkBeforeIsPlaying: "+checkBeforeIsPlaying);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.d("PlayerBase", "AUDIOFOCUS_LOSS");
                    // checkIsPlaying ensures that only actual playback is paused and remembered; a
                    // loss while idle or loading leaves checkBeforeIsPlaying unchanged.
                    if (checkIsPlaying()) {
                        pause();
                        checkBeforeIsPlaying = true;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (checkIsPlaying()) {
                        pause();
                        checkBeforeIsPlaying = true;
                    }
                    LogUtil.d("PlayerBase", "AudioFocus_loss_Transient");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtil.d("PlayerBase", "AudioFocus_loss_Transient_Can_Duck");
                    break;
                default:
                    break;
            }
        };
    }
}
