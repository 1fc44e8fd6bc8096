/*
 * Checks that the first-use gesture guide stays hidden after a denied location request plus a fix.
 * It then checks that the guide appears once the request is granted and a later fix at coordinates
 * outside China arrives. On click the guide hides and sets only the not-in-China preference flag.
 * One LocationHost carries the permission state and the fix timestamps across both rounds.
 */
package com.pelvador.radio.location;

import android.view.View;

import com.lorrarix.util.AppLogicUtil;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first-use swipe guide waits for the location permission and a fix. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SwipeGuideTest {
    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void guideFollowsGrantAndFirstFixOutsideChinaAndIsStoredOnClose() throws Exception {
        LocationHost host = new LocationHost(AppHost.start());
        NetworkRadioActivity activity = host.launch();
        View guide = activity.findViewById(R.id.first_use_gesture_guide_parent);
        host.answer(activity, false);
        host.fix(52.52, 13.405);
        assertEquals(View.GONE, guide.getVisibility());

        host.answer(activity, true);
        // Latitude moves by 0.01 and LocationHost stamps this fix 400 s after the first, so it is
        // a distinct, newer fix that follows the grant.
        host.fix(52.53, 13.405);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_not_in_china", false));
        assertFalse(SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_in_china", false));
    }
}
