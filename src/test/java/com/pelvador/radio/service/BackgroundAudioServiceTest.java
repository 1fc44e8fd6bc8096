package com.pelvador.radio.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.BackgroundAudioUtil;
import com.pelvador.radio.utils.MsgDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The media session: media buttons and transport controls become play/pause/next/previous commands. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BackgroundAudioServiceTest {
    private final List<Integer> msgs = new CopyOnWriteArrayList<>();
    private BackgroundAudioService service;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.idle(1000);
        MsgDispatcher.getInstance().addMsgReceiver(m -> msgs.add(m.type));
        service = Robolectric.buildService(BackgroundAudioService.class).create().get();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Hands one press (down, then up) to the platform session under the compat one, as the system's media service does. */
    private void press(int keyCode) throws Exception {
        MediaSession platform = (MediaSession) service.mediaSessionCompat.getMediaSession();
        MediaSessionManager.RemoteUserInfo caller = new MediaSessionManager.RemoteUserInfo("com.android.systemui", 1, 1000);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            ReflectionHelpers.callInstanceMethod(platform, "dispatchMediaButton",
                    ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, caller), ClassParameter.from(Intent.class, intent));
        }
        // past the framework's double-tap wait for the toggle key
        AppHost.idle(1000);
    }

    @Test
    public void mediaButtonsAndTransportControls() throws Exception {
        // nothing plays, so the toggle key means play
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSessionCompat.getController().getPlaybackState().getState());
        // one press acts once
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        MediaSessionCompat.Callback session = BackgroundAudioUtil.INSTANCE.getMediaSessionCallbackInstance();
        session.onSkipToPrevious();
        // pause while nothing plays sends nothing
        session.onPause();
        AppHost.idle(300);
        List<Integer> commands = new ArrayList<>();
        for (int m : msgs) if (m >= 35 && m <= 39) commands.add(m);
        assertEquals(Arrays.asList(35, 39, 38, 38), commands);
    }

    /** PlayRadioManager.play hands a station's logo over as it is; stations without a logo have none. */
    @Test
    public void stationWithoutLogoUpdatesMetadata() throws Exception {
        Radio radio = new Radio();
        radio.setAudioName("Capitol Talk 24");
        BackgroundAudioService.Companion.updateMediaMetaData(radio.getAudioName(), radio.getLogo());
        AppHost.idle(300);
        // what the session holds (Robolectric's controller does not read it back)
        MediaMetadataCompat held = ReflectionHelpers.getField(ReflectionHelpers.getField(service.mediaSessionCompat, "mImpl"), "mMetadata");
        assertEquals("Capitol Talk 24", held.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }
}
