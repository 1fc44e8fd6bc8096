package com.lorrarix.util.cfg;

import android.os.Environment;

import java.io.File;

/**
 * Debug switches, each turned on by a marker file under the debug root.
 */
public class DebugCfg {
    /** On when url_filter_replacement.debug (lines "from=to") exists under the debug root. */
    public static boolean ENABLE_URL_FILTER_REPLACEMENT = new File(getDebugRoot(), "url_filter_replacement.debug").exists();

    public static File getDebugRoot() {
        return new File(Environment.getExternalStorageDirectory(), "txz/debug");
    }
}
