/*
 * Lets a caller reuse wake-word detection as a small command matcher driven over IPC.
 * useWakeupAsAsr stores the callback in a map keyed by task id, sends the callback's JSON
 * description to the com.lorrarix.txz package, and installs a command processor. When a
 * wakeupAsAsrResult command arrives, the processor finds the callback by task id and replies
 * whether it handled the recognized text. recoverWakeupFromAsr drops the task and notifies the
 * remote side. WakeupTask routes each keyword to its Item's callback, and AsrConfirmCallback
 * splits keywords into confirm and cancel actions.
 */
package com.lorrarix.util;

import app.ipc.IpcSender;

import com.lorrarix.sdk.service.TXZService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class AsrUtil {

    public static void useWakeupAsAsr(IWakeupAsrCallback callback) {
        // A second registration with the same task id replaces the earlier callback, so only the
        // latest one receives results.
        synchronized (lock) {
            callbacks.remove(callback.getTaskId());
            callbacks.put(callback.getTaskId(), callback);
        }
        IpcSender.getInstance().send("com.lorrarix.txz", "comm.asr.useWakeupAsAsr", callback.getBytes());
        // The processor is installed after the request is sent. It is the same shared instance on
        // every call, and it looks callbacks up by task id.
        TXZService.setCommandProcessor("txz.asr.", wakeupProcessor);
    }

    /**
     * Shared by the registration, the result processor and recovery. Every access goes through the
     * lock.
     */
    private static final Map<String, IWakeupAsrCallback> callbacks = new ConcurrentHashMap<>();
    private static final Object lock = new Object();
    public static final int WKASR_PRIORITY_DEFAULT = 0;
    /**
     * Replies with byte 1 when the matching callback handled the text, and with byte 0 when it did
     * not or when no callback is registered for the taskId. Any other command yields null.
     */
    private static final TXZService.CommandProcessor wakeupProcessor = (packageName, cmd, data) -> {
        if ("wakeupAsAsrResult".equals(cmd)) {
            JSONBuilder builder = new JSONBuilder(data);
            String taskId = builder.getVal("taskId", String.class);
            IWakeupAsrCallback callback;
            synchronized (lock) {
                callback = callbacks.get(taskId);
            }
            if (null == callback) {
                return new byte[]{0};
            }
            return callback.onAsrResult(builder.getVal("text", String.class)) ? new byte[]{1} : new byte[]{0};
        }
        return null;
    };

    public static void recoverWakeupFromAsr(String taskId) {
        synchronized (lock) {
            // The remote stop message is sent only when a callback was actually registered under
            // this id. A repeated or unknown id does nothing.
            if (null == callbacks.remove(taskId)) {
                return;
            }
        }
        IpcSender.getInstance().send("com.lorrarix.txz", "comm.asr.recoverWakeupFromAsr", taskId.getBytes());
    }

    /**
     * 唤醒转语音调用实例
     * 需要统一管理时传入TaskId
     */
    public static class WakeupTask extends IWakeupAsrCallback {
        private final String taskId;
        private final HashMap<String, Item> itemsByKeyword;

        /**
         * Each keyword of each Item maps to that Item. A keyword shared by two Items ends up
         * routed to the later one.
         */
        public WakeupTask(String taskId, Item... items) {
            this.taskId = taskId;
            this.itemsByKeyword = new HashMap<>();
            for (Item item : items) {
                for (String wk : item.getWks()) {
                    itemsByKeyword.put(wk, item);
                }
            }
        }

        @Override
        public Set<String> getWks() {
            // Returns the map's live key view, which holds one entry per distinct keyword.
            return itemsByKeyword.keySet();
        }

        @Override
        public boolean onAsrResult(String keyword) {
            // Lookup uses the exact recognized text, so matching here is case-sensitive. Unknown
            // text reports false.
            Item item = itemsByKeyword.get(keyword);
            if (null == item) {
                return false;
            }
            return item.getCallback().onAsrResult(keyword, item);
        }

        @Override
        public String getTaskId() {
            return taskId;
        }

        @Override
        public boolean needAsrState() {
            return false;
        }

        /**
         * 需要支持的唤醒命令项
         */
        public static class Item {
            private final String key;
            private final String[] keywords;
            private final Callback callback;

            public Item(String key, String[] keywords, Callback callback) {
                this.key = key;
                this.keywords = keywords;
                this.callback = callback;
            }

            public String getKey() {
                return key;
            }

            public String[] getWks() {
                return keywords;
            }

            public Callback getCallback() {
                return callback;
            }
        }

        public interface Callback {
            /**
             * 唤醒回调通知该类处理对应任务
             *
             * @param keyword 触发对应命令的唤醒字
             * @param item    对应命令项
             * @return 该命令是否被唤醒回调处理
             */
            boolean onAsrResult(String keyword, Item item);
        }


    }

    /**
     * 唤醒词转语音回调实现IWakeupAsrCallback
     */
    public static abstract class IWakeupAsrCallback {

        /**
         * Both flags default to true and are sent as mIsWakeupResult and mIsFromCore by getBytes,
         * so they must be set before registration to take effect.
         */
        boolean wakeupResult = true;
        boolean fromCore = true;

        /**
         * 设置当前唤醒是否作为一次唤醒结果
         *
         * @param isWakeupResult true / false
         */
        public void setIsWakeupResult(boolean isWakeupResult) {
            this.wakeupResult = isWakeupResult;
        }

        /**
         * @see #setIsWakeupResult
         */
        public boolean isWakeupResult() {
            return wakeupResult;
        }

        /**
         * 需要唤醒的keyword
         *
         * @return keywords
         */
        public String[] genKeywords() {
            // Builds the keyword array from getWks, and getBytes sends this array as the
            // "keywords" list.
            return getWks().toArray(new String[0]);
        }

        /**
         * 发送启动唤醒的指令时转换成json格式数组
         */
        public byte[] getBytes() {
            // Collects the callback's flags, keywords, task id, priority, ASR-state need and this
            // app's package name into the JSON payload that useWakeupAsAsr sends.
            JSONBuilder json = new JSONBuilder();
            json.put("mIsWakeupResult", wakeupResult);
            json.put("mIsFromCore", fromCore);
            json.put("keywords", genKeywords());
            json.put("taskId", getTaskId());
            json.put("priority", getPriority());
            json.put("needAsrState", needAsrState());
            json.put("packageName", AppLogicUtil.get().getPackageName());
            return json.toBytes();
        }

        public abstract boolean onAsrResult(String text);

        public void onSpeechBegin() {
        }

        public void onSpeechEnd() {
        }

        public void onVolume(int volume) {
        }

        public void onTtsBegin() {
        }

        public void onTtsEnd() {
        }

        public void setIsFromCore(boolean isFromCore) {
            this.fromCore = isFromCore;
        }

        public boolean isFromCore() {
            return fromCore;
        }

        public String needTts() {
            return null;
        }

        public int getPriority() {
            return WKASR_PRIORITY_DEFAULT;
        }

        public abstract String getTaskId();

        public abstract Set<String> getWks();

        public abstract boolean needAsrState();
    }

    /**
     * SDK快捷确认指令用法实现
     */
    public static abstract class AsrConfirmCallback extends IWakeupAsrCallback {
        // 确认关键字
        String[] sureKeywords = new String[0];
        // 取消关键字
        String[] cancelKeywords = new String[0];

        public AsrConfirmCallback(String[] sureKeywords, String[] cancelKeywords) {
            this.sureKeywords = sureKeywords;
            this.cancelKeywords = cancelKeywords;
        }

        @Override
        public String[] genKeywords() {
            return new String[0];
        }

        @Override
        public Set<String> getWks() {
            // A TreeSet removes duplicates between the two lists and orders the keywords
            // alphabetically.
            Set<String> set = new TreeSet<>();
            set.addAll(Arrays.asList(sureKeywords));
            set.addAll(Arrays.asList(cancelKeywords));
            return set;
        }

        @Override
        public boolean onAsrResult(String text) {
            // Confirm keywords are checked first, and comparison ignores case. A word in both
            // lists therefore triggers onSure, never onCancel.
            for (int i = 0; i < sureKeywords.length; i++) {
                if (text.equalsIgnoreCase(sureKeywords[i])) {
                    onSure();
                    return true;
                }
            }
            for (int i = 0; i < cancelKeywords.length; i++) {
                if (text.equalsIgnoreCase(cancelKeywords[i])) {
                    onCancel();
                    return true;
                }
            }
            return false;
        }

        public abstract void onSure();

        public abstract void onCancel();
    }

    /**
     * 成功
     */
    public static final int ERROR_SUCCESS = 0;

    /**
     * 未知错误
     */
    public static final int ERROR_CODE = -1;

    /**
     * 语音识别回调取消
     */
    public static final int ERROR_CANCLE = 1;

    /**
     * 异常中断
     */
    public static final int ERROR_ABORT = 2;

    /**
     * NoMatch
     */
    public static final int ERROR_NO_MATCH = -2;

    /**
     * 匹配不到语音
     */
    public static final int ERROR_NO_SPEECH = -3;

    /**
     * 当前语音识别正忙
     */
    public static final int ERROR_ASR_ISBUSY = -4;
}
