/*
 * Sends text-to-speech and audio-file requests over IPC to the com.lorrarix.txz package, and
 * routes that service's event replies back to per-request callbacks. Each speak call registers
 * commandProcessor under CMD_PREFIX, sends the request, and stores a RemoteTtsTask in remoteTasks
 * keyed by the id sendRequest returns; the response listener later fills in the task's remoteId.
 * Incoming event.* commands are matched to tasks by that remoteId through findTask and handed to
 * the task's wrapped callback, and event.end drops the task. Every read or write of remoteTasks
 * happens while holding its lock. Audio-file generation uses one static callback slot, so each
 * generateAudioFile call replaces the callback for any generation still pending.
 */
package com.lorrarix.util;

import app.ipc.IpcSender;

import android.util.Log;
import android.util.SparseArray;

import com.lorrarix.sdk.service.TXZService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字转对应音频的工具类
 *
 */
public class TtsUtil {
    /**
     * Serves two roles: it prefixes every outgoing command name, and it is the key under which
     * commandProcessor is registered, so incoming commands under this prefix reach process.
     */
    public static final String CMD_PREFIX = "txz.tts.";

    /**
     * Suffixes appended to CMD_PREFIX for the no-reply requests sent by generateAudioFile,
     * cancelSpeak, cancelCurSpeak and clearTask.
     */
    public static final String CMD_GENERATE_TTS = "generateTts";
    public static final String CMD_CANCEL_SPEAK = "cancel";
    public static final String CMD_CANCEL_CUR_SPEAK = "cancelCur";
    public static final String CMD_CLEAR_TASK = "clearTask";

    /**
     * Receives results from handleGenerate; both methods get the text echoed back in the event,
     * which lets a caller tell which generation a result belongs to.
     */
    public static interface GenerateTtsCallback {
        void onSuccess(String text, String ttsPath);

        void onFailed(String text, String errMsg);
    }

    /**
     * Single shared slot, overwritten by each generateAudioFile call; handleGenerate reports every
     * generate event to whichever callback was stored last.
     */
    private static GenerateTtsCallback generateCallback;

    /**
     * Base callback whose methods all do nothing, so callers override only the events they need;
     * setTaskId returns this so it can be chained onto the constructor.
     */
    public static class ITtsCallback {
        protected int taskId = 0;

        public ITtsCallback setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public void onBegin() {
        }

        public void onError(int errorCode) {
        }

        public void onCancel() {
        }

        public void onEnd() {
        }

        public void onSuccess() {
        }
    }

