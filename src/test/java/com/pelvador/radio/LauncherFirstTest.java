/*
 * Checks that the app still sees itself going to the background when the launcher activity
 * finishes starting before the app's background thread has registered its lifecycle callbacks.
 * SlowStartApp holds any registration made off the main thread on a latch. The latch is opened
 * only after the activity is set up, which forces that order. Pausing and stopping the activity
 * must then make the dispatcher send TYPE_SHOW_MINI_PLAYER.
 */
package com.pelvador.radio;

import android.os.Looper;

import com.pelvador.radio.manager.Msgs;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.CountDownLatch;

/** The app going to the background when its launcher starts before the app's background task runs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LauncherFirstTest.SlowStartApp.class)
public class LauncherFirstTest {
    /** The app with a background task that gets to run only once the launcher has started. */
    public static class SlowStartApp extends RadioApplication {
        /**
         * It has a single count, so the first countDown opens it for good and any later await
         * returns at once.
         */
        static final CountDownLatch launcherStarted = new CountDownLatch(1);

        @Override
        public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
            // Only registrations made off the main thread wait. Blocking the main thread here
            // would stop setup() from ever returning, so the countDown that releases the latch
            // would never run.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    launcherStarted.await();
                } catch (InterruptedException e) {
                    // The interruption is rethrown unchecked so that the override keeps the
                    // platform signature, which declares no checked exceptions.
                    throw new IllegalStateException(e);
                }
            }
            super.registerActivityLifecycleCallbacks(callback);
        }
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void leavingIsSeenWhenTheLauncherStartsFirst() throws Exception {
        RadioApplication app = AppHost.start();
        // The mini-player state is stored as true before the activity is built, so it is already
        // in place when the app reacts to leaving.
        SharedPreferenceUtil.putBoolean(app, "key_mini_player_state", true);
        // Msgs is created before the activity so that it already exists when the activity's
        // start-up and leaving send their messages.
        Msgs msgs = new Msgs();
        ActivityController<NetworkRadioActivity> activity = Robolectric.buildActivity(NetworkRadioActivity.class).setup();
        // The launcher has started by now, and only at this point may the blocked background
        // registration go on.
        SlowStartApp.launcherStarted.countDown();
        // 500 ms gives 10 looper rounds, letting the released thread finish registering before the
        // activity leaves.
        AppHost.idle(500);
        // Pausing and then stopping is how the activity goes to the background.
        activity.pause().stop();
        Msgs.until(() -> msgs.has(MsgDispatcher.MsgData.TYPE_SHOW_MINI_PLAYER));
    }
}
