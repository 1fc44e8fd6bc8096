/*
 * Plays radio streams on one shared ExoPlayer, keeps the inherited urlState in step with it, and
 * tells the UI about each change through MsgDispatcher messages. initialize sets up the handler,
 * the audio-focus callback and the player. play (an entry from a list) and playRadio (a single
 * saved entry) first check activation and the privacy prompt, then resume, re-announce, or load a
 * new URL. A new load posts a timeout runnable on the handler and attaches a fresh
 * AnalyticsListener. Its callbacks move urlState between LOADING, PLAYING, FAILED and IDLE, save
 * play history, and report success or failure on the thread pool. start, pause, stop, the timeout
 * and the focus callback all share urlState, checkLoadingTime and checkBeforeIsPlaying, so each
 * path that settles a load removes the pending timeout.
 */
package com.pelvador.radio.player.type;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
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
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExoImpl extends PlayerBase {
    /**
     * Static, so every ExoImpl instance shares one player. play and playRadio build a new one if
     * it is null.
     */
    private static ExoPlayer player;
    /**
     * Holds the listener attached for the current load, so the next load can detach it. Otherwise
     * older listeners would keep acting on urlState with the radio objects they captured.
     */
    private AnalyticsListener playerListener = null;
    @Override
    public void initialize() {
        LogUtil.i("PlayerBase", "ExoImpl initialize");
        // An existing handler is reused. It is used here for the delayed load timeout, and its
        // callback only logs and returns false.
        if (handler == null) {
            // Handler(Callback) binds to the calling thread's Looper, so initialize has to run on
            // a thread that has one, normally the main thread.
            handler = new Handler(i->{
                LogUtil.i("PlayerBase", "get handleMessage");
                return false;
            });
        }
        // Audio focus is set up before the player exists. The focus callback calls checkIsPlaying,
        // which reads the player.
        initAudioFocus();
        initTxzStatus();
        // Built with the application context, not an activity context.
        player = new ExoPlayer.Builder(AppLogicUtil.get()).build();
    }

    @Override
    public void start() {
        if(player == null){
            return;
        }
        // start does nothing while a load is in progress. The READY callback sets PLAYING before
        // it calls start, so that path gets past this check.
        if(urlState.getPlayState() == PlayState.LOADING){
            return;
        }
        // Playback is about to begin, so the pending load timeout is cancelled and cannot reset
        // the player afterwards.
        handler.removeCallbacks(checkLoadingTime);
        if(player.isPlaying()) {
            LogUtil.e("PlayerBase", "start: already start!");
            return;
        }
        // Focus is requested on every start. Later focus changes arrive in mAudioFocusChange, set
        // up in initAudioFocus.
        mAudioManager.requestAudioFocus(mAudioFocusChange,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // The state is set and broadcast before play() is called, so listeners already see PLAYING
        // when audio begins.
        urlState.setPlayState(PlayState.PLAYING);
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING, urlState.getUrl()));
        player.play();
        // Cleared again by play and playRadio whenever a new URL starts loading.
        mediaIsReadyOk = true;
        LogUtil.i("PlayerBase", "start: radio start!");
    }

    @Override
    public void play(List<Radio> list,int position) {
        // The activation gate runs first. An inactive user gets only the not-activated message,
        // and no state changes.
        if(!ConfigManager.INSTANCE.isActive()){
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE,""));
            return;
        }
        // The prompt blocks playback only when the stored int is 0, the activity reports not in
        // China, and the agreement flag is still true. The flag defaults to true when it has never
        // been saved.
        if(SharedPreferenceUtil.getInt(AppLogicUtil.get(),"key_use_active_type",-1)==0&&!NetworkRadioActivity.getInstance().isInChina()
                &&SharedPreferenceUtil.getBoolean(AppLogicUtil.get(),"key_show_user_privacy_agreement",true)){//中国大陆之外的用户,完全使用本地电台隐私弹窗
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SHOW_CONFIRM_USER_PRIVACY_AGREEMENT,""));
            return;
        }
        // Rejects an empty list or an index past the end. With 3 radios, only positions 0 to 2 get
        // through.
        if (list.size() <= 0 || list.size() <= position) {
            LogUtil.e("PlayerBase", "play: pram s error");
            return;
        }
        Radio radioInfo = list.get(position);

        if (player == null) {
            player = new ExoPlayer.Builder(AppLogicUtil.get()).build();
        }
        LogUtil.i("PlayerBase", "play before : urlState = "+urlState.toString());
        // The same URL is already loading. The LOADING state is re-sent and the method returns
        // before the timer is touched, so the original timeout stays armed.
        if (radioInfo.getUrl().equals(urlState.getUrl())&&urlState.getPlayState() == PlayState.LOADING) {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
            return;
        }

        // Any earlier timeout is dropped here. Neither of the two same-URL branches below posts a
        // new one.
        handler.removeCallbacks(checkLoadingTime);

        // The same URL is paused, so start resumes the prepared media without preparing it again.
        if (urlState.getUrl() != null && radioInfo.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PAUSE) {
            start();
            return;
        }

        // The same URL is already playing. Only the PLAYING state is re-sent, so the UI catches up
        // without restarting the stream.
        if (urlState.getUrl() != null && radioInfo.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PLAYING) {
            LogUtil.i("PlayerBase", "play: " + urlState.getUrl() + " is playing!");
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING, urlState.getUrl()));
            return;
        }
        // From here a new URL is loaded. urlState switches to it before the timeout is armed, so
        // the timeout's pause message carries the new URL.
        mediaIsReadyOk = false;
        urlState.setUrl(radioInfo.getUrl());
        urlState.setPlayState(PlayState.LOADING);
        LogUtil.i("PlayerBase", "play: urlState = "+urlState.toString());
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));

        // Saved in checkLoadingTime so other methods and onPlayerError can remove it by reference.
        // Because the field is reassigned, only the newest runnable can be removed, which is why
        // the old one was removed first.
        checkLoadingTime =() -> {//加载超时，重置播放器
            DataOperateManager.getInstance().saveRadioPlayHistory(radioInfo);
            AppLogicUtil.runOnUiGround(() -> {
                    // Checked on the UI thread. The failure toast appears only if nothing has
                    // started playing by then.
                    if(!player.isPlaying()){
                        SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_radio_load_failed), Toast.LENGTH_SHORT);
                    }
            });
            // The pause message is posted 200 ms after the UI-thread toast check.
            AppLogicUtil.runOnUiGround(() -> MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE,urlState.getUrl())),200);
            // The failure report runs on the pool. An ArrayIndexOutOfBoundsException from it is
            // caught there and does not reach the handler thread.
            ThreadPoolManager.getInstance().execute(()->{
                try{
                    RequestManager.getInstance().reportPlayFailInfo(radioInfo);
                }catch (ArrayIndexOutOfBoundsException exception){
                    exception.printStackTrace();
                }
            });
            // reset pauses the player and marks the state FAILED. A READY event that arrives late
            // then returns early instead of starting playback.
            reset();
        };
        // loadingTime comes from the base class. If no READY event or error arrives in that time,
        // the runnable above runs.
        handler.postDelayed(checkLoadingTime, loadingTime);

        LogUtil.i("PlayerBase", "play: radioInfo = " + radioInfo+ " , position="+position);
        try {
            // The previous listener is removed before pause and clear, so its callbacks do not
            // react to this teardown.
            if (playerListener != null) {
                //删除AnalyticsListener
                player.removeAnalyticsListener(playerListener);
            }
            // The sequence is pause, clear, set the new item, then prepare. prepare() only starts
            // buffering; audio begins when the READY callback calls start().
            player.pause();
            //清除原素材列表
            player.clearMediaItems();
            //要准备播放的媒体
            MediaItem mediaItem = MediaItem.fromUri(radioInfo.getUrl());
            player.setMediaItem(mediaItem);
            //设置准备
            player.prepare();
            LogUtil.d("PlayerBase", radioInfo.getUrl());
            // The anonymous listener captures list, position and radioInfo from this call. Every
            // callback therefore refers to the radio this load was made for.
            playerListener = new AnalyticsListener() {
                @Override
                public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                    LogUtil.e("PlayerBase", "onPlayWhenReadyChanged: 准备好的状态已经改变");
                }

                @Override
                public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
                    AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
                }

                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    switch (state) {
                        case Player.STATE_IDLE:
                            // 未准备播放的空闲状态
                            break;
                        case Player.STATE_BUFFERING:
                            // 正在缓冲.. 加载状态
                            LogUtil.i("PlayerBase", "onPlaybackStateChanged: loading , url=" + urlState.getUrl());
                            // Pausing during buffering keeps playWhenReady false. Playback can
                            // then resume only through start(), which requests focus again and
                            // re-sends PLAYING.
                            player.pause();
                            urlState.setPlayState(PlayState.LOADING);
                            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));


                            break;
                        case Player.STATE_READY:
                            // 已准备开始播放
                            LogUtil.i("PlayerBase", "onPlaybackStateChanged: play: urlState = " + urlState.toString());
                            // FAILED is set by onPlayerError or by the timeout's reset. Once
                            // either has run, a later READY event for this load is ignored.
                            if (PlayState.FAILED.equals(urlState.getPlayState())) {
                                //播放失败
                                return;
                            }
                            //播放成功
                            urlState.setPlayState(PlayState.PLAYING);
                            // The state has already left LOADING, which start() needs because it
                            // returns early while LOADING.
                            start();
                            try {
                                LogUtil.i("PlayerBase", "onPlaybackStateChanged: insert radio = " + radioInfo.getAudioName()+" , position = "+position);
                                // History is saved and success reported only if urlState still
                                // points at this listener's radio.
                                if (urlState.getUrl().equals(radioInfo.getUrl())) {
                                    DataOperateManager.getInstance().saveRadioPlayHistory(radioInfo);

                                    ThreadPoolManager.getInstance().execute(() -> RequestManager.getInstance().reportPlayInfo(radioInfo));
                                }
                            } catch (IndexOutOfBoundsException exception) {
                                LogUtil.d("PlayerBase", "onPlaybackStateChanged state = Player.STATE_READY IndexOutOfBoundsException catch!");
                                exception.printStackTrace();
                            }
                            break;
                        // The end of a stream is acted on only when the current URL still matches
                        // the list entry at the captured position. The state then becomes IDLE and
                        // the UI gets a pause message.
                        case Player.STATE_ENDED:
                            // 当前播放完毕
                            if (!urlState.getUrl().equals(list.get(position).getUrl())) {
                                return;
                            }
                            urlState.setPlayState(PlayState.IDLE);
                            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE,urlState.getUrl()));
                            break;
                    }
                }


                @Override
                public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
                    try {
                        // The captured list may have shrunk since the load began. The index
                        // exception is caught, so this is only a failed log line.
                        LogUtil.d("PlayerBase", list.get(position).getUrl() + " ,onLoadCompleted !");
                    } catch (IndexOutOfBoundsException exception) {
                        LogUtil.d("PlayerBase", "onPlaybackStateChanged onLoadCompleted IndexOutOfBoundsException catch!");
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onPlayerError(EventTime eventTime, PlaybackException error) {
                    AnalyticsListener.super.onPlayerError(eventTime, error);
                    LogUtil.e("PlayerBase", "eventTime: " + eventTime + ", error: " + error);
                    // The timeout is cancelled so an error does not produce a second toast, report
                    // and reset.
                    handler.removeCallbacks(checkLoadingTime);
                    //播放失败，将urlState标记为失败
                    urlState.setPlayState(PlayState.FAILED);
                    //更新数据库
                    DataOperateManager.getInstance().saveRadioPlayHistory(radioInfo);

                    // Here the pause message is delayed 500 ms, against 200 ms in the timeout
                    // path.
                    AppLogicUtil.runOnUiGround(() -> MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE,urlState.getUrl())),500);
                    ThreadPoolManager.getInstance().execute(()->{
                        try{
                            RequestManager.getInstance().reportPlayFailInfo(radioInfo);
                        }catch (ArrayIndexOutOfBoundsException exception){
                            exception.printStackTrace();
                        }
                    });
                    AppLogicUtil.runOnUiGround(() ->SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_radio_load_failed), Toast.LENGTH_SHORT));

                }

            };
            // Attached last and kept in playerListener, so the next play or playRadio call can
            // detach it.
            player.addAnalyticsListener(playerListener);
        } catch (Exception e) {
            // If setup throws, urlState stays LOADING, but the timeout posted earlier is still
            // armed and will eventually reset the player.
            e.printStackTrace();
            LogUtil.i("PlayerBase", list.get(position).getUrl() + " , Exception : " + e);
        }
    }

    /**
     * Follows the same steps as play, but for a single CollectRadio. Here the old listener is
     * detached after prepare(), not before it. The end-of-stream check compares against
     * collectRadio. The error path delays its pause message 300 ms, and the failure reports have
     * no try block.
     */
    @Override
    public void playRadio(CollectRadio collectRadio) {
        if(!ConfigManager.INSTANCE.isActive()){
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE,""));
            return;
        }
        if(SharedPreferenceUtil.getInt(AppLogicUtil.get(),"key_use_active_type",-1)==0&&!NetworkRadioActivity.getInstance().isInChina()
                &&SharedPreferenceUtil.getBoolean(AppLogicUtil.get(),"key_show_user_privacy_agreement",true)){//中国大陆之外的用户,完全使用本地电台隐私弹窗
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SHOW_CONFIRM_USER_PRIVACY_AGREEMENT,""));
            return;
        }
        // The null check comes after the activation and privacy gates, so those messages can be
        // sent even when collectRadio is null.
        if (collectRadio == null) {
            LogUtil.e("PlayerBase", "play: prams error");
            return;
        }

        if (player == null) {
            player = new ExoPlayer.Builder(AppLogicUtil.get()).build();
        }

        LogUtil.i("PlayerBase", "play before : urlState = "+urlState.toString());
        if (collectRadio.getUrl().equals(urlState.getUrl())&&urlState.getPlayState() == PlayState.LOADING) {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
            return;
        }

        handler.removeCallbacks(checkLoadingTime);

        if (urlState.getUrl() != null && collectRadio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PAUSE) {
            start();
            return;
        }

        if (urlState.getUrl() != null && collectRadio.getUrl().equals(urlState.getUrl()) && urlState.getPlayState() == PlayState.PLAYING) {
            LogUtil.i("PlayerBase", "play: " + urlState.getUrl() + " is playing!");
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING, urlState.getUrl()));
            return;
        }
        mediaIsReadyOk = false;
        urlState.setUrl(collectRadio.getUrl());
        urlState.setPlayState(PlayState.LOADING);
        LogUtil.i("PlayerBase", "play: urlState = "+urlState.toString());
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));

        // Same timeout as in play, but it captures collectRadio for the history entry and the
        // failure report.
        checkLoadingTime =() -> {//加载超时，重置播放器
            DataOperateManager.getInstance().saveRadioPlayHistory(collectRadio);
            AppLogicUtil.runOnUiGround(() -> {
                if(!player.isPlaying()){
                    SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_radio_load_failed), Toast.LENGTH_SHORT);
                }
            });
            AppLogicUtil.runOnUiGround(() -> MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE,urlState.getUrl())),200);
            // Unlike play, this failure report is not wrapped in a try block.
            ThreadPoolManager.getInstance().execute(()-> RequestManager.getInstance().reportPlayFailInfo(collectRadio));
            reset();
        };
        handler.postDelayed(checkLoadingTime, loadingTime);


        LogUtil.i("PlayerBase", "play: collect radioInfo = " + collectRadio);
        try {
            player.pause();
            //清除原素材列表
            player.clearMediaItems();
            //要准备播放的媒体
            MediaItem mediaItem = MediaItem.fromUri(collectRadio.getUrl());
            player.setMediaItem(mediaItem);
            //设置准备
            player.prepare();
            LogUtil.d("PlayerBase", collectRadio.getUrl());
            // The previous listener is detached only at this point, after the new media is
            // prepared.
            if (playerListener != null) {
                //删除AnalyticsListener
                player.removeAnalyticsListener(playerListener);
            }

            playerListener = new AnalyticsListener() {
                @Override
                public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                    LogUtil.e("PlayerBase", "onPlayWhenReadyChanged: 准备好的状态已经改变");
                }

                @Override
                public void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
                    AnalyticsListener.super.onIsLoadingChanged(eventTime, isLoading);
                }

                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {

                    switch (state) {
                        case Player.STATE_IDLE:
                            // 未准备播放的空闲状态
                            break;
                        case Player.STATE_BUFFERING:
                            // 正在缓冲.. 加载状态
                            LogUtil.i("PlayerBase", "onPlaybackStateChanged: loading , url=" + urlState.getUrl());
                            // Keeps playWhenReady false while buffering, so only start() resumes
                            // playback, just as in play.
                            player.pause();
                            urlState.setPlayState(PlayState.LOADING);
                            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_LOADING, urlState.getUrl()));
                            break;
                        case Player.STATE_READY:
                            LogUtil.i("PlayerBase", "onPlaybackStateChanged: play: urlState = " + urlState.toString());
                            if (PlayState.FAILED.equals(urlState.getPlayState())) {
                                //播放失败
                                return;
                            }
                            //播放成功
                            urlState.setPlayState(PlayState.PLAYING);
                            start();
                            LogUtil.i("PlayerBase", "onPlaybackStateChanged: insert radio = " + collectRadio.getAudioName());
                            // Unlike play, history is saved without first checking that urlState
                            // still holds this URL.
                            DataOperateManager.getInstance().saveRadioPlayHistory(collectRadio);
                            ThreadPoolManager.getInstance().execute(() -> RequestManager.getInstance().reportPlayInfo(collectRadio));
                            break;
                        case Player.STATE_ENDED:
                            // 当前播放完毕
                            if (!urlState.getUrl().equals(collectRadio.getUrl())) {
                                return;
                            }
                            urlState.setPlayState(PlayState.IDLE);
                            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE,urlState.getUrl()));
                            break;
                    }
                }

                @Override
                public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
                    LogUtil.d("PlayerBase", collectRadio.getUrl() + " ,onLoadCompleted !");
                }

                @Override
                public void onPlayerError(EventTime eventTime, PlaybackException error) {
                    AnalyticsListener.super.onPlayerError(eventTime, error);
                    LogUtil.e("PlayerBase", "eventTime: " + eventTime + ", error: " + error);
                    handler.removeCallbacks(checkLoadingTime);
                    //播放失败，将urlState标记为失败
                    urlState.setPlayState(PlayState.FAILED);
                    //更新数据库
                    DataOperateManager.getInstance().saveRadioPlayHistory(collectRadio);
                    // The pause message is delayed 300 ms on this path.
                    AppLogicUtil.runOnUiGround(() -> MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE,urlState.getUrl())),300);
                    ThreadPoolManager.getInstance().execute(()-> RequestManager.getInstance().reportPlayFailInfo(collectRadio));
                    AppLogicUtil.runOnUiGround(() -> SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_radio_load_failed), Toast.LENGTH_SHORT));
                }
            };
            player.addAnalyticsListener(playerListener);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("PlayerBase", collectRadio.getUrl() + " , Exception : " + e);
        }

    }

    @Override
    public void pause() {
        // pause cannot interrupt a load. stop() does cancel the timeout and reset the state.
        if(urlState.getPlayState() == PlayState.LOADING){
            return;
        }
        handler.removeCallbacks(checkLoadingTime);
        // The pause message goes out even when the player is not playing, so the UI returns to
        // paused in every case past the loading check.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE,urlState.getUrl()));
        if(player == null || !player.isPlaying()) {
            return;
        }

        if(!player.isPlaying()) {
            return;
        }
        // The PAUSE state lets a later play or playRadio call for the same URL resume through
        // start().
        urlState.setPlayState(PlayState.PAUSE);
        player.setPlayWhenReady(false);
        player.pause();
        LogUtil.i("PlayerBase", "pause: radio pause!");
    }

    /**
     * Called only from the load timeouts. The media stays loaded, but FAILED makes a later READY
     * event be ignored.
     */
    private void reset(){
        if(player == null){
            return;
        }
        if(player.isPlaying()){
            player.pause();
        }

        urlState.setPlayState(PlayState.FAILED);
    }


    @Override
    public void release() {
        // Frees the shared player's resources. Later calls that use player need a fresh instance.
        player.release();
        LogUtil.d("PlayerBase", "mediaPlayer&&mediaPlayerNext Release Success!");
    }

    @Override
    public void preLoading(String preLoadingUrl, ArrayList<Radio> list, int preLoadingPosition) {
        // Uses the base class behaviour unchanged.
        super.preLoading(preLoadingUrl, list, preLoadingPosition);
    }

    @Override
    public void floatViewStart(String playingUrl, ArrayList<Radio> list, int position) {
        // Uses the base class behaviour unchanged.
        super.floatViewStart(playingUrl, list, position);
    }

    @Override
    public boolean checkIsPlaying() {
        // ExoPlayer's isPlaying is true only while audio is actually advancing, not while
        // buffering or paused. The focus callback relies on this.
        return player.isPlaying();
    }

    /**
     * Also gives up audio focus, cancels a pending load timeout and marks urlState IDLE.
     */
    @Override
    public void stop() {
        handler.removeCallbacks(checkLoadingTime);
        urlState.setPlayState(PlayState.IDLE);
        // player.stop() puts the player in its idle state but keeps the media item. With urlState
        // now IDLE, playing the same URL again goes through the full reload path.
        player.stop();
        // Returns the focus that start() requested.
        abandonAudioFocus();
        LogUtil.d("PlayerBase", "mediaPlayer&&mediaPlayerNext Stop Success!");
    }

    @Override
    public void setNull() {
        super.setNull();
    }

    @Override
    public String getNowPlayUrl() {
        // A null URL becomes an empty string, so callers can compare strings without a null check.
        if(urlState.getUrl() == null){
            LogUtil.e("PlayerBase","urlState.getUrl() = null");
            return "";
        }
        return urlState.getUrl();
    }

    @Override
    public UrlState getNowPlayState() {
        // Returns the live urlState object, so callers see every later state change.
        return urlState;
    }

    /**
     * Sets the audio manager and focus callback that start() uses. The callback only resumes
     * playback that it paused itself.
     */
    private void initAudioFocus() {
        mAudioManager = (AudioManager)AppLogicUtil.get().getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusChange = focusChange -> {
            switch (focusChange) {
                // Ducking is only logged, so the volume stays the same.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    //短暂性丢失焦点并作降音处理。
                    LogUtil.d("PlayerBase", "AudioFocus_loss_Transient_Can_Duck");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //短暂性丢失焦点
                    if (checkIsPlaying()) {
                        pause();
                        checkBeforeIsPlaying = true;
                    }
                    LogUtil.d("PlayerBase", "AudioFocus_loss_Transient");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    //重新获得焦点
                    LogUtil.d("PlayerBase", "AudioFocus_Gain_TRANSIENT");
                    // Resumes only if a focus loss caused the pause, then clears the flag so one
                    // gain produces one restart.
                    if (checkBeforeIsPlaying){
                        start();
                        checkBeforeIsPlaying = false;
                    }
                    LogUtil.e("PlayerBase", "checkBeforeIsPlaying: "+ checkBeforeIsPlaying);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    //永久性丢失焦点
                    LogUtil.d("PlayerBase", "AUDIOFOCUS_LOSS");
                    // Permanent loss is handled like transient loss. If focus comes back later,
                    // the flag still lets AUDIOFOCUS_GAIN resume playback.
                    if (checkIsPlaying()) {
                        pause();
                        checkBeforeIsPlaying = true;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    //重新获得焦点
                    LogUtil.d("PlayerBase", "AudioFocus_Gain");
                    // Same restore rule as the transient gain case above.
                    if (checkBeforeIsPlaying){
                        start();
                        checkBeforeIsPlaying = false;
                    }
                    LogUtil.e("PlayerBase", "checkBeforeIsPlaying: "+ checkBeforeIsPlaying);
                    break;
            }
        };
    }


}
