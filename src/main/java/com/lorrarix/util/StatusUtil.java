/*
 * Fans a status name out to every registered listener by calling the listener method of the same
 * name. Listeners are kept in a copy-on-write list, so notifyStatus iterates a snapshot and a
 * listener may add or remove listeners while it is being called. A name that matches no method
 * produces only the debug log.
 */
package com.lorrarix.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Voice-assistant status listeners. The core names each status by the listener method it runs,
 * e.g. "txz.status.onBeginTts" arrives here as "onBeginTts".
 */
public class StatusUtil {
    public interface StatusListener {
        void onBeepEnd();

        void onBeginAsr();

        void onBeginCall();

        void onBeginTts();

        void onEndAsr();

        void onEndAsrBefore();

        void onEndCall();

        void onEndTts();
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per status, and remove takes
     * out one copy.
     */
    private static final List<StatusListener> sListeners = new CopyOnWriteArrayList<>();

    public static void addStatusListener(StatusListener listener) {
        sListeners.add(listener);
    }

    public static void removeStatusListener(StatusListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyStatus(String status) {
        LogUtil.d("StatusUtil", "notifyStatus: " + status);
        for (StatusListener listener : sListeners) {
            // The name is matched again for each listener, and every pass takes the same case, so
            // an unknown name returns on the first listener and none is called.
            switch (status) {
                case "onBeepEnd":
                    listener.onBeepEnd();
                    break;
                case "onBeginAsr":
                    listener.onBeginAsr();
                    break;
                case "onBeginCall":
                    listener.onBeginCall();
                    break;
                case "onBeginTts":
                    listener.onBeginTts();
                    break;
                case "onEndAsr":
                    listener.onEndAsr();
                    break;
                case "onEndAsrBefore":
                    listener.onEndAsrBefore();
                    break;
                case "onEndCall":
                    listener.onEndCall();
                    break;
                case "onEndTts":
                    listener.onEndTts();
                    break;
                default:
                    return;
            }
        }
    }
}
