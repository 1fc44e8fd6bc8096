/*
 * Tests how the radio app handles smart-adapter broadcasts. send posts a
 * "com.lorrarix.smartadapter.send" intent with key_type and action extras. The app's answers are
 * read back from broadcasts Robolectric recorded on "com.lorrarix.smartadapter.recv". The app and
 * msgs fields come from the superclass. The tests expect five commands to become messages 35 to 39
 * and a state query to be answered with app.open true. Confirming the exit dialog should announce
 * false, reset the saved list type and position, finish the activity and kill the process.
 */
package com.pelvador.radio;

import android.content.Intent;
import android.os.Process;

import com.pelvador.radio.dialog.ConfirmExitAppDialog;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import com.lorrarix.util.AppLogicUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart adapter's broadcasts to RadioApplication's receiver and the exit dialog's
 * app.open=false. radio.close and system sleep call System.exit, which Robolectric does not
 * intercept, so they are not sent here.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdapterBroadcastTest extends SharedServer {

    /**
     * Each send idles 200 ms through AppHost so the receiver has run before the next broadcast.
     */
    private void send(int keyType, String action) throws Exception {
        app.sendBroadcast(new Intent("com.lorrarix.smartadapter.send").putExtra("key_type", keyType).putExtra("action", action));
        AppHost.idle(200);
    }

    /**
     * Keeps, in send order, the recorded answers with key_type 2000 and action app.open. A missing
     * state extra reads as false.
     */
    private List<Boolean> appOpenStates() {
        List<Boolean> states = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.lorrarix.smartadapter.recv".equals(intent.getAction()) && intent.getIntExtra("key_type", 0) == 2000
                    && "app.open".equals(intent.getStringExtra("action"))) {
                states.add(intent.getBooleanExtra("state", false));
            }
        }
        return states;
    }

    @Test
    public void commandsBecomeMessages35To39AndOthersAreIgnored() throws Exception {
        // The order here is the order expected for messages 35 through 39.
        for (String action : new String[]{"radio.play", "radio.pause", "radio.collect", "radio.prev", "radio.next"}) {
            send(1000, action);
        }
        // These three should be ignored: an unknown action, a known action with key_type 1010, and
        // a broadcast with no key_type.
        send(1000, "radio.unknown");
        send(1010, "radio.play");
        app.sendBroadcast(new Intent("com.lorrarix.smartadapter.send").putExtra("action", "radio.play"));
        AppHost.idle(300);
        // Types outside 35–39 are dropped so that only the command messages are compared. Any
        // message from the three ignored broadcasts would show up as a sixth entry.
        msgs.removeIf(type -> type < 35 || type > 39);
        assertEquals(Arrays.asList(35, 36, 37, 38, 39), msgs);
    }

    @Test
    public void stateQueryIsAnsweredWithAppOpenOnceTheMainPageStarted() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(NetworkRadioActivity.class, launch).setup();
        AppHost.idle(500);
        // The count before the query is the baseline, so the check holds however many app.open
        // answers setup already sent.
        int before = appOpenStates().size();
        send(1010, "radio.state");
        List<Boolean> states = appOpenStates();
        assertEquals(before + 1, states.size());
        assertTrue(states.get(states.size() - 1));
    }

    @Test
    public void confirmExitAnnouncesClosedResetsListAndEndsTheProcess() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        NetworkRadioActivity activity = Robolectric.buildActivity(NetworkRadioActivity.class, launch).setup().get();
        AppHost.idle(500);
        // Non-default values are set first so that the resets to 2 and 0 can be seen.
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", 4);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", 3);
        ConfirmExitAppDialog dialog = new ConfirmExitAppDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.tv_confirm_exit).performClick();
        AppHost.idle(200);

        List<Boolean> states = appOpenStates();
        assertFalse(states.get(states.size() - 1));
        assertEquals(2, SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_list_type", -1));
        assertEquals(0, SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", -1));
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test process. Clearing it keeps the
        // record out of later tests.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
    }
}
