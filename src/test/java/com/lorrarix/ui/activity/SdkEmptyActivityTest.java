/*
 * Drives SdkEmptyActivity, which starts the intent in its "intent" extra in the way its "data"
 * extra names and then finishes. The test first goes through
 * PackageUtil.startActivityByEmptyActivity, takes the wrapper intent that call started, and runs
 * the activity on it. It then builds wrappers by hand for "service", "asr" and an unknown value.
 */
package com.lorrarix.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.PackageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One test: AppLogicUtil keeps the first test's Application for the whole class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkEmptyActivityTest {

    /**
     * create() runs onCreate, where the activity does all of its work, so the later lifecycle
     * steps are not needed.
     */
    private static SdkEmptyActivity run(Intent wrapper) {
        return Robolectric.buildActivity(SdkEmptyActivity.class, wrapper).create().get();
    }

    private static Intent wrap(Application app, String data, Intent target) {
        return new Intent(app, SdkEmptyActivity.class).putExtra("data", data).putExtra("intent", target);
    }

    @Test
    public void runsTheActionItsDataNames() {
        Application app = RuntimeEnvironment.getApplication();
        AppLogicUtil.init(app);
        PackageUtil.startActivityByEmptyActivity(new Intent("com.example.PLAY"));
        // The first started activity is the wrapper itself. Running it queues the target, which
        // the next read picks up.
        SdkEmptyActivity a = run(shadowOf(app).getNextStartedActivity());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.PLAY", started.getAction());
        // The target is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(a.isFinishing());

        // With "service" the target goes to startService rather than startActivity.
        run(wrap(app, "service", new Intent().setClassName("com.example", "com.example.Svc")));
        assertEquals("com.example.Svc", shadowOf(app).getNextStartedService().getComponent().getClassName());

        run(wrap(app, "asr", new Intent("com.example.ASR")));
        assertEquals("com.example.ASR", shadowOf(app).getNextStartedActivity().getAction());

        // An unknown data value starts nothing, but the activity still finishes.
        a = run(wrap(app, "other", new Intent("com.example.X")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
