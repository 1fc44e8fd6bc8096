package com.lorrarix.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorrarix.sdk.bean.InitParam;
import com.lorrarix.util.AppLogicUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.core.CoreStub;

/**
 * The host of the SDK tests: a plain Application, the SDK started against the core stand-in.
 * Robolectric keeps one sandbox, and so one of the SDK's process-wide singletons (IpcSender and
 * its binding, the managers), for all tests of one configuration; instrumentedPackages gives the
 * SDK tests a sandbox of their own, whatever else the run binds as the core.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "stubs.core")
public abstract class SdkHost {
    protected Application app;
    protected CoreStub core;
    /** What the app's callbacks saw, in order. */
    protected final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        AppLogicUtil.init(app);
        core = CoreStub.start(app);
        core.clearLog();
        TxzInitManager.getInstance().init(new InitParam().setAppid("sdk-test")
                .setWakeupKeywords(new String[]{"hello radio"}));
        core.await("txz.sdk.init");
        core.clearLog();
    }

    /** Waits for each event in turn; events of other jobs in between are passed over. */
    protected void expect(String... seq) throws InterruptedException {
        for (String e : seq) {
            long end = System.currentTimeMillis() + 5000;
            String seen = null;
            while (!e.equals(seen) && System.currentTimeMillis() < end) {
                seen = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            }
            assertEquals(e, seen);
        }
    }

    /** Records the assistant's status as events. */
    protected class Status implements TxzStatusManager.StatusListener {
        public void onBeepEnd() {
            events.add("onBeepEnd");
        }

        public void onBeginAsr() {
            events.add("onBeginAsr");
        }

        public void onBeginCall() {
            events.add("onBeginCall");
        }

        public void onBeginTts() {
            events.add("onBeginTts");
        }

        public void onEndAsr() {
            events.add("onEndAsr");
        }

        public void onEndAsrBefore() {
            events.add("onEndAsrBefore");
        }

        public void onEndCall() {
            events.add("onEndCall");
        }

        public void onEndTts() {
            events.add("onEndTts");
        }
    }
}
