/*
 * Checks that AppLogicUtil.createFloatViewToGetInfo passes a nonzero screen width and height to
 * its callback, stores the width in shared preferences under KEY_WINDOW_WIDTH, and leaves no view
 * in the window manager once it is done.
 */
package com.lorrarix.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.WindowManager;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransparentFloatViewTest {
    @Test
    public void floatViewMeasuresTheScreenOnceAndGoes() {
        Application app = RuntimeEnvironment.getApplication();
        AppLogicUtil.init(app);
        // A two-element array lets the lambda hand back both values, since a local captured by a
        // lambda must be effectively final.
        int[] size = new int[2];
        AppLogicUtil.createFloatViewToGetInfo((w, h) -> { size[0] = w; size[1] = h; });
        // The size arrives through work on the main looper, so the test runs 100 ms of the
        // looper's clock before reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(size[0] > 0 && size[1] > 0);
        assertEquals(size[0], SharedPreferenceUtil.getInt(app, "KEY_WINDOW_WIDTH", 0));
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        // The float view is gone from the window manager after measuring.
        assertTrue(wm.getViews().isEmpty());
    }
}
