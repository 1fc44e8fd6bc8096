/*
 * Hosts a bound IPC service that routes each incoming command to the handler registered for the
 * longest matching path prefix in the shared CommandRegistry. onCreate loads the file
 * configuration and then decides between running in the foreground or the background. It repeats
 * that decision whenever the service-create broadcast arrives. For two host packages it refuses
 * restarts and ends the process once all clients unbind.
 */
package com.lorrarix.sdk.service;

import app.ipc.CommandRegistry;
import app.ipc.IpcBinder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.FileConfigUtil;
import com.lorrarix.util.FileUtil;
import com.lorrarix.util.LogUtil;

import java.util.Map;

public class TXZService extends Service {
    /**
     * Set in onCreate, and null until the service has been created.
     */
    public static Context sContext;

    /**
     * 注册的Ipc回调
     */
    public interface CommandProcessor extends CommandRegistry.CommandHandler {
    }



    /**
     * Paths are matched as prefixes in sendInvoke, which passes only the remainder of the path to
     * the processor.
     */
    public static void setCommandProcessor(String path, CommandProcessor commandProcessor) {
        CommandRegistry.register(path, commandProcessor);
    }

    /**
     * 运行回调
     */
    static class TXZServiceBinder extends IpcBinder.BinderStub {

        @Override
        public byte[] sendInvoke(String packageName, String path, byte[] bytes) throws RemoteException {
            Log.d("tag", "comm=" + path);
            CommandRegistry.CommandHandler commandHandler = null;
            String keyMax = null;

            //查找最长的key
            for (Map.Entry<String, CommandRegistry.CommandHandler> entry : CommandRegistry.handlers.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    if (TextUtils.isEmpty(keyMax)) {
                        keyMax = entry.getKey();
                        commandHandler = entry.getValue();
                    } else {
                        if (keyMax.length() < entry.getKey().length()) {
                            keyMax = entry.getKey();
                            commandHandler = entry.getValue();
                        }
                    }
                }
            }
            // An empty-string key matches every path but is never dispatched, because keyMax must
            // be non-empty. When nothing matches, the caller gets null.
            if (commandHandler != null && !TextUtils.isEmpty(keyMax)) {//必须有可达的注册路径
                path = path.substring(keyMax.length());
                return commandHandler.process(packageName, path, bytes);
            }
            return null;
        }
    }

    public static IpcBinder.BinderStub mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        Log.d("Service", "onCreate...");
        //单例初始化
        FileConfigUtil.INSTANCE.initialize(this);
        refreshForegroundState();
        //Service创建广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorrarix.txz.txzServiceCreate");
        registerReceiver(serviceCreateReceiver, intentFilter);
    }

    /**
     * Lets other components make the running service re-check its foreground conditions.
     */
    BroadcastReceiver serviceCreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshForegroundState();
        }
    };

    private void refreshForegroundState() {
        AppLogicUtil.get();
        // This marker file on external storage overrides the configuration and keeps the service
        // in the background.
        boolean forceBackground = FileUtil.isExist(Environment.getExternalStorageDirectory().getAbsolutePath() + "/txz/forceBackground.txz");
        Log.d("sdk.TXZService", "forceBackground=" + forceBackground);
        // NotificationChannel exists only from API 26, so older devices always take the
        // stopForeground branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && FileConfigUtil.INSTANCE.getBooleanSingleConfig("enableForegroundService", true) && !forceBackground) {
            //显示前台
            showForegroundNotification();
        } else {
            // Passing true also removes any notification posted by an earlier startForeground
            // call.
            stopForeground(true);
        }
    }

    private void showForegroundNotification() {
        Log.d("sdk.TXZService", "setForegroundService: ");
        String id = "txz";
        CharSequence name = "Assistant Service";
        String description = "Assistant Service";
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        mChannel.setDescription(description);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
        builder.setContentTitle("TXZ Service")//标题
                .setContentText("TXZ Service")//文本
                .setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel must exist before startForeground posts a notification on it.
        mNotificationManager.createNotificationChannel(mChannel);

        startForeground(1, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("tag", "TXZService onBind");
        // Each bind creates a new binder and overwrites the static mBinder. Every binder
        // dispatches through the same registry.
        return mBinder = new TXZServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (isRestartDisabled()) {
            // onUnbind runs once all clients have unbound, so for these packages the process ends
            // here and super is never reached.
            System.exit(0);
        }

        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 阻止服务重启。
        if (intent != null && intent.hasExtra("suicide")) {
            return START_NOT_STICKY;
        }
        if (isRestartDisabled()) {
            LogUtil.d("sdk.TXZService", "the service unableRestart");
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private boolean isRestartDisabled() {
        String pkg = getApplication().getPackageName();
        return "txz.oversea.whatsapp".equals(pkg) || "com.lorrarix.aipal".equals(pkg);
    }
}
