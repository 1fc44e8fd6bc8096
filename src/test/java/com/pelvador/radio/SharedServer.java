package com.pelvador.radio;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * For classes with several app starts in one JVM: the first start goes through AppHost; later ones
 * keep its server (the app's singletons keep what the first start stored, e.g. the flag prefix) and
 * only rewrite the URL setting into the new test's storage.
 */
public final class SharedServer {
    public static RadioApplication start() throws IOException {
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
