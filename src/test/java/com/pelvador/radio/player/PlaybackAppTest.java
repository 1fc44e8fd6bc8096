/*
 * Runs the main activity with auto-play enabled in preferences before the activity is built. It
 * checks that auto-play ran once, produced a type-32 message, and left no service bound.
 * Media-button intents handed to the shared media-session callback move the stored play position.
 * Previous wraps from 0 to the last index, and next wraps back to 0. Each press clears the message
 * list first, so its type-32 check covers only that press.
 */
package com.pelvador.radio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.utils.BackgroundAudioUtil;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Playback driven from the running app: auto-play on start and media keys switching stations. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlaybackAppTest {
    private final List<Integer> msgs = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void autoPlayOnStartAndMediaKeysWrapAround() throws Exception {
        Application app = AppHost.start();
        // Set before building the activity, so the preference is already in place when the
        // activity starts.
        SharedPreferenceUtil.putBoolean(app, "key_auto_play_state", true);
        MsgDispatcher.getInstance().addMsgReceiver(m -> msgs.add(m.type));
        NetworkRadioActivity activity = Robolectric.buildActivity(NetworkRadioActivity.class).setup().get();
        AppHost.idle(3000);
        // auto-play ran once and met the activation gate; no media browser without activation
        assertFalse(activity.isFirstAutoPlay());
        assertTrue(msgs.contains(32));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // The list needs at least two stations, so previous from 0 lands on a different index.
        int last = HomeFragment.getInstance().getRadioPlayList().size() - 1;
        assertTrue(last > 0);
        // Position forced to 0, so previous must wrap to the last index.
        SharedPreferenceUtil.putInt(app, "key_radio_play_position", 0);
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(last, SharedPreferenceUtil.getInt(app, "key_radio_play_position", -1));
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(0, SharedPreferenceUtil.getInt(app, "key_radio_play_position", -1));
    }

    private void key(int keyCode) throws Exception {
        msgs.clear();
        // Only a down event is sent, and the callback is called directly rather than through a
        // media session.
        BackgroundAudioUtil.INSTANCE.getMediaSessionCallbackInstance().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        AppHost.idle(500);
        // the switch plays the new station, which meets the gate
        assertTrue(msgs.toString(), msgs.contains(32));
    }
}
