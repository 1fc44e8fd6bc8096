/*
 * Installed as the default uncaught-exception handler, it logs and flushes, lets its listener
 * write a report, then chains to the default handler present at install time. init() skips
 * installing when the current default is already one of these. CrashLisener writes each crash to a
 * text file in its directory.
 */
package com.lorrarix.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: flushes the disk log, writes a crash report, then hands the
 * exception on to the handler that was installed before.
 */
public class CrashCommonHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final CrashLisener lisener;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashCommonHandler(Context context, CrashLisener lisener) {
        this.context = context;
        this.lisener = lisener;
        // Captured here, before setDefaultUncaughtExceptionHandler replaces it, so the chain to
        // the earlier handler survives the install.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void init(Context context, CrashLisener lisener) {
        // An early return here keeps the handler from chaining to another instance of itself and
        // reporting one crash twice.
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashCommonHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashCommonHandler(context, lisener));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Any failure while logging or writing the report is swallowed, so the earlier handler
        // still receives the crash.
        try {
            LogUtil.loge("uncaught exception in " + t.getName(), e);
            LogUtil.flushLog();
            if (lisener != null) {
                lisener.onCrash(context, t, e);
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }

    /** Writes each crash as a report file in its directory. */
    public static class CrashLisener {
        private final String dir;

        public CrashLisener(String dir) {
            this.dir = dir;
        }

        public void onCrash(Context context, Thread t, Throwable e) throws Exception {
            File folder = new File(dir);
            folder.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File file = new File(folder, context.getPackageName() + "_" + time + ".txt");
            try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
                pw.println("process: " + AppLogicUtil.getProcessName() + ", thread: " + t.getName());
                e.printStackTrace(pw);
            }
        }
    }
}
