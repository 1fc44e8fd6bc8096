/*
 * Lets an app take over or decline dialogs that the voice service would otherwise show. Outgoing
 * calls ask the service to log in or to display the download and change-language dialogs. Once
 * setListener registers the processor for the txz.selfMarketing. prefix, incoming commands are
 * forwarded to the IEvtListener. For the three dialog queries the reply is one byte: 1 when the
 * listener handles the display itself, 0 when the service should.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

import android.util.Log;

import com.lorrarix.sdk.service.TXZService;

import org.json.JSONException;
import org.json.JSONObject;

public class TxzSelfMarketingManager {
    private static final TxzSelfMarketingManager instance = new TxzSelfMarketingManager();
    /**
     * The processor reads this on every command, so it can be replaced or left null at any time.
     * While it is null, every dialog query replies 0.
     */
    private IEvtListener listener = null;

    public static TxzSelfMarketingManager getInstance() {
        return instance;
    }

    private TxzSelfMarketingManager() {

    }

    public void login() {
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", "txz.selfMarketing.login", null);
    }

    /**
     * 显示离线文件下载对话框，需要传入要下载的语种、是否开始下载、可选的所有语种
     *
     * @param lang         要下载的语种
     * @param startNow     是否立即开始
     * @param allowedLangs 可选的所有语种
     */
    public void showDownloadDialog(long lang, boolean startNow, long allowedLangs) {
        try {
            // These keys match the ones the processor reads back for onShowDownloadDialog.
            JSONObject json = new JSONObject();
            json.put("downloadLang", lang);
            json.put("startDownload", startNow);
            json.put("availableLangList", allowedLangs);
            IpcSender.getInstance().sendCommand("com.lorrarix.txz", "txz.selfMarketing.showDownloadDialog", json.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示切换语言对话框
     */
    public void showChangeLangDialog() {
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", "txz.selfMarketing.showChangeLangDialog", null);
    }

    public void setListener(IEvtListener listener) {
        this.listener = listener;
        TXZService.setCommandProcessor("txz.selfMarketing.", commandProcessor);
    }

    /**
     * Unknown commands are logged and, like onNotifyLoadingState, answered with null.
     */
    private final TXZService.CommandProcessor commandProcessor = (packageName, command, data) -> {
        if ("onShowDownloadDialog".equals(command)) {
            boolean ret = false;
            if (listener != null) {
                try {
                    // If the payload lacks any of the three keys, the exception is logged and the
                    // reply stays 0 without calling the listener.
                    JSONObject json = new JSONObject(new String(data));
                    long lang = json.getLong("downloadLang");
                    boolean startNow = json.getBoolean("startDownload");
                    long allowedLangs = json.getLong("availableLangList");
                    ret = listener.showDownloadDialog(lang, startNow, allowedLangs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new byte[]{(byte) (ret ? 1 : 0)};
        } else if ("onNotifyLoadingState".equals(command)) {
            if (listener != null) {
                listener.notifyLoadingState();
            }
        } else if ("onShowChangeLangDialog".equals(command)) {
            boolean ret = false;
            if (listener != null) {
                ret = listener.showChangeLangDialog();
            }
            return new byte[]{(byte) (ret ? 1 : 0)};
        } else if ("onShowOkDialog".equals(command)) {
            boolean ret = false;
            if (listener != null) {
                ret = listener.showOkDialog();
            }
            return new byte[]{(byte) (ret ? 1 : 0)};
        } else {
            Log.e("TxzSelfMarketingManager", "unknown command: " + command);
        }
        return null;
    };

    public interface IEvtListener {
        /**
         * 是否显示离线文件下载对话框
         *
         * @param lang         要下载的语种
         * @param startNow     是否立即开始
         * @param allowedLangs 可选的所有语种
         * @return true-自行处理显示，false-让服务来处理显示
         */
        boolean showDownloadDialog(long lang, boolean startNow, long allowedLangs);

        /**
         * 是否显示切换语言对话框
         *
         * @return true-自行处理显示，false-让服务来处理显示
         */
        boolean showChangeLangDialog();

        /**
         * 是否显示OK语言对话框
         *
         * @return true-自行处理显示，false-让服务来处理显示
         */
        boolean showOkDialog();

        /**
         * 提示当前语音处于加载状态，请稍等
         */
        void notifyLoadingState();
    }
}
