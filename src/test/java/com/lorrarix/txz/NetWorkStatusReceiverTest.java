/*
 * Checks that NetWorkStatusReceiver turns system connectivity broadcasts into callback calls.
 * After init registers it with the application, the test sets the shadow ConnectivityManager's
 * active network first to none and then to a connected mobile network. It sends the connectivity
 * broadcast after each change and expects the callback to have recorded a disconnect followed by a
 * connect.
 */
package com.lorrarix.txz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lorrarix.util.AppLogicUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkStatusReceiverTest {
    @Test
    public void connectivityChangesReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        AppLogicUtil.init(app);
        // The callbacks append to one list, so the final string check covers both which callbacks
        // ran and the order they ran in.
        List<String> calls = new ArrayList<>();
        new NetWorkStatusReceiver().init(app, new NetWorkStatusCallback() {
            public void onConnect() {
                calls.add("connect");
            }

            public void onDisconnect() {
                calls.add("disconnect");
            }
        });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info there is no connection at all, so this first broadcast
        // should produce the disconnect.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric hands a sent broadcast to registered receivers only when the main looper
        // runs. Idling here lets the receiver see the empty network before the network info is
        // replaced below.
        shadowOf(Looper.getMainLooper()).idle();
        // A connected mobile network, which the second broadcast should report as a connect.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[disconnect, connect]", calls.toString());
    }
}
