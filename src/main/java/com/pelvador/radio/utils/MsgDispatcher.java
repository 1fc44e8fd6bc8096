/*
 * Publishes MsgData events to every registered MsgReceiver on one shared background thread.
 * Callers get the singleton through getInstance, register with addMsgReceiver, and post with
 * sendMsg or sendMsgDelay. Each post wraps the MsgData in an android Message and queues it on a
 * Handler bound to the HandlerThread's Looper. handleMessage then passes that MsgData to each
 * receiver in registration order. Receivers therefore run on the dispatcher thread rather than the
 * sender's, one message at a time in queue order.
 */
package com.pelvador.radio.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lorrarix.util.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgDispatcher {
    private static final String TAG = "MsgDispatcher";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built dispatcher to
     * threads that skip the synchronized block.
     */
    private static volatile MsgDispatcher mInstance = null;

    HandlerThread mThread;
    Handler mHandler;
    /**
     * Copy-on-write list: dispatch iterates a snapshot, so a receiver may add or remove receivers
     * inside receive without breaking the loop. A receiver removed mid-dispatch still gets the
     * message being delivered.
     */
    private final List<MsgReceiver> mReceiver = new CopyOnWriteArrayList<MsgReceiver>();

    public static class MsgData {
        /**
         * Type codes are plain ints from 0 to 45. Receivers tell messages apart by type alone and
         * cast data themselves, so a new code needs an unused value.
         */
        public static final int TYPE_GLOBAL_SEARCH = 0;
        public static final int TYPE_COLLECT_SEARCH = 1;
        public static final int TYPE_CANCEL_COLLECT_DATA = 2;
        public static final int TYPE_RE_UPDATE_HISTORY_DATA = 3;
        public static final int TYPE_RE_UPDATE_HIGH_QUALITY_DATA = 4;
        public static final int TYPE_RE_UPDATE_PLAYLIST_DATA = 5;
        public static final int TYPE_UPDATE_MAIN_PAGE_PLAY_STATE_DATA = 6;
        public static final int TYPE_UPDATE_MAIN_PAGE_PLAY_INFO_DATA = 7;
        public static final int TYPE_UPDATE_SETTING_MINI_STATE = 8;
        public static final int TYPE_UPDATE_SETTING_AUTO_PLAY_STATE = 9;
        public static final int TYPE_UPDATE_ACTIVATE_STATE = 10;
        public static final int TYPE_SWITCH_FRAGMENT = 11;
        public static final int TYPE_OPEN_RADIO_FLOAT_VIEW = 12;
        public static final int TYPE_CLOSE_RADIO_FLOAT_VIEW = 13;
        public static final int TYPE_RE_UPDATE_COLLECT_DATA_SUCCESS = 14;
        public static final int TYPE_READY_RADIO_PLAY_LIST = 15;
        public static final int TYPE_UPDATE_PLAY_STATE_LOADING = 16;
        public static final int TYPE_UPDATE_PLAY_STATE_PLAYING = 17;
        public static final int TYPE_UPDATE_PLAY_STATE_PAUSE = 18;
        public static final int TYPE_CLICK_RADIO_ITEM = 19;
        public static final int TYPE_FROM_OTHER_ACTIVITY_CLICK_ITEM = 20;
        public static final int TYPE_GET_TOP30_RADIO_LIST = 21;
        public static final int TYPE_SAVE_PLAY_HISTORY = 22;
        public static final int TYPE_CLEAR_PLAY_HISTORY = 23;
        public static final int TYPE_CLICK_GLOBAL_SEARCH_RESULT_ITEM = 24;
        public static final int TYPE_CANCEL_CONFIRM_COLLECT_DATA = 25;
        public static final int TYPE_CLICK_ONE_COUNTRY = 26;
        public static final int TYPE_COUNTRY_INFO_READY_SUCCESS = 27;
        public static final int TYPE_ACTIVATE_RESULT_STATE = 28;
        public static final int TYPE_ACTIVATE_SUCCESS = 29;
        public static final int TYPE_QUERY_ACTIVATE_STATE_IS_UN_ACTIVATE = 30;
        public static final int TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE = 31;
        public static final int TYPE_USER_IS_NOT_ACTIVATE = 32;
        public static final int TYPE_UPDATE_ACTIVE_STATUS = 33;
        public static final int TYPE_SHOW_CONFIRM_USER_PRIVACY_AGREEMENT = 34;
        public static final int TYPE_COMMAND_CONTROL_PLAY_RADIO = 35;
        public static final int TYPE_COMMAND_CONTROL_PAUSE_RADIO = 36;
        public static final int TYPE_COMMAND_CONTROL_COLLECT_RADIO = 37;
        public static final int TYPE_COMMAND_CONTROL_PREVIOUS_RADIO = 38;
        public static final int TYPE_COMMAND_CONTROL_NEXT_RADIO = 39;

        public static final int TYPE_MINI_PLAYER_CHANGE_RADIO = 40;
        public static final int TYPE_QUERY_ACTIVATE_STATE_IS_FAILED = 41;
        public static final int TYPE_REMOVE_MINI_PLAYER_TOAST = 42;
        public static final int TYPE_SHOW_MINI_PLAYER = 43;
        public static final int TYPE_HIDE_MINI_PLAYER = 44;
        public static final int TYPE_HOME_FRAGMENT_UPDATE = 45;
        /**
         * The only constructor overwrites these defaults. data may be null or any payload the
         * sender and receivers agree on for that type.
         */
        public int type = 0;
        public Object data = null;

        public MsgData(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public String toString() {
            return "MsgData [type=" + type + ", data=" + data + "]";
        }
    }

    public interface MsgReceiver {
        void receive(MsgData msg);
    }

    private MsgDispatcher() {
        mThread = new HandlerThread("MsgManagerThread");
        mThread.start();
        // Bound to the thread's Looper, which getLooper provides only after start, so start must
        // run first.
        mHandler = new Handler(mThread.getLooper()) {
            public void handleMessage(Message msg) {
                LogUtil.d(TAG, "handle message: " + msg.obj);
                Iterator<MsgReceiver> itor = mReceiver.iterator();
                while (itor.hasNext()) {
                    MsgReceiver r = itor.next();
                    // The cast assumes every queued Message carries a MsgData, which holds for
                    // messages posted through sendMsg and sendMsgDelay. An exception from one
                    // receiver ends the loop, so later receivers miss that message.
                    r.receive((MsgData) msg.obj);
                }
            }
        };
    }

    public static MsgDispatcher getInstance() {
        if (null == mInstance) {
            synchronized (MsgDispatcher.class) {
                if (null == mInstance) {
                    mInstance = new MsgDispatcher();
                }
            }
        }
        return mInstance;
    }

    public void sendMsg(MsgData msg) {
        // Message.obtain takes a Message from the shared pool instead of allocating a new one.
        Message m = Message.obtain();
        m.obj = msg;
        mHandler.sendMessage(m);
    }

    public void sendMsgDelay(MsgData msg, long nDelay) {
        Message m = Message.obtain();
        m.obj = msg;
        // nDelay is in milliseconds, and the message is delivered no earlier than that delay from
        // now.
        mHandler.sendMessageDelayed(m, nDelay);
    }

    public void addMsgReceiver(MsgReceiver msgReceiver) {
        // contains uses equals, so registering the same receiver twice keeps one entry, and it is
        // called once per message.
        if (!mReceiver.contains(msgReceiver)) {
            mReceiver.add(msgReceiver);
        }
    }

    public synchronized void removeMsgReceiver(MsgReceiver msgReceiver) {
        // Removing a receiver that is not registered leaves the list unchanged.
        mReceiver.remove(msgReceiver);
    }
}
