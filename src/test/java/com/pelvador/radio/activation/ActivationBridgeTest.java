/*
 * Checks the activation broadcast sent to the weather app. After start-up the first activation
 * state goes out once as ACTIVATION_CHANGED, with is_active false. Asking for the state again,
 * which gives the same answer, must not send a second broadcast.
 */
package com.pelvador.radio.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.manager.Msgs;
import com.pelvador.radio.manager.RequestManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.stream.Collectors;

/** The weather app hears of activation changes by broadcast. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivationBridgeTest {
    @After
    public void stop() {
        AppHost.stop();
    }

    /**
     * Filters every intent the application broadcast down to those with the activation action.
     */
    private static List<Intent> sent(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.pelvador.radio.action.ACTIVATION_CHANGED".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void firstStateIsBroadcastAndARepeatIsNot() throws Exception {
        Msgs msgs = new Msgs();
        Application app = AppHost.start();
        // Msgs is created before the start so that it already exists when message 30 is sent
        // during start-up.
        msgs.await(30);
        Msgs.until(() -> !sent(app).isEmpty());
        Intent intent = sent(app).get(0);
        assertEquals("com.lorrarix.weather", intent.getPackage());
        // The default is true, so an intent with no is_active extra would fail here as well.
        assertFalse(intent.getBooleanExtra("is_active", true));

        RequestManager.getInstance().requestActivateState("4242");
        msgs.await(30);
        AppHost.idle(300);
        // Still one intent, because an unchanged state is not broadcast again.
        assertEquals(1, sent(app).size());
    }
}
