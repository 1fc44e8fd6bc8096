package com.lorrarix.sdk.callback;

import app.ipc.IpcSender;

import com.lorrarix.util.GsonUtil;

/**
 * Forwards remote TTS results over IPC to com.lorrarix.txz; only onError sends a payload, the code
 * as JSON.
 */
public class RemoteTtsCallback {
    /**
     * 成功回调
     */
    public void onSuccess() {
        IpcSender.getInstance().send("com.lorrarix.txz", "txz.remoteTts.onSuccess", null);
    }

    /**
     * 取消回调
     */
    public void onCancel() {
        IpcSender.getInstance().send("com.lorrarix.txz", "txz.remoteTts.onCancel", null);
    }

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     */
    public void onError(int errorCode) {
        IpcSender.getInstance().send("com.lorrarix.txz", "txz.remoteTts.onError", GsonUtil.toJson(errorCode).getBytes());
    }
}
