package com.pelvador.radio;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.radio.RadioServerStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the radio server stand-in on this machine and the app's own
 * url_filter_replacement.debug setting pointing at it, written before the app starts.
 * Classes that use it run with @LazyApplication(ON).
 */
public final class AppHost {
    public static RadioServerStub server;

    public static RadioApplication start() throws IOException {
        server = new RadioServerStub(new File("stubs/radio-data")).start(0);
        File debugRoot = new File(Environment.getExternalStorageDirectory(), "txz/debug");
        debugRoot.mkdirs();
        Files.write(new File(debugRoot, "url_filter_replacement.debug").toPath(),
                server.urlReplacements().getBytes(StandardCharsets.UTF_8));
        return (RadioApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the app's threads and main looper run for about ms milliseconds. */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
