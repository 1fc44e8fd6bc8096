/*
 * Sends license, activation, login and config requests to the peer package over IpcSender and
 * routes its replies to the caller's listeners. Each request method first registers
 * commandProcessor for the response prefix, so replies arrive with only the command suffix, then
 * sends a JSON payload or none. Most request kinds keep one listener in a static slot that the
 * next call overwrites. Activation info keys listeners by an echoed timestamp, and cleaning maps a
 * local IPC task id to a remote id.
 */
package com.lorrarix.util;

import app.ipc.IpcSender;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lorrarix.sdk.callback.IActivateInfoCallback;
import com.lorrarix.sdk.callback.IApiCallback;
import com.lorrarix.sdk.callback.IBaseLicenseCallback;
import com.lorrarix.sdk.callback.ILicenseCallback;
import com.lorrarix.sdk.callback.ILoginCallback;
import com.lorrarix.sdk.callback.IQueryActiveCallback;
import com.lorrarix.sdk.callback.IReadConfigCallback;
import com.lorrarix.sdk.service.TXZService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client side of the license exchange with the "com.lorrarix.txz" package. Requests go out under
 * "txz.license.". Replies come back as commands under "txz.response.license.", and
 * commandProcessor matches them by the bare suffix, such as "login".
 */
public class LicenseUtil {
    public static final String COMMAND_LOGIN = "login";

    public static final String REQUEST_TXZ_LICENSE_PREFIX = "txz.license.";
    public static final String RESPONSE_TXZ_LICENSE_PREFIX = "txz.response.license.";

    /**
     * Each request name pairs with a response name that differs only in prefix; commandProcessor
     * sees the response with the prefix removed, e.g. "txz.response.license.requestLicense"
     * arrives as "requestLicense".
     */
    public static final String SDK_REQUEST_LICENSE = REQUEST_TXZ_LICENSE_PREFIX + "requestLicense";
    public static final String LICENSE_RESPONSE = RESPONSE_TXZ_LICENSE_PREFIX + "requestLicense";
    public static final String SDK_REQUEST_ACTIVE = REQUEST_TXZ_LICENSE_PREFIX + "requestActive";
    public static final String REQUEST_ACTIVE_RESPONSE = RESPONSE_TXZ_LICENSE_PREFIX + "requestActive";
    public static final String SDK_QUERY_ACTIVE = REQUEST_TXZ_LICENSE_PREFIX + "queryActive";
    public static final String QUERY_ACTIVE_RESPONSE = RESPONSE_TXZ_LICENSE_PREFIX + "queryActive";
    public static final String SDK_UUID_BIND_CHECK = REQUEST_TXZ_LICENSE_PREFIX + "uuidBindCheck";
    public static final String UUID_BIND_CHECK_RESPONSE = RESPONSE_TXZ_LICENSE_PREFIX + "uuidBindCheck";
    public static final String SDK_READ_LOCAL_CONFIG = REQUEST_TXZ_LICENSE_PREFIX + "readLocalConfig";
    public static final String READ_LOCAL_CONFIG_RESPONSE = RESPONSE_TXZ_LICENSE_PREFIX + "readLocalConfig";
    public static final String CLEAN_LICENSE_RESPONSE = RESPONSE_TXZ_LICENSE_PREFIX + "cleanLicense";
    public static final String CLEAN_LICENSE_REQUEST = REQUEST_TXZ_LICENSE_PREFIX + "cleanLicense";

    public static final String LOGIN_REQUEST = REQUEST_TXZ_LICENSE_PREFIX + COMMAND_LOGIN;
    public static final String LOGIN_RESPONSE = RESPONSE_TXZ_LICENSE_PREFIX + COMMAND_LOGIN;

    /**
     * Pending clean requests keyed by the id sendForResponse returns; each task later learns its
     * remote id from the IPC response. All access is synchronized on this array.
     */
    private static SparseArray<RemoteLicenseTask> remoteTasks = new SparseArray<>();
    private static String licensePath;

    public static void setLicensePath(String path) {
        LogUtil.i("LicenseUtil", "setLicensePath: " + path);
        licensePath = path;
    }

