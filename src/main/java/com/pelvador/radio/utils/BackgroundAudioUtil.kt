/*
 * Owns one lazily built media session that turns hardware media keys and transport controls into
 * radio commands sent through MsgDispatcher. getMediaSessionCompatInstance creates the session on
 * its first call and attaches the callback from getMediaSessionCallbackInstance; both objects are
 * cached in fields and reused afterwards. Key presses go from onMediaButtonEvent to handleKeyCode,
 * while the transport callbacks send the same commands directly. Both paths publish the playback
 * state through setMediaPlaybackState, which has no effect until the session exists.
 * loadMediaSessionLogo separately fetches a bitmap with Glide and reports the outcome through
 * BitmapLoadCallback.
 */
package com.pelvador.radio.utils

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelvador.radio.player.PlayRadioManager
import com.lorrarix.util.AppLogicUtil
import com.lorrarix.util.LogUtil

object BackgroundAudioUtil {

    private const val TAG = "BackgroundAudioUtil"

    /**
     * Null until getMediaSessionCompatInstance first runs, so any playback state set before then
     * is dropped.
     */
    private var mediaSessionCompat: MediaSessionCompat? = null

    /**
     * One callback object, built on first request and installed on the session.
     */
    private var mediaSessionCallback: MediaSessionCompat.Callback? = null

    /**
     * On the first call, points both a receiver component and a broadcast PendingIntent for
     * ACTION_MEDIA_BUTTON at MediaButtonReceiver, and sets flags so the session handles media
     * buttons and transport controls; later calls return the cached session.
     */
    fun getMediaSessionCompatInstance(): MediaSessionCompat {
        if (mediaSessionCompat != null) {
            return mediaSessionCompat!!
        }
        val mediaButtonReceiverComponent = ComponentName(
            AppLogicUtil.get(), MediaButtonReceiver::class.java
        )
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setClass(AppLogicUtil.get(), MediaButtonReceiver::class.java)
        val pendIntent = PendingIntent.getBroadcast(
            AppLogicUtil.get(),
            0,
            mediaButtonIntent,
            0
        )
        val mediaSessionCompat =
            MediaSessionCompat(AppLogicUtil.get(), "NetworkRadioMediaSession", mediaButtonReceiverComponent, null)
        mediaSessionCompat.setCallback(getMediaSessionCallbackInstance())
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        mediaSessionCompat.setMediaButtonReceiver(pendIntent)
        // The local val shadows the field, so `this.` is needed to cache the session.
        this.mediaSessionCompat = mediaSessionCompat
        return mediaSessionCompat
    }

