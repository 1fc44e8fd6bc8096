package com.pelvador.radio.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The floating mini player over the app in the background. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MiniPlayerFloatViewTest {
    private Application app;

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** One app run (the app's singletons outlive a test method): show/hide, tab, name tap, buttons. */
    @Test
    public void miniPlayerOverTheAppInBackground() throws Exception {
        app = AppHost.start();
        SharedPreferenceUtil.putBoolean(app, "key_mini_player_state", true);
        ActivityController<NetworkRadioActivity> activity = Robolectric.buildActivity(NetworkRadioActivity.class).setup();
        AppHost.idle(3000);
        // not activated: the app does not start the mini player itself
        assertNull(shadowOf(app).getNextStartedService());
        MiniPlayerFloatView mini = Robolectric.buildService(MiniPlayerFloatView.class, new Intent()).create().startCommand(0, 1).get();

        // message 43 when the app goes to the background
        activity.pause().stop();
        AppHost.idle(500);
        ShadowWindowManagerImpl wm = Shadow.extract(mini.getSystemService(Context.WINDOW_SERVICE));
        View window = null;
        for (View v : wm.getViews()) {
            window = v.findViewById(R.id.mini_player_main_part) != null ? v : window;
        }
        assertEquals(View.VISIBLE, window.getVisibility());
        // shown collapsed at its saved height, which the collapse on showing does not move
        assertEquals(SharedPreferenceUtil.getInt(app, "key_mini_player_position_y", 50),
                ((WindowManager.LayoutParams) window.getLayoutParams()).y);
        TextView name = window.findViewById(R.id.mini_player_radio_name);
        int pos = SharedPreferenceUtil.getInt(app, "key_radio_play_position", 0);
        assertEquals(HomeFragment.getInstance().getRadioPlayList().get(pos).getAudioName(), name.getText().toString());

        // the tab expands on a tap and collapses after 6 s
        View main = window.findViewById(R.id.mini_player_main_part);
        View tab = window.findViewById(R.id.mini_player_radio_left_logo_part);
        assertEquals(View.GONE, main.getVisibility());
        tab.performClick();
        AppHost.idle(200);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, tab.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(View.VISIBLE, tab.getVisibility());

        // not activated: each button opens the app instead
        shadowOf(app).clearNextStartedActivities();
        for (int id : new int[]{R.id.floating_radio_btn, R.id.previous_btn, R.id.next_btn, R.id.favorite_btn}) {
            SharedPreferenceUtil.putBoolean(app, "key_click_mini_player_un_active", false);
            window.findViewById(id).performClick();
            assertEquals(NetworkRadioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(SharedPreferenceUtil.getBoolean(app, "key_click_mini_player_un_active", false));
        }
        // a tap on the name opens the app
        name.performClick();
        assertEquals(NetworkRadioActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // message 44 on return
        activity.start();
        AppHost.idle(500);
        assertEquals(View.GONE, window.getVisibility());
    }
}
