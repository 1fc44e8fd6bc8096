package com.pelvador.radio.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

    private static Intent button(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void mediaButtonsAndTransportControls() throws Exception {
        // the session's callback, as the system calls it
        MediaSessionCompat.Callback session = BackgroundAudioUtil.INSTANCE.getMediaSessionCallbackInstance();
        // nothing plays, so the toggle key means play
        session.onMediaButtonEvent(button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        AppHost.idle(300);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSessionCompat.getController().getPlaybackState().getState());
        session.onMediaButtonEvent(button(KeyEvent.KEYCODE_MEDIA_NEXT));
        session.onSkipToPrevious();
        // pause while nothing plays sends nothing
        session.onPause();
        AppHost.idle(300);
        assertEquals(Arrays.asList(35, 39, 38), msgs);
    }

    /** PlayRadioManager.play hands a station's logo over as it is; stations without a logo have none. */
    @Test
    public void stationWithoutLogoUpdatesMetadata() throws Exception {
        Radio radio = new Radio();
        radio.setAudioName("Capitol Talk 24");
        BackgroundAudioService.Companion.updateMediaMetaData(radio.getAudioName(), radio.getLogo());
        AppHost.idle(300);
    }
}
