/*
 * Tests activation by code through the LoginManager singleton. Each test starts the app and waits
 * for the type-30 message sent at start-up, then submits a code. With the server up, the refusal
 * arrives as a type-28 JSON answer with errCode 1002 and status 0. The request body carries the
 * code, no type-29 message follows, and the active state is neither set in ConfigManager nor
 * stored. With the server stopped, the check reports 5009 to a registered error listener and sends
 * no type-28 message.
 */
package com.pelvador.radio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorrarix.comm.config.ConfigManager;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Activation by code against the stand-in, which refuses every code. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginManagerTest {
    @After
    public void stop() {
        AppHost.stop();
    }

    @Test
    public void refusedCodeComesAsMessage28AndStaysInactive() throws Exception {
        Msgs msgs = new Msgs();
        Application app = AppHost.start();
        // Start-up must finish, shown by the type-30 message, before the code is submitted.
        msgs.await(30);
        LoginManager.getInstance().checkActivateCodeActive("ABCD1234");
        JSONObject answer = new JSONObject(msgs.await(28).toString());
        assertEquals("1002", answer.optString("errCode")); // ActivateDialog: invalid code
        assertEquals(0, answer.getJSONObject("data").getInt("status"));
        assertTrue(AppHost.server.hits("/api/abroad/radio/active").get(0).bodyText().contains("\"activeCode\":\"ABCD1234\""));
        AppHost.idle(500);
        assertFalse(msgs.has(29));
        assertFalse(ConfigManager.INSTANCE.isActive());
        assertEquals(-1, SharedPreferenceUtil.getInt(app, "key_active_state", -1));
    }

    @Test
    public void serverDownTellsTheErrorListener5009() throws Exception {
        Msgs msgs = new Msgs();
        AppHost.start();
        msgs.await(30);
        AppHost.stop();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        LoginManager.ActiveCodeErrorListener listener = errors::add;
        LoginManager.getInstance().addActiveCodeErrorListener(listener);
        LoginManager.getInstance().checkActivateCodeActive("ABCD1234");
        Msgs.until(() -> !errors.isEmpty());
        assertEquals(List.of(5009), errors);
        assertFalse(msgs.has(28));
        // Removed because the listener sits on a singleton that outlives this test.
        LoginManager.getInstance().removeActiveCodeErrorListener(listener);
    }
}
