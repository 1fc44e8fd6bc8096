package com.lorrarix.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorrarix.sdk.bean.InitParam;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.GsonUtil;
import com.lorrarix.util.LogUtil;

import app.ipc.IpcSender;

/**
 * Starts the SDK: binds the core and sends it the InitParam. Each time the core comes back (the
 * binding is made again, or the core broadcasts txzServiceCreate) the InitParam is sent again and
 * every manager replays its settings.
 */
public class TxzInitManager {
    public static final String ACTION_TXZ_SERVICE_CREATE = "com.lorrarix.txz.txzServiceCreate";
    public static final String CMD_INIT = "txz.sdk.init";

    private static final TxzInitManager sInstance = new TxzInitManager();

    private volatile InitParam mInitParam;

    private TxzInitManager() {
    }

    public static TxzInitManager getInstance() {
        return sInstance;
    }

    /**
     * Later calls only replace the InitParam and send it again.
     */
    public void init(InitParam initParam) {
        boolean started;
        synchronized (this) {
            started = mInitParam != null;
            mInitParam = initParam;
        }
        if (!started) {
            AppLogicUtil.registerReceiver(coreCreateReceiver, new IntentFilter(ACTION_TXZ_SERVICE_CREATE));
            Intent intent = new Intent(IpcSender.ACTION_SERVICE).setPackage(IpcSender.CORE_PACKAGE);
            AppLogicUtil.get().bindService(intent, coreConnection, Context.BIND_AUTO_CREATE);
        }
        sendInitParam();
    }

    InitParam getInitParam() {
        return mInitParam;
    }

    private void sendInitParam() {
        IpcSender.getInstance().send("com.lorrarix.txz", CMD_INIT, GsonUtil.toJson(mInitParam).getBytes());
    }

    private final BroadcastReceiver coreCreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReconnectTXZ();
        }
    };

    /**
     * The first connection needs nothing more: init() has already queued the InitParam.
     */
    private final ServiceConnection coreConnection = new ServiceConnection() {
        private boolean connectedBefore = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (connectedBefore) {
                onReconnectTXZ();
            }
            connectedBefore = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.w("TxzInitManager", "core disconnected");
        }
    };

    private void onReconnectTXZ() {
        LogUtil.i("TxzInitManager", "onReconnectTXZ");
        sendInitParam();
        // Licence flags first, so a login or clean cut off by the restart can be sent again.
        TxzLicenseManager.getInstance().onReconnectTXZ();
        TxzTtsManager.getInstance().onReconnectTXZ();
        TxzMusicManager.getInstance().onReconnectTXZ();
        TxzCallManager.getInstance().onReconnectTXZ();
        TxzCallManager.getInstance().resendState();
        TxzAppManager.getInstance().onReconnectTXZ();
        TXZNavManager.getInstance().onReconnectTXZ();
        TxzStatusManager.getInstance().onReconnectTXZ();
        TxzAccessibilityManager.getInstance().onReconnectTXZ();
        TxzSceneManager.INSTANCE.onReconnectTXZ();
        TXZResourceManager.INSTANCE.onReconnectTXZ();
        TXZDialogManager.INSTANCE.onReconnectTXZ();
        TxzUtilManager.INSTANCE.onReconnectTXZ();
        TxzSkillManager.INSTANCE.onReconnect();
        TxzGptCenterManager.INSTANCE.onReconnect();
        TxzUiConfigManager.getInstance().onReconnect();
        TxzWeatherManager.getInstance().onReconnect();
        TxzMessageManager.getInstance().onReconnect();
        TxzConnectManager.getInstance().onReconnect();
    }
}