    /**
     * Parses the payload as JSON and returns null for null data or unparsable JSON; event.generate
     * also returns null, while every other command, known or not, gets an empty byte array.
     */
    private static TXZService.CommandProcessor commandProcessor = new TXZService.CommandProcessor() {

        /**
         * 具体的命令处理的处理函数定义
         *
         * @param packageName    调用发起方的包名
         * @param cmd            命令字
         * @param data           输入数据
         */
        @Override
        public byte[] process(String packageName, String cmd, byte[] data) {
            if (data == null) {
                return null;
            }
            JSONObject json = null;
            try {
                // Decodes with the platform default charset.
                json = new JSONObject(new String(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json == null) {
                return null;
            }
            if ("event.generate".equals(cmd)) {
                handleGenerate(json);
                return null;
            } else {
                // optInt yields 0 when the key is missing, and findTask then searches for remoteId
                // 0.
                int remoteTaskId = json.optInt("remoteTaskId");
                if ("event.begin".equals(cmd)) {
                    dispatchBegin(remoteTaskId);
                } else if ("event.cancel".equals(cmd)) {
                    dispatchCancel(remoteTaskId);
                } else if ("event.error".equals(cmd)) {
                    // Falls back to 3 when no code is given, the same value the response listeners
                    // report on a timeout.
                    int errCode = json.optInt("errorCode", 3);
                    dispatchError(remoteTaskId, errCode);
                } else if ("event.success".equals(cmd)) {
                    dispatchSuccess(remoteTaskId);
                } else if ("event.end".equals(cmd)) {
                    dispatchEnd(remoteTaskId);
                }
            }
            return new byte[0];
        }
    };

    /**
     * Local record of one speak request; remoteId stays -1 until the IPC response arrives, so
     * events arriving earlier cannot be matched by findTask.
     */
    private static class RemoteTtsTask {
        RemoteTtsTask() {
            remoteId = -1;
            isCanceled = false;
            callback = null;
        }

        int remoteId;
        boolean isCanceled;
        ITtsCallback callback;

        /**
         * Hashes only remoteId, consistent with equals; for example remoteId 5 gives 31 * 1 + 5 =
         * 36.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + remoteId;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            RemoteTtsTask other = (RemoteTtsTask) obj;
            return remoteId == other.remoteId;
        }

        @Override
        public String toString() {

            return "RemoteTtsTask [remoteId=" + remoteId + ", isCanceled=" + isCanceled +
                    ", callback=" + callback + "]";
        }
    }

    private static int idSeed = 1;

    /**
     * Keyed by the id sendRequest returns, which is also the id handed back to callers; this
     * object is also the lock for all task access.
     */
    private static final SparseArray<RemoteTtsTask> remoteTasks = new SparseArray<>();


    /**
     * 非语音助手模块调用说这句话，文字分类为1
     *
     * @param text     所要合成并播放的文字
     * @param callback 语音结束的回调
     * @return taskId
     */
    public static int speakTextOuter(String text, ITtsCallback callback) {
        // Text type 1 with stream -1 and preempt -1, so speakInternal sends neither a stream nor a
        // preemptType key.
        return speakInternal(text, 1, -1,
                -1, callback);
    }

    /**
     * 所要合成并播放的文字
     *
     * @param text     所要合成并播放的文字
     * @param callback 语音结束的回调
     * @return taskId
     */
    public static int speakText(String text, ITtsCallback callback) {
        // Text type 0 with both optional settings left out of the request.
        return speakInternal(text, 0, -1,
                -1, callback);
    }


    /**
     * 所要合成并播放的文字，带通道 及 插队模式
     *
     * @param text        所要合成并播放的文字
     * @param streamType  通道类型
     * @param preemptType 插队类型
     * @param callback    语音结束的回调
     * @return taskId
     */
    public static int speakText(String text, int streamType, int preemptType,
            ITtsCallback callback) {
        // Passes the stream and preempt values through; speakInternal omits a stream of -1 and a
        // preemptType of 0 or less.
        return speakInternal(text, 0, streamType,
                preemptType, callback);
    }


    /**
     * speakText系列方法的内部实现
     *
     * @param text        所要合成并播放的文字
     * @param textType    文字分类默认0，三方传1
     * @param streamType  通道类型
     * @param preemptType 插队类型
     * @param callback    语音结束的回调
     * @return taskId
     */
    private static int speakInternal(String text, int textType, int streamType,
            int preemptType, ITtsCallback callback) {

        // Wrapping in TtsCallback makes onBegin and onEnd reach the caller at most once, and lets
        // only the first of onCancel, onSuccess and onError through, followed by onEnd.
        final ITtsCallback itcb;
        if (callback == null) {
            itcb = null;
        } else {
            itcb = new TtsCallback(callback);
        }

        final JSONBuilder j = new JSONBuilder();
        j.put("text", text);
        j.put("type", textType);

        // For example streamType 3 adds "stream":3, while -1 leaves the key out.
        if (streamType != -1) {// 非默认值，才设置，下同
            j.put("stream", streamType);
        }

        // Only positive values are sent; 0 and negatives are treated as not set.
        if (preemptType > 0) {
            j.put("preemptType", preemptType);
        }

        // Registered before the request goes out, so the processor is in place when events for
        // this task come back.
        TXZService.setCommandProcessor(CMD_PREFIX, commandProcessor);

        final SparseArray<RemoteTtsTask> ta = remoteTasks;
        // The lock is held across sendRequest and the put, so a listener that runs on another
        // thread waits on the same lock until the task is stored.
        synchronized (ta) {
            int id = IpcSender.getInstance().sendRequest("com.lorrarix.txz", CMD_PREFIX + "speakText",
                    j.toBytes(),
                    new IpcSender.ResponseListener() {

                        @Override
                        public void onGetInvokeResponse(IpcSender.Response response) {
                            synchronized (ta) {
                                // Finds the task only if getTaskId() equals the id sendRequest
                                // returned; otherwise it logs and leaves the task in place.
                                RemoteTtsTask ts = ta.get(getTaskId());
                                if (ts == null) {
                                    LogUtil.logw("find local task failed: " +
                                            getTaskId());
                                    return;
                                }
                                // A response records the remote id so later events can be matched;
                                // a null response with a timeout reports onBegin then onError(3)
                                // and drops the task; a null response without a timeout changes
                                // nothing.
                                if (response != null) {
                                    ts.remoteId = response.getRemoteId();
                                } else if (isTimeout()) { // 接口调用超时，自行释放对应的任务
                                    if (itcb != null) {
                                        itcb.onBegin();
                                        itcb.onError(3);
                                    }
                                    ta.remove(getTaskId());
                                }

                            }
                        }
                    });

            // A duplicate id is only logged: the new task replaces the old one, whose callback can
            // then no longer be reached.
            TtsUtil.RemoteTtsTask t = ta.get(id);
            if (t != null) {
                LogUtil.logw("already exist tts task id: " +
                        id);
            }

            t = new TtsUtil.RemoteTtsTask();
            t.callback = itcb;
            ta.put(id, t);

            return id;
        }
    }

    /**
     * Tts合成
     *
     * @param text        所要合成并播放的文字
     * @param callback    语音结束的回调
     * @return taskId
     */
    public static int speakText3x(String text, ITtsCallback callback) {

        // Same once-only rules as TtsCallback, written inline: each of onBegin and onEnd passes
        // through once, and only the first terminal event passes, followed by onEnd.
        final ITtsCallback itcb;
        if (callback == null) {
            itcb = null;
        } else {
            itcb = new ITtsCallback() {
                boolean begun = false;
                boolean finished = false;
                boolean ended = false;

                @Override
                public void onBegin() {
                    if (!begun) {
                        begun = true;
                        callback.onBegin();
                    }
                };

                @Override
                public void onEnd() {
                    if (!ended) {
                        ended = true;
                        callback.onEnd();
                    }
                };

                @Override
                public void onCancel() {
                    if (!finished) {
                        finished = true;
                        callback.onCancel();
                        onEnd();
                    }
                }

                @Override
                public void onSuccess() {
                    if (!finished) {
                        finished = true;
                        callback.onSuccess();
                        onEnd();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!finished) {
                        finished = true;
                        callback.onError(errorCode);
                        onEnd();
                    }
                }

            };
        }

        // Registered before sending, as in speakInternal.
        TXZService.setCommandProcessor(CMD_PREFIX, commandProcessor);

        final SparseArray<RemoteTtsTask> ta = remoteTasks;
        synchronized (ta) {
            final String jsonString = text;
            // The payload is the Gson JSON form of the bare text, not the object with text and
            // type that speakInternal builds, sent to the same speakText command; getBytes uses
            // the default charset.
            int id = IpcSender.getInstance().sendRequest("com.lorrarix.txz", CMD_PREFIX + "speakText",
                    GsonUtil.toJson(jsonString).getBytes(),
                    new IpcSender.ResponseListener() {
                        @Override
                        public void onGetInvokeResponse(IpcSender.Response response) {
                            synchronized (ta) {
                                RemoteTtsTask ts = ta.get(getTaskId());
                                if (ts == null) {
                                    LogUtil.logw("find local task failed: " +
                                            getTaskId());
                                    return;
                                }
                                if (response != null) {
                                    ts.remoteId = response.getRemoteId();
                                } else if (isTimeout()) { // 接口调用超时，自行释放对应的任务
                                    if (itcb != null) {
                                        itcb.onBegin();
                                        itcb.onError(3);
                                    }
                                    ta.remove(getTaskId());
                                }

                            }
                        }
                    });

            RemoteTtsTask t = ta.get(id);
            if (t != null) {
                LogUtil.logw("already exist tts task id: " + id);
            }

            t = new RemoteTtsTask();
            t.callback = itcb;
            ta.put(id, t);
            return id;
        }
    }

    /**
     * Guards a target callback against repeated or conflicting events. For example, if the service
     * sends success then end, the target gets onSuccess and onEnd from onSuccess, and the later
     * event.end is ignored because ended is already set; after cancelSpeak, a late event.cancel is
     * ignored because finished is set. The target may get onEnd without ever getting onBegin.
     */
    public static class TtsCallback extends ITtsCallback {
        boolean begun;
        boolean finished;
        boolean ended;
        private ITtsCallback target;

        public TtsCallback(ITtsCallback cb) {
            begun = false;
            finished = false;
            ended = false;
            target = cb;
        }

        @Override
        public void onBegin() {
            if (!begun) {
                begun = true;
                target.onBegin();
            }
        }

        @Override
        public void onEnd() {
            if (!ended) {
                ended = true;
                target.onEnd();
            }
        }

        /**
         * onCancel, onSuccess and onError share the finished flag, so whichever comes first wins
         * and also triggers onEnd.
         */
        @Override
        public void onCancel() {
            if (!finished) {
                finished = true;
                target.onCancel();
                onEnd();
            }
        }

        @Override
        public void onSuccess() {
            if (!finished) {
                finished = true;
                target.onSuccess();
                onEnd();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (!finished) {
                finished = true;
                target.onError(errorCode);
                onEnd();
            }
        }

    }

    /**
     * 取消文字的合成和播放
     *
     * @param taskId 任务id
     */
    public static void cancelSpeak(int taskId) {
        // Removes the task before notifying, so later events for its remoteId find nothing and are
        // dropped. The cancel sent to the service carries remoteId, which is still -1 if the speak
        // response has not arrived. An unknown taskId only logs and sends nothing. The callback
        // runs while the lock is held.
        SparseArray<RemoteTtsTask> ta = remoteTasks;
        synchronized (ta) {
            RemoteTtsTask t = ta.get(taskId);
            if (t == null) {
                Log.e("TXZ::TtsUtil", "remoteTtsTask is null");
                return;
            }
            ta.remove(taskId);
            if (t.callback != null) {
                t.callback.onCancel();
            }
            IpcSender.getInstance().sendNoReply("com.lorrarix.txz", CMD_PREFIX + CMD_CANCEL_SPEAK, GsonUtil.toJson(t.remoteId).getBytes());
        }
    }

    /**
     * 取消当前正在tts的播报<br>
     */
    public static void cancelCurSpeak() {
        // Sends no payload and changes no local task; callbacks hear about it only through
        // whatever events the service then sends.
        IpcSender.getInstance().sendNoReply("com.lorrarix.txz", CMD_PREFIX + CMD_CANCEL_CUR_SPEAK, null);
    }

    /**
     * 清除tts列表中排队的任务<br>
     */
    public static void clearTask() {
        // Like cancelCurSpeak, this sends no payload and changes no local state.
        IpcSender.getInstance().sendNoReply("com.lorrarix.txz", CMD_PREFIX + CMD_CLEAR_TASK, null);
    }

    /**
     * 生成音频文件
     *
     * @param text 所要合成并播放的文字
     * @param cb   回调
     */
    public static void generateAudioFile(String text, GenerateTtsCallback cb) {
        // 默认生成wav格式的tts
        generateAudioFile(text, "wav", cb);
    }

    /**
     * 生成音频文件
     *
     * @param text     所要合成并播放的文字
     * @param filetype 音频文件格式
     * @param cb       回调
     */
    public static void generateAudioFile(String text, String filetype, GenerateTtsCallback cb) {
        // Replaces any earlier callback before sending; the result comes back later as an
        // event.generate command handled by handleGenerate.
        generateCallback = cb;
        TXZService.setCommandProcessor(CMD_PREFIX, commandProcessor);

        JSONBuilder j = new JSONBuilder();
        j.put("text", text);
        j.put("type", filetype);
        IpcSender.getInstance().sendNoReply("com.lorrarix.txz", CMD_PREFIX + CMD_GENERATE_TTS, j.toBytes());
    }

    /**
     * A missing success flag counts as failure, and missing text, filePath or errMsg values become
     * empty strings through optString.
     */
    private static void handleGenerate(JSONObject json) {
        if (generateCallback == null) { // 无效的回调
            return;
        }
        String text = json.optString("text");
        boolean success = json.optBoolean("success", false);
        if (success) {
            String filepath = json.optString("filePath");
            generateCallback.onSuccess(text, filepath);
        } else {
            String errMsg = json.optString("errMsg");
            generateCallback.onFailed(text, errMsg);
        }
    }

    /**
     * 查找对应的任务
     *
     * @param remoteTaskId 远端任务id
     * @return 对应的任务，找不到时为null
     */
    private static RemoteTtsTask findTask(int remoteTaskId) {
        // Linear scan comparing remoteId and returning the first match; tasks still at -1 cannot
        // match a real id. Callers must hold the remoteTasks lock, as every dispatch method does.
        for (int i = 0; i < remoteTasks.size(); ++i) {
            RemoteTtsTask rt = remoteTasks.valueAt(i);
            if (rt != null && rt.remoteId == remoteTaskId) {
                return rt;
            }
        }
        return null;
    }

    /**
     * Callbacks in all dispatch methods run while the lock is held. Only dispatchEnd and
     * cancelSpeak remove entries, so a task stays stored after begin, cancel, error or success
     * until end arrives.
     */
    static void dispatchBegin(int remoteTaskId) {
        SparseArray<RemoteTtsTask> ta = remoteTasks;
        synchronized (ta) {
            RemoteTtsTask t = findTask(remoteTaskId);
            if (t == null) {
                Log.e("TXZ::TtsUtil", "remoteTtsTask is null");
                return;
            }
            if (t.callback == null) {
                Log.w("TXZ::TtsUtil", "remoteTtsTask callback is null");
                return;
            }
            t.callback.onBegin();
        }
    }

    /**
     * A cancel event reaches the callback only if cancelSpeak has not already removed the task.
     */
    static void dispatchCancel(int remoteTaskId) {
        SparseArray<RemoteTtsTask> ta = remoteTasks;
        synchronized (ta) {
            RemoteTtsTask t = findTask(remoteTaskId);
            if (t == null) {
                Log.e("TXZ::TtsUtil", "remoteTtsTask is null");
                return;
            }
            if (t.callback == null) {
                Log.w("TXZ::TtsUtil", "remoteTtsTask callback is null");
                return;
            }
            t.callback.onCancel();
        }
    }

    /**
     * The error code is passed through unchanged; process has already supplied 3 when none was
     * sent.
     */
    static void dispatchError(int remoteTaskId, int errorCode) {
        SparseArray<RemoteTtsTask> ta = remoteTasks;
        synchronized (ta) {
            RemoteTtsTask t = findTask(remoteTaskId);
            if (t == null) {
                Log.e("TXZ::TtsUtil", "remoteTtsTask is null");
                return;
            }
            if (t.callback == null) {
                Log.w("TXZ::TtsUtil", "remoteTtsTask callback is null");
                return;
            }
            t.callback.onError(errorCode);
        }
    }

    /**
     * With TtsCallback wrapping, this success also triggers the caller's onEnd.
     */
    static void dispatchSuccess(int remoteTaskId) {
        SparseArray<RemoteTtsTask> ta = remoteTasks;
        synchronized (ta) {
            RemoteTtsTask t = findTask(remoteTaskId);
            if (t == null) {
                Log.e("TXZ::TtsUtil", "remoteTtsTask is null");
                return;
            }
            if (t.callback == null) {
                Log.w("TXZ::TtsUtil", "remoteTtsTask callback is null");
                return;
            }
            t.callback.onSuccess();
        }
    }

    /**
     * The task is removed before the null checks, so an end event releases the entry even when it
     * has no callback.
     */
    static void dispatchEnd(int remoteTaskId) {
        SparseArray<RemoteTtsTask> ta = remoteTasks;
        synchronized (ta) {
            RemoteTtsTask t = findTask(remoteTaskId);
            // indexOfValue返回的是下标，需按下标移除
            int index = remoteTasks.indexOfValue(t);
            if (index >= 0) {
                remoteTasks.removeAt(index);
            }
            if (t == null) {
                Log.e("TXZ::TtsUtil", "remoteTtsTask is null");
                return;
            }
            if (t.callback == null) {
                Log.w("TXZ::TtsUtil", "remoteTtsTask callback is null");
                return;
            }
            t.callback.onEnd();
        }
    }
}