    /**
     * Returns the cached callback, creating it on the first call; getMediaSessionCompatInstance
     * installs it on the session.
     */
    fun getMediaSessionCallbackInstance(): MediaSessionCompat.Callback {
        if (mediaSessionCallback != null) {
            return mediaSessionCallback!!
        }
        mediaSessionCallback = object : MediaSessionCompat.Callback() {
            // Only ACTION_DOWN is acted on, so a press and release pair triggers one command.
            // Other actions, key codes that handleKeyCode rejects, and a missing intent or key
            // event all fall through to the default handling of MediaSessionCompat.Callback. A
            // missing intent or key event throws and is logged before it falls through.
            override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                try {
                    val keyEvent =
                        mediaButtonEvent!!.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    var keycode = keyEvent!!.keyCode
                    if (keyEvent.action != KeyEvent.ACTION_DOWN) {
                        return super.onMediaButtonEvent(mediaButtonEvent)
                    }
                    LogUtil.d(TAG, "onMediaButtonEvent keyCode = $keycode")
                    // The toggle key is resolved against the player's current state: while playing
                    // it becomes pause, otherwise it becomes play.
                    if (keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        keycode = if (PlayRadioManager.getInstance().checkIsPlaying()) {
                            KeyEvent.KEYCODE_MEDIA_PAUSE
                        } else {
                            KeyEvent.KEYCODE_MEDIA_PLAY
                        }
                    }
                    // A key it acts on is consumed, so the framework does not dispatch it again.
                    if (handleKeyCode(keycode)) return true
                } catch (e: Throwable) {
                    LogUtil.e(TAG, "onMediaButtonEvent failed error message = " + e.message)
                }

                return super.onMediaButtonEvent(mediaButtonEvent)
            }

            // Publishes the playing state before sending the play command. Unlike onPause, it does
            // not check the player first.
            override fun onPlay() {
                LogUtil.d(TAG, "onMediaButtonEvent onPlay")
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING)
                MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PLAY_RADIO, ""))
                super.onPlay()
            }

            override fun onPause() {
                LogUtil.d(TAG, "onMediaButtonEvent onPause")
                // Pause is sent, and the state changed, only while the radio is playing, so a
                // pause in any other state changes nothing.
                if (PlayRadioManager.getInstance().checkIsPlaying()) {
                    MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PAUSE_RADIO, ""))
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED)
                }
                super.onPause()
            }

            // The skip callbacks only forward the command and leave the published playback state
            // unchanged.
            override fun onSkipToPrevious() {
                LogUtil.d(TAG, "onMediaButtonEvent onSkipToPrevious")
                MsgDispatcher.getInstance()
                    .sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PREVIOUS_RADIO, ""))
                super.onSkipToPrevious()
            }

            override fun onSkipToNext() {
                LogUtil.d(TAG, "onMediaButtonEvent onSkipToNext")
                MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_NEXT_RADIO, ""))
                super.onSkipToNext()
            }

        }
        return mediaSessionCallback!!
    }

    /**
     * Publishes the given state with a fixed action set (play, pause, toggle, previous, next), an
     * unknown position and speed 1.0.
     */
    fun setMediaPlaybackState(mediaPlaybackState: Int) {
        val playBack = PlaybackStateCompat.Builder()
        playBack.setActions(
            PlaybackStateCompat.ACTION_PAUSE
                    or PlaybackStateCompat.ACTION_PLAY
                    or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    or PlaybackStateCompat.ACTION_PLAY_PAUSE
        )
        playBack.setState(mediaPlaybackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
        if (mediaSessionCompat != null) {
            mediaSessionCompat!!.setPlaybackState(playBack.build())
        }
    }

    /**
     * An empty URL fails at once, before any load starts. Otherwise Glide loads the image
     * asynchronously with the application context and calls onBitmapLoaded on success or
     * onLoadFailed on error, while onLoadCleared only logs. The package name serves as the log
     * tag.
     */
    fun loadMediaSessionLogo(logoUrl: String, callback: BitmapLoadCallback) {
        if (logoUrl.isEmpty()) {
            callback.onLoadFailed()
            return
        }
        val pkg = AppLogicUtil.get().packageName
        Glide.with(AppLogicUtil.get())
            .asBitmap()
            .load(logoUrl)
            .into(object : CustomTarget<Bitmap?>() {

                override fun onLoadCleared(placeholder: Drawable?) {
                    LogUtil.i(pkg, "loadMediaSessionLogo onLoadCleared $logoUrl")
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    LogUtil.i(pkg, "loadMediaSessionLogo onLoadFailed $logoUrl")
                    callback.onLoadFailed()
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    LogUtil.i(pkg, "loadMediaSessionLogo onResourceReady $logoUrl")
                    callback.onBitmapLoaded(resource)
                }
            })

    }

    /**
     * Stop is treated like pause; key codes other than these five are ignored and return false.
     */
    private fun handleKeyCode(keycode: Int): Boolean {
        when (keycode) {
            KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                // This is the same playing check as onPause, so stop or pause while idle sends
                // nothing but still counts as handled.
                if (PlayRadioManager.getInstance().checkIsPlaying()) {
                    MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PAUSE_RADIO, ""))
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED)
                }

            }
            // Play is unconditional: the state is set to playing before the command is sent,
            // matching onPlay.
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING)
                MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PLAY_RADIO, ""))

            }
            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_NEXT_RADIO, ""))
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                MsgDispatcher.getInstance().sendMsg(MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PREVIOUS_RADIO, ""))
            }
            else -> return false
        }
        return true
    }

    /**
     * Receives the outcome of loadMediaSessionLogo; for an empty URL, onLoadFailed runs before
     * loadMediaSessionLogo returns.
     */
    interface BitmapLoadCallback {
        fun onBitmapLoaded(bitmap: Bitmap)
        fun onLoadFailed()
    }

}
