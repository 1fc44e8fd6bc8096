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

/** The driving-distance report (J18): past the threshold it goes out only outside the China fence. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DriveDistanceTest {
    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static void nextDistanceUpdate() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        AppHost.idle(1000);
    }

    @Test
    public void distancePastThresholdIsReportedOnlyOutsideChina() throws Exception {
        LocationHost host = new LocationHost(AppHost.start());
        SharedPreferenceUtil.putFloat(AppLogicUtil.get(), "key_user_drive_distance", 4900f);
        host.answer(host.launch(), true);
        host.fix(39.90, 116.40);
        host.fix(39.91, 116.40);
        nextDistanceUpdate();
        assertTrue(SharedPreferenceUtil.getFloat(AppLogicUtil.get(), "key_user_drive_distance", 0f) > 5000f);
        assertEquals(0, AppHost.server.hits("/api/abroad/report/report5km").size());

        host.fix(52.52, 13.405);
        nextDistanceUpdate();
        assertEquals(1, AppHost.server.hits("/api/abroad/report/report5km").size());
    }
}
