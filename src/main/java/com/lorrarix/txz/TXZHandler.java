/*
 * Watches the main thread from a daemon HandlerThread. On each check a runnable is posted to the
 * main looper that sets a flag. If that flag is still unset more than BLOCK_THRESHOLD after the
 * post, the main thread's stack is logged once for that stall.
 */
package com.lorrarix.txz;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.lorrarix.util.LogUtil;

/**
 * Lock watch: pings the main thread every few seconds and logs its stack when a ping stays
 * unanswered too long, which means the main thread is blocked.
 */
public class TXZHandler {
    private static final long CHECK_INTERVAL = 5000;
    private static final long BLOCK_THRESHOLD = 10000;

    private static Handler watchHandler;
    private static volatile long pingTime;
    private static volatile boolean answered = true;
    /**
     * Touched only on the watch thread; it limits the report to one per stall.
     */
    private static boolean reported;

    public static synchronized void initLockWatch() {
        if (watchHandler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("TXZLockWatch");
        thread.setDaemon(true);
        thread.start();
        watchHandler = new Handler(thread.getLooper());
        watchHandler.post(TXZHandler::check);
    }

    private static void check() {
        long now = SystemClock.uptimeMillis();
        // A new ping goes out only after the last one was answered, so a stall keeps its first
        // pingTime. For example, a ping at 0 that is unanswered at 5000 and 10000 is reported at
        // 15000, because 10000 is not over the threshold.
        if (answered) {
            answered = false;
            reported = false;
            pingTime = now;
            new Handler(Looper.getMainLooper()).post(() -> answered = true);
        } else if (!reported && now - pingTime > BLOCK_THRESHOLD) {
            reported = true;
            StringBuilder sb = new StringBuilder("main thread blocked for " + (now - pingTime) + "ms");
            for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append("\n\tat ").append(e);
            }
            LogUtil.w("TXZHandler", sb.toString());
        }
        watchHandler.postDelayed(TXZHandler::check, CHECK_INTERVAL);
    }
}
