/*
 * Tests playback through PlayRadioManager while the app is not activated. setUp starts the app,
 * idles for a second, and then records only message types. Three play routes each produce one
 * type-32 message: a list play, a favourite play, and a direct ExoPlayer play. None of them
 * fetches a stream from the server or adds play history. Pause then start produces types 18 and 17
 * in that order, an audio-focus request for gain, and a PLAYING state.
 */
package com.pelvador.radio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.manager.PlayerManager;
import com.pelvador.radio.utils.MsgDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Playing, pausing and resuming through PlayRadioManager and the ExoPlayer player it creates. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayRadioManagerTest {
    private final List<Integer> msgs = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.idle(1000);
        // Registered after the idle, so start-up messages are excluded and the list holds only
        // what each test triggers, as the exact [18] check relies on.
        MsgDispatcher.getInstance().addMsgReceiver(m -> msgs.add(m.type));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private String url(String name) {
        // Points at the local server's /stream path, so any fetch would show up in its hit log.
        return "http://127.0.0.1:" + AppHost.server.getPort() + "/stream/" + name + ".wav";
    }

    @Test
    public void playAndFavouriteAreGatedByActivation() throws Exception {
        Radio radio = new Radio();
        radio.setAudioName("Harbor Lights Jazz");
        radio.setUrl(url("harbor-lights-jazz"));
        CollectRadio favourite = new CollectRadio();
        favourite.setUrl(url("route-66-rock"));
        // History size before the plays, used to show that the gated plays record nothing.
        int history = DataOperateManager.getInstance().selectRecentlyPlayedRadio().size();

        PlayRadioManager.getInstance().play(Arrays.asList(radio), 0);
        PlayRadioManager.getInstance().playCollectRadio(favourite);
        // the player's own gate, under PlayRadioManager's
        PlayerManager.getInstance().createPlayer(PlayerConfig.PLAYER_TYPE_EXO).play(Arrays.asList(radio), 0);
        AppHost.idle(500);

        assertEquals(Arrays.asList(32, 32, 32), msgs);
        assertTrue(AppHost.server.hits("/stream/harbor-lights-jazz.wav").isEmpty());
        assertTrue(AppHost.server.hits("/stream/route-66-rock.wav").isEmpty());
        assertEquals(history, DataOperateManager.getInstance().selectRecentlyPlayedRadio().size());
    }

    @Test
    public void pauseThenResume() throws Exception {
        PlayRadioManager.getInstance().pause();
        AppHost.idle(300);
        assertEquals(Arrays.asList(18), msgs);

        PlayRadioManager.getInstance().start();
        AppHost.idle(300);
        assertEquals(Arrays.asList(18, 17), msgs);
        AudioManager audio = (AudioManager) com.lorrarix.util.AppLogicUtil.get().getSystemService(Context.AUDIO_SERVICE);
        // The shadow AudioManager exposes the last focus request; resuming asks for
        // AUDIOFOCUS_GAIN, not a transient focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertEquals(com.pelvador.radio.model.PlayState.PLAYING, PlayRadioManager.getInstance().getNowPlayState().getPlayState());
    }
}
