/*
 * Starts the app with a stored drive distance of 4000, grants location through LocationHost and
 * feeds in position fixes. It advances time one 300 s period at a time and reads the stored total
 * after each. Three close fixes push the total past 5000 with no report. A distant fix adds
 * millions and sends exactly one report. A further fix then changes neither the total nor the
 * report count.
 */
package com.pelvador.radio.location;

import android.os.Looper;

import com.lorrarix.util.AppLogicUtil;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driving distance is summed per 300 s step and, past 5000 outside China only, reported once. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DriveDistanceTest {
    private static final String REPORT = "/api/abroad/report/report5km";

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The distance listener takes the newest fix only when its 300 s period comes round. */
    private static float nextPeriod() throws Exception {
        // 301 s moves the main looper past one period; the idle then lets the listener store its
        // sum before the value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        AppHost.idle(1000);
        return SharedPreferenceUtil.getFloat(AppLogicUtil.get(), "key_user_drive_distance", 0f);
    }

    @Test
    public void distanceIsSummedAndReportedOnceOnlyOutsideChina() throws Exception {
        LocationHost host = new LocationHost(AppHost.start());
        // Starting at 4000 means only about 1000 more is needed to pass 5000.
        SharedPreferenceUtil.putFloat(AppLogicUtil.get(), "key_user_drive_distance", 4000f);
        host.answer(host.launch(), true);
        host.fix(39.90, 116.40);
        host.fix(39.91, 116.40);
        host.fix(39.92, 116.40);
        assertTrue(nextPeriod() > 5000f);
        assertEquals(0, AppHost.server.hits(REPORT).size());

        host.fix(52.52, 13.405);
        float total = nextPeriod();
        assertTrue(total > 7_000_000f);
        assertEquals(1, AppHost.server.hits(REPORT).size());

        host.fix(52.53, 13.405);
        // A delta of 0 requires the stored total to stay exactly the same.
        assertEquals(total, nextPeriod(), 0f);
        assertEquals(1, AppHost.server.hits(REPORT).size());
    }
}
