package com.pelvador.radio;

import android.os.Environment;

import com.pelvador.radio.utils.MsgDispatcher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of classes with several app starts in one JVM: the first start goes through AppHost; later
 * ones keep its server (the app's singletons keep what the first start stored, e.g. the flag
 * prefix) and only rewrite the URL setting into the new test's storage. The dispatcher's message
 * types after start-up are recorded in msgs.
 */
public abstract class SharedServer {
    protected RadioApplication app;
    protected final List<Integer> msgs = new CopyOnWriteArrayList<>();
    private final MsgDispatcher.MsgReceiver recorder = m -> msgs.add(m.type);

    @Before
    public void startApp() throws Exception {
        app = start();
        AppHost.idle(500);
        MsgDispatcher.getInstance().addMsgReceiver(recorder);
    }

    @After
    public void stopRecording() {
        MsgDispatcher.getInstance().removeMsgReceiver(recorder);
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stop();
    }

    private static RadioApplication start() throws IOException {
        if (AppHost.server == null) {
            return AppHost.start();
        }
        File debugRoot = new File(Environment.getExternalStorageDirectory(), "txz/debug");
        debugRoot.mkdirs();
        Files.write(new File(debugRoot, "url_filter_replacement.debug").toPath(),
                AppHost.server.urlReplacements().getBytes(StandardCharsets.UTF_8));
        return (RadioApplication) RuntimeEnvironment.getApplication();
    }
}
