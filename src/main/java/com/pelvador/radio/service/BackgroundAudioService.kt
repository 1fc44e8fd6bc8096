/*
 * Runs a media browser service that exposes a media session so radio playback can be controlled in
 * the background. onCreate takes the session and its callback from BackgroundAudioUtil, publishes
 * the session token, and seeds the title and art from the first recently played radio. A weak
 * static instance lets updateMediaMetaData push new titles and logos into the live service. Audio
 * focus changes become pause or play commands sent through MsgDispatcher. Media button intents are
 * passed to the session, and browsing offers a single root with no children.
 */
package com.pelvador.radio.service

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.pelvador.radio.R
import com.pelvador.radio.manager.DataOperateManager
import com.pelvador.radio.player.PlayRadioManager
import com.pelvador.radio.utils.BackgroundAudioUtil
import com.pelvador.radio.utils.MsgDispatcher
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LogUtil

import java.lang.ref.WeakReference

class BackgroundAudioService : MediaBrowserServiceCompat(),
    AudioManager.OnAudioFocusChangeListener {
    // 媒体会话
    lateinit var mediaSessionCompat: MediaSessionCompat
    // 音频焦点
    private lateinit var audioManager: AudioManager
    // 远程回调
    private lateinit var mediaSessionCallback: MediaSessionCompat.Callback

    companion object {
        private const val TAG = "PlayBackAudioService"
        /**
         * Set in onCreate and cleared in onDestroy, so updateMediaMetaData reaches only a live
         * service and does nothing otherwise.
         */
        private var instance: WeakReference<BackgroundAudioService>? = null

        /**
         * A null logo is passed on as an empty string.
         */
        fun updateMediaMetaData(title: String, logo: String?) {
            instance?.get()?.updateMediaMetadata(title, logo ?: "")
        }
    }

    private fun initMediaSession() {
        // Both instances are unwrapped with !!, so a null from BackgroundAudioUtil throws during
        // onCreate.
        mediaSessionCompat = BackgroundAudioUtil.getMediaSessionCompatInstance()!!
        mediaSessionCallback = BackgroundAudioUtil.getMediaSessionCallbackInstance()!!
        // Publishing the token through the browser service lets connected clients reach this
        // session.
        sessionToken = mediaSessionCompat.sessionToken
        mediaSessionCompat.isActive = true
    }

    private fun initDefaultMediaInfo() {
        // Only the first element seeds the metadata, and an empty list leaves the session without
        // metadata until updateMediaMetaData is called.
        val radios = DataOperateManager.getInstance().selectRecentlyPlayedRadio()
        if (radios.isNotEmpty()) {
            val radio = radios[0]
            val title = radio.audioName
            val logo = radio.logo
            updateMediaMetadata(title, logo)
        }
    }

    private fun updateMediaMetadata(title: String, logo: String) {
        LogUtil.i(TAG, "updateMediaMetadata title = $title, logo = $logo")

        // The bundled logo is decoded on every call and serves as both the immediate art and the
        // fallback when loading fails.
        val defaultBitmap = BitmapFactory.decodeResource(
            AppLogicUtil.get().resources, R.drawable.radio_logo
        )

        val builder = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, defaultBitmap)
        // Metadata is set at once with the default art so the title appears while the logo loads,
        // and each callback rebuilds from the same builder, replacing only the art.
        mediaSessionCompat.setMetadata(builder.build())
        BackgroundAudioUtil.loadMediaSessionLogo(logo, object : BackgroundAudioUtil.BitmapLoadCallback {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                LogUtil.i(TAG, "updateMediaMetadata onBitmapLoaded = $title, logo = $logo")
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                mediaSessionCompat.setMetadata(builder.build())
            }

            override fun onLoadFailed() {
                LogUtil.i(TAG, "updateMediaMetadata onLoadFailed = $title, logo = $logo")
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, defaultBitmap)
                mediaSessionCompat.setMetadata(builder.build())
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // The weak reference keeps the companion object from holding a destroyed service.
        instance = WeakReference(this)

        initMediaSession()
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        initDefaultMediaInfo()
        // The session starts with no playback state until a command changes it.
        BackgroundAudioUtil.setMediaPlaybackState(PlaybackStateCompat.STATE_NONE)
        LogUtil.i(TAG, "On Create")
    }

    override fun onDestroy() {
        instance?.clear()
        instance = null
        super.onDestroy()
        // Runs after super.onDestroy, and both lateinit fields were set in onCreate, so they are
        // initialized here.
        audioManager.abandonAudioFocus(this)
        mediaSessionCompat.release()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // Every client gets the same root named after the app with no extras, since the package
        // and uid are not checked.
        return BrowserRoot(
            getString(R.string.app_name),
            null
        )
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Sending null means the root has no browsable children.
        result.sendResult(null)
    }

    // 音频焦点变化的回调信息
    override fun onAudioFocusChange(audioFocusChange: Int) {
        when (audioFocusChange) {
            // Every kind of loss, including duckable ones, pauses a radio only if it is playing.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (PlayRadioManager.getInstance().checkIsPlaying()) {
                    MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PAUSE_RADIO, ""))
                    // The paused state is set here directly, alongside the pause command.
                    BackgroundAudioUtil.setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED)
                }
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                // Play is requested only when nothing is playing, and unlike the loss branch this
                // branch sets no playback state.
                if (!PlayRadioManager.getInstance().checkIsPlaying()) {
                    MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PLAY_RADIO, ""))

                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media button intents are passed to the session's callback, and other intents cause no
        // action there.
        MediaButtonReceiver.handleIntent(mediaSessionCompat, intent)
        LogUtil.i(TAG, "On Start Command")
        return super.onStartCommand(intent, flags, startId)
    }
}