    /**
     * Returns "" when no path was set (null or empty), otherwise the folder plus "/.Config.dat";
     * e.g. "/sdcard/lic" gives "/sdcard/lic/.Config.dat".
     */
    public static String getLicensePath() {
        LogUtil.i("LicenseUtil", "get custom LicensePath: " + licensePath);
        if (TextUtils.isEmpty(licensePath)) {
            return "";
        } else {
            return licensePath + "/.Config.dat";
        }
    }

    /**
     * Starts a license clean unless one is already in flight; a second call while cleaningLicense
     * is set only logs, and its listener is never called.
     */
    public static void cleanLicense(final IBaseLicenseCallback listener) {
        if (cleaningLicense) {
            LogUtil.e("LicenseUtil", "cleanLicense ....");
            return;
        }
        cleaningLicense = true;
        IBaseLicenseCallback callback;
        if (listener == null) {
            callback = null;
        } else {
            // Wraps the listener so it fires at most once even if a timeout and a reply, or
            // duplicate replies, both arrive; each path also clears cleaningLicense so a new clean
            // can start.
            callback = new IBaseLicenseCallback() {
                boolean notified = false;
                @Override
                public void onSuccess() {
                    if (!notified) {
                        notified = true;
                        listener.onSuccess();
                    }
                    cleaningLicense = false;
                }

                @Override
                public void onError(int errCode) {
                    if (!notified) {
                        notified = true;
                        listener.onError(errCode);
                    }
                    cleaningLicense = false;
                }
            };
        }
        TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);
        // The lock is held across sending and storing the task, so a response callback on another
        // thread, which takes the same lock, cannot look up the task before it is put.
        synchronized (remoteTasks) {
            int tid = IpcSender.getInstance().sendForResponse("com.lorrarix.txz", CLEAN_LICENSE_REQUEST, null, new IpcSender.ResponseCallback() {
                @Override
                public void onGetInvokeResponse(IpcSender.Response response) {
                    synchronized (remoteTasks) {
                        RemoteLicenseTask remoteLicenseTask = remoteTasks.get(getTaskId());
                        if (null == remoteLicenseTask) {
                            LogUtil.logw("find local task failed: " + getTaskId());
                            return;
                        }
                        // A non-null response supplies the remote id; the result comes later as
                        // the "cleanLicense" command, which commandProcessor matches by that id.
                        if (null != response) {
                            remoteLicenseTask.remoteId = response.getRemoteId();
                        } else {
                            // A null response counts only on timeout: the listener gets error code
                            // 3, the flag is also cleared directly for the case of no listener,
                            // and the task is dropped.
                            if (isTimeout()) {
                                if (null != callback) {
                                    callback.onError(3);
                                }
                                cleaningLicense = false;
                                remoteTasks.remove(getTaskId());
                            }
                        }
                    }
                }
            });

            // A reused id is only logged; the put below replaces the older task, whose listener
            // can then no longer be reached.
            if (null != remoteTasks.get(tid)) {
                LogUtil.logw("already exist task id: " + tid);
            }
            RemoteLicenseTask remoteLicenseTask = new RemoteLicenseTask();
            remoteLicenseTask.callback = callback;
            remoteTasks.put(tid, remoteLicenseTask);
        }
    }

    /**
     * Runs onError for the task whose remote id matches; commandProcessor calls this and removes
     * the task afterwards. The listener runs while the remoteTasks lock is held.
     */
    static void notifyTaskError(int remoteId, int errCode) {
        synchronized (remoteTasks) {
            RemoteLicenseTask remoteLicenseTask = findTaskByRemoteId(remoteId);
            if (null == remoteLicenseTask) {
                LogUtil.e("LicenseUtil", "remoteLicenseTask is null");
                return;
            }
            if (null == remoteLicenseTask.callback) {
                LogUtil.w("LicenseUtil", "remoteLicenseTask callback is null");
                return;
            }
            remoteLicenseTask.callback.onError(errCode);
        }
    }

    static void notifyTaskSuccess(int remoteId) {
        synchronized (remoteTasks) {
            RemoteLicenseTask remoteLicenseTask = findTaskByRemoteId(remoteId);
            if (null == remoteLicenseTask) {
                LogUtil.e("LicenseUtil", "remoteLicenseTask is null");
                return;
            }
            if (null == remoteLicenseTask.callback) {
                LogUtil.w("LicenseUtil", "remoteLicenseTask callback is null");
                return;
            }
            remoteLicenseTask.callback.onSuccess();
        }
    }

    /**
     * Pending clean request: its listener plus the remote id learned from the IPC response.
     * Equality and hash use only remoteId, e.g. remoteId 5 hashes to 31 * 1 + 5 = 36.
     */
    private static class RemoteLicenseTask {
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
            RemoteLicenseTask other = (RemoteLicenseTask) obj;
            if (remoteId != other.remoteId)
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "RemoteLicenseTask [remoteId=" + remoteId + ", callback=" + callback + "]";
        }

        int remoteId;

        {
            // Starts at -1 so a task still waiting for its remote id is not matched by a reply
            // whose remoteTaskId is missing, which optInt reads as 0.
            remoteId = -1;
        }

        IBaseLicenseCallback callback;
    }

    /**
     * Busy flags for cleanLicense and login; set when a request goes out and cleared by the reply
     * wrappers, the clean timeout, or onReconnectTXZ.
     */
    private static boolean cleaningLicense = false;
    private static boolean loggingIn = false;
    private static ILoginCallback loginCallback;

    /**
     * The wrapper replaces loginCallback before the busy check, so a call made while a login is
     * pending sends nothing but makes its listener the one that gets the pending reply.
     */
    public static void login(ILoginCallback listener) {
        loginCallback = listener == null ? null : new ILoginCallback() {
            // Each wrapper reports one result at most; later login replies reach the same wrapper
            // and are dropped until login is called again.
            boolean notified = false;

            @Override
            public void onSuccess(String jsonInfo) {
                if (!notified) {
                    notified = true;
                    listener.onSuccess(jsonInfo);
                    // Cleared only after onSuccess returns, so a login started from inside
                    // onSuccess still sees the flag set and is refused.
                    loggingIn = false;
                }
            }

            @Override
            public void onFailure(String jsonInfo) {
                if (!notified) {
                    notified = true;
                    // Cleared first, so the listener may log in again at once.
                    loggingIn = false;
                    listener.onFailure(jsonInfo);
                }
            }
        };
        if (loggingIn) {
            LogUtil.e("LicenseUtil", "login ....");
            return;
        }
        loggingIn = true;
        TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);
        IpcSender.getInstance().send("com.lorrarix.txz", LOGIN_REQUEST, null);
    }

    /**
     * 获取激活信息
     *
     * @param listener 结果回调
     */
    public static void requestActivateInfo(IActivateInfoCallback listener) {
        synchronized (activateInfoLock) {
            // The current time in milliseconds is the task id, sent as decimal text (12345 becomes
            // the bytes of "12345"); the reply's "taskId" selects the listener. It is stored
            // before sending so a quick reply finds it.
            long taskId = System.currentTimeMillis();
            activateInfoCallbacks.put(taskId, listener);

            TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);
            IpcSender.getInstance().send("com.lorrarix.txz", ACTIVATE_INFO_REQUEST, String.valueOf(taskId).getBytes());
        }
    }

    /**
     * Single slot: a second requestLicense before the first reply replaces the listener, and both
     * replies then go to the newer one.
     */
    private static ILicenseCallback licenseCallback = null;

    public static void requestLicense(ILicenseCallback listener) {
        licenseCallback = listener;
        TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);
        IpcSender.getInstance().send("com.lorrarix.txz", SDK_REQUEST_LICENSE, null);
    }

    private static ILicenseCallback activeCallback = null;

    public static void requestActive(String activeCode, ILicenseCallback listener) {
        activeCallback = listener;

        TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);
        // Payload is {"code": activeCode}; putting a value under a fixed non-null key is not
        // expected to reach the catch.
        JSONObject req = new JSONObject();
        try {
            req.put("code", activeCode);
        } catch (JSONException e) {
            // 这里不可能会出现异常
            e.printStackTrace();
        }
        IpcSender.getInstance().send("com.lorrarix.txz", SDK_REQUEST_ACTIVE, req.toString().getBytes());
    }

    private static IQueryActiveCallback queryActiveCallback = null;

    public static void queryActive(String[] uuids, String appId, String token,
                                   IQueryActiveCallback listener) {
        queryActiveCallback = listener;

        TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);
        JSONObject req = new JSONObject();
        try {
            req.put("appId", appId);
            req.put("token", token);
            JSONArray array = new JSONArray();
            // Empty strings are skipped, e.g. {"a", "", "b"} sends uuidList ["a","b"]. A null
            // element throws inside the try, and the request still goes out with the fields added
            // before it.
            for (String uuid : uuids) {
                if (!uuid.isEmpty()) {
                    array.put(uuid);
                }
            }
            req.put("uuidList", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IpcSender.getInstance().send("com.lorrarix.txz", SDK_QUERY_ACTIVE, req.toString().getBytes());
    }

    private static IApiCallback uuidBindCallback = null;

    /**
     * Sends appId, token, both UUIDs and the mode as "type"; the reply's errCode and msg go
     * unchanged to the single uuidBindCallback slot.
     */
    public static void uuidBindCheck(String oldUUId, String newUUId, int mode, String appId,
                                     String token,
                                     IApiCallback listener) {
        uuidBindCallback = listener;
        TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);
        JSONObject req = new JSONObject();
        try {
            req.put("appId", appId);
            req.put("token", token);
            req.put("oldUuid", oldUUId);
            req.put("newUuid", newUUId);
            req.put("type", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IpcSender.getInstance().send("com.lorrarix.txz", SDK_UUID_BIND_CHECK, req.toString()
                .getBytes());
    }

    private static IReadConfigCallback readConfigCallback = null;

    /**
     * Same shape as queryActive but without the token and taking a List; empty UUIDs are skipped
     * the same way.
     */
    public static void readLocalConfig(List<String> uuids, String appId,
                                       IReadConfigCallback listener) {
        readConfigCallback = listener;
        TXZService.setCommandProcessor(RESPONSE_TXZ_LICENSE_PREFIX, commandProcessor);

        JSONObject req = new JSONObject();
        try {
            req.put("appId", appId);
            JSONArray array = new JSONArray();
            for (String uuid : uuids) {
                if (!uuid.isEmpty()) {
                    array.put(uuid);
                }
            }
            req.put("uuidList", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IpcSender.getInstance().send("com.lorrarix.txz", SDK_READ_LOCAL_CONFIG, req.toString()
                .getBytes());
    }

    /**
     * Dispatches each reply by its bare command name. Cleaning and login replies read "errorCode"
     * with optInt, so a missing code counts as success. The other replies read "errCode" and "msg"
     * with getters that throw on a missing key, and the catch then drops the reply without calling
     * a listener. It returns null for a missing or unparsable payload in four branches, otherwise
     * an empty array.
     */
    private static TXZService.CommandProcessor commandProcessor = new TXZService.CommandProcessor() {
        @Override
        public byte[] process(String packageName, String command, byte[] data) {
            LogUtil.d("LicenseUtil", "packageName: " + packageName + " command: " + command);
            if ("cleanLicense".equals(command)) {
                if (null == data) {
                    return null;
                }
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(new String(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == jsonObj) {
                    return null;
                }

                LogUtil.d("LicenseUtil", "cleanLicense response: " + jsonObj.toString());
                // Missing keys read as 0: no remoteTaskId matches only a task whose remote id is
                // 0, and no errorCode means success.
                int remoteId = jsonObj.optInt("remoteTaskId");
                int errCode = jsonObj.optInt("errorCode");
                if (0 != errCode) {
                    notifyTaskError(remoteId, errCode);
                } else {
                    notifyTaskSuccess(remoteId);
                }
                // The task is removed after notifying, by the position of the stored object
                // itself; if none matched, the index is negative and nothing is removed.
                synchronized (remoteTasks) {
                    int index = remoteTasks.indexOfValue(findTaskByRemoteId(remoteId));
                    if (index >= 0) {
                        remoteTasks.removeAt(index);
                    }
                }
                return new byte[0];
            }
            if (COMMAND_LOGIN.equals(command)) {
                if (null == data) {
                    return null;
                }
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(new String(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == jsonObj) {
                    return null;
                }
                // Unlike other replies, the listener receives the whole reply JSON text in both
                // outcomes.
                if (jsonObj.optInt("errorCode") == 0) {
                    if (loginCallback != null)
                        loginCallback.onSuccess(jsonObj.toString());
                } else {
                    if (loginCallback != null)
                        loginCallback.onFailure(jsonObj.toString());
                }
            } else if ("requestActivateInfo".equals(command)) {
                if (null == data) {
                    return null;
                }

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(new String(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == jsonObj) {
                    return null;
                }
                try {
                    int errCode = jsonObj.getInt("errCode");
                    String msg = jsonObj.getString("msg");
                    long taskId = jsonObj.getLong("taskId");
                    IActivateInfoCallback callback;
                    synchronized (activateInfoLock) {
                        // Removing the entry makes each listener fire once; a reply with an
                        // unknown or already used taskId is ignored and returns null. The listener
                        // runs while activateInfoLock is held.
                        callback = activateInfoCallbacks.remove(taskId);
                        if (null == callback) {
                            return null;
                        }
                        if (errCode == 0) {
                            callback.onSuccess(msg);
                        } else {
                            callback.onFailure(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if ("requestLicense".equals(command)) {
                if (null == data) {
                    return null;
                }
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(new String(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == jsonObj) {
                    return null;
                }
                try {
                    // A missing errCode or msg throws and drops the reply; errCode 0 goes to
                    // onSuccess and any other value to onError, both with msg.
                    int errCode = jsonObj.getInt("errCode");
                    String msg = jsonObj.getString("msg");
                    if (licenseCallback != null) {
                        if (errCode == 0) {
                            licenseCallback.onSuccess(msg);
                        } else {
                            licenseCallback.onError(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("queryActive".equals(command)) {
                try {
                    // With no null check here, a null payload fails in new String and ends in the
                    // catch like a malformed one.
                    JSONObject jsonObj = new JSONObject(new String(data));
                    int errCode = jsonObj.getInt("errCode");
                    String msg = jsonObj.getString("msg");
                    if (queryActiveCallback != null)
                        queryActiveCallback.onResult(errCode, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("uuidBindCheck".equals(command)) {
                try {
                    JSONObject jsonObj = new JSONObject(new String(data));
                    int errCode = jsonObj.getInt("errCode");
                    String msg = jsonObj.getString("msg");
                    if (uuidBindCallback != null)
                        uuidBindCallback.onResult(errCode, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("readLocalConfig".equals(command)) {
                try {
                    JSONObject jsonObj = new JSONObject(new String(data));
                    String msg = jsonObj.getString("msg");
                    // An empty msg means success, e.g. {"msg":"","uuid":"u1","isActive":true}
                    // gives onSuccess("u1", true); any non-empty msg goes to onFailed.
                    if (TextUtils.isEmpty(msg)) {
                        String uuid = jsonObj.getString("uuid");
                        boolean isActive = jsonObj.getBoolean("isActive");
                        if (readConfigCallback != null)
                            readConfigCallback.onSuccess(uuid, isActive);
                    } else {
                        if (readConfigCallback != null)
                            readConfigCallback.onFailed(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("requestActive".equals(command)) {
                try {
                    JSONObject jsonObj = new JSONObject(new String(data));
                    int errCode = jsonObj.getInt("errCode");
                    String msg = jsonObj.getString("msg");
                    if (activeCallback != null) {
                        if (errCode == 0) {
                            activeCallback.onSuccess(msg);
                        } else {
                            activeCallback.onError(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new byte[0];
        }
    };

    /**
     * Linear scan returning the first task with that remote id, or null; every caller holds the
     * remoteTasks lock.
     */
    private static RemoteLicenseTask findTaskByRemoteId(int remoteId) {
        for (int i = 0; i < remoteTasks.size(); i++) {
            RemoteLicenseTask pendingTask = remoteTasks.valueAt(i);
            if (null != pendingTask && pendingTask.remoteId == remoteId) {
                return pendingTask;
            }
        }
        return null;
    }

    public static final String ACTIVATE_INFO_REQUEST = "txz.license.requestActivateInfo";
    public static final String ACTIVATE_INFO_RESPONSE = "txz.response.license.requestActivateInfo";

    private static final Object activateInfoLock = new Object();
    private static Map<Long, IActivateInfoCallback> activateInfoCallbacks = new HashMap<>();

    /**
     * Drops pending activation-info listeners without calling them and clears both busy flags so
     * login and cleaning can start again; remoteTasks and the single listener slots are left as
     * they are.
     */
    public static void onReconnectTXZ() {
        activateInfoCallbacks.clear();
        loggingIn = false;
        cleaningLicense = false;
    }
}
