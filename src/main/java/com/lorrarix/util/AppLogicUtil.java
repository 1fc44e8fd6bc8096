/*
 * Process-wide static helpers built around one Application: init stores it once, starts the two
 * HandlerThreads behind the background and slow queues, and runs crash, rollback, log and
 * lock-watch setup depending on the process name. Afterwards callers post Runnables to the
 * background, slow or main-thread Handler, reach resources through the stored Application, and
 * show toasts. Main-thread messages that are not Runnables are fanned out to every registered
 * Handler.Callback. The background and slow Handlers exist only after init, so init must run
 * before any runOnBackGround or runOnSlowGround call, or those calls throw NullPointerException.
 */
package com.lorrarix.util;

import app.ipc.IpcSender;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorrarix.txz.TXZHandler;
import com.lorrarix.ui.TransparentFloatView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppLogicUtil {
    public static boolean bWriteLog = false;
    protected static Application sApplication;
    protected static Handler backHandler;
    protected static HandlerThread mBackThread;
    protected static HandlerThread slowThread;
    protected static Handler slowHandler;
    /**
     * Set once in init to whether the app's package name equals one fixed value; read only by
     * isTXZ.
     */
    private static boolean isTxz;

    public static Application getApplication() {
        return sApplication;
    }

    public static Application get() {
        return sApplication;
    }
    public static void writeLog(boolean bWrite){
        AppLogicUtil.bWriteLog = bWrite;
    }

    public static void init(Application application) {
        // Only the first call, while sApplication is still null, does any work; later calls, even
        // with another Application, are ignored.
        if (sApplication == null) {
            LogUtil.logp("InitializationProcess::", "AppLogicUtil");
            sApplication = application;
            isTxz = "com.lorrarix.txz".equals(application.getApplicationInfo().packageName);
            // Each queue gets its own HandlerThread, so long work posted to the slow queue never
            // delays tasks on the background queue.
            if (backHandler == null) {
                mBackThread = new HandlerThread("AppBack");
                mBackThread.start();
                backHandler = new Handler(mBackThread.getLooper());
            }
            if (slowHandler == null) {
                slowThread = new HandlerThread("AppSlow");
                slowThread.start();
                slowHandler = new Handler(slowThread.getLooper());
            }
            // Failures while setting up the crash handler are swallowed so the rest of init still
            // runs; reports are directed to a folder under external storage.
            try {
                String dir = Environment.getExternalStorageDirectory().getPath();
                CrashCommonHandler.init(
                        sApplication,
                        new CrashCommonHandler.CrashLisener(dir
                                + "/txz/report/"));
            } catch (Exception e) {
            }

            // An empty name comes back when no running process matches this pid, and then neither
            // suffix matches, so every step runs. Processes ending in :asrWebView or :poi skip the
            // rollback watchdog, and :poi also skips the lock watch.
            String proName = getProcessName();
            if (!proName.endsWith(":asrWebView") && !proName.endsWith(":poi")) {
                RollbackWatchDog.getInstance().init(get());
                //检测是否从回滚中恢复
                RollbackWatchDog.getInstance().check();
            }
            LogUtil.init();
            if (!proName.endsWith(":poi")) {
                //非poi进程中初始化锁监控
                TXZHandler.initLockWatch();
            }
            //初始化状态栏高度
            getStatusBarHeight();
            createDataDir(application);
        }
    }

    private static void createDataDir(Application application) {
        // mkdirs also creates any missing parent folders; its result is not checked.
        File file = new File(application.getApplicationInfo().dataDir + "/data/");
        if(!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Stays null until a lookup succeeds, so a failed lookup is retried on the next call.
     */
    static Integer statusBarHeightCache = null;
    public static int getStatusBarHeight() {
        if ( statusBarHeightCache != null ){
            return statusBarHeightCache;
        }
        int statusBarHeight = 0;
        try {
            // Reads the framework's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels through the app's Resources; any failure returns 0 and caches
            // nothing.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
            statusBarHeightCache = statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Created on the first createFloatViewToGetInfo call and reused afterwards;
     * removeFloatViewToGetInfo dismisses it but keeps the instance.
     */
    private static TransparentFloatView floatView = null;

    public static void createFloatViewToGetInfo(TransparentFloatView.SubOnPreDrawListener listener) {
        if (floatView == null) {
            floatView = new TransparentFloatView(get());
        }
        // Each call replaces the listener before showing, so only the latest caller's listener
        // stays attached.
        floatView.setSubOnPreDrawListener(listener);
        floatView.show();
    }
    public static void removeFloatViewToGetInfo() {
        if (floatView != null) {
            floatView.dismiss();
        }
    }

    public static boolean updateResourceConfig() {
        // Returns true only when the configuration was rewritten; before init, with a zero screen
        // size, or when the sizes already match, it returns false.
        if (sApplication == null) {
            LogUtil.d("AppLogicUtil", "updateResourceConfig: mContext not initialized yet");
            return false;
        }
        boolean updated = false;
        Configuration configuration = sApplication.getResources().getConfiguration();
        int screenWitdhDp = ScreenUtils.getScreenWidthDp();
        int screenHeightDp = ScreenUtils.getScreenHeightDp();
        if (screenWitdhDp == 0 || screenHeightDp == 0) {
            LogUtil.d("AppLogicUtil", String.format("updateResourceConfig: configuration not valid: %s x %s", screenWitdhDp, screenHeightDp));
            return false;
        }
        // Example: the configuration says 1280x720 dp while ScreenUtils reports 1920x720 dp, so
        // both sizes are written and the method returns true.
        if (screenWitdhDp != configuration.screenWidthDp || screenHeightDp != configuration.screenHeightDp) {
            updated = true;
            LogUtil.d("AppLogicUtil", String.format("updateResourceConfig: do update to: %s x %s", screenWitdhDp, screenHeightDp));
            configuration = sApplication.getResources().getConfiguration();
            configuration.screenWidthDp = screenWitdhDp;
            configuration.screenHeightDp = screenHeightDp;
            //强制配置dpi
            int forceDpi = TXZFileConfigUtil.getIntSingleConfig("key_set_dpi", -1);
            if (forceDpi > 0) {
                configuration.densityDpi = forceDpi;
            }
            sApplication.getResources().updateConfiguration(
                    configuration,
                    sApplication.getResources().getDisplayMetrics()
            );
        } else {
            LogUtil.d("AppLogicUtil", "updateResourceConfig: configuration not changed");
        }
        return updated;
    }
    public static boolean isTXZ() {
        return isTxz;
    }

    public static ClassLoader getClassLoader() {
        return sApplication.getClassLoader();
    }

    public static AssetManager getAssets() {
        return sApplication.getAssets();
    }

    /**
     * Like the other getters here, this throws NullPointerException before init because
     * sApplication is still null.
     */
    public static Resources getResources() {
        return sApplication.getResources();
    }

    /**
     * Guarded by its own monitor; uiHandler hands each message to every callback in insertion
     * order.
     */
    private static final LinkedList<Handler.Callback> uiMessageCallbacks = new LinkedList<>();
    protected static Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (uiMessageCallbacks) {
                // Iterates over a copy, so a callback may add or remove callbacks during dispatch
                // without a ConcurrentModificationException, since the lock is reentrant on the
                // same thread. Messages carrying a Runnable are run by Handler itself and never
                // reach handleMessage.
                for (Handler.Callback cb : new LinkedList<>(uiMessageCallbacks)) {
                    cb.handleMessage(msg);
                }
            }
        }
    };

    public static void addUiMessageHandler(Handler.Callback callback) {
        synchronized (uiMessageCallbacks) {
            uiMessageCallbacks.add(callback);
        }
    }

    public static void removeUiMessageHandler(Handler.Callback callback) {
        synchronized (uiMessageCallbacks) {
            uiMessageCallbacks.remove(callback);
        }
    }

    public static void runOnBackGround(Runnable r) {
        runOnBackGround(r, 0);
    }

    public static void runOnBackGround(Runnable r, long delayMillis) {
        // A zero or negative delay posts at once.
        if (delayMillis > 0)
            backHandler.postDelayed(r, delayMillis);
        else
            backHandler.post(r);
    }

    public static void removeBackGroundCallback(Runnable r) {
        backHandler.removeCallbacks(r);
    }

    public static void runOnSlowGround(Runnable r) {
        runOnSlowGround(r, 0);
    }
    /**
     * removeCallbacks first drops every pending post of this same Runnable instance, so repeated
     * calls keep only the newest schedule: posting r with 500 ms at t=0 and again at t=300 runs it
     * once, at t=800.
     */
    public static void runOnSlowGroundAndRemoveBefore(Runnable r, long delayMillis) {
        removeSlowGroundCallback(r);
        runOnSlowGround(r, delayMillis);
    }
    public static void runOnSlowGround(Runnable r, long delayMillis) {
        if (delayMillis > 0)
            slowHandler.postDelayed(r, delayMillis);
        else
            slowHandler.post(r);
    }
    public static void removeSlowGroundCallback(Runnable r) {
        slowHandler.removeCallbacks(r);
    }

    public static boolean isUIThread() {
        Looper mainLooper = Looper.getMainLooper();
        Looper curLooper = Looper.myLooper();

        // Looper.myLooper() is null on threads without a Looper, and equals then gives false.
        return mainLooper.equals(curLooper);
    }

    /**
     * On the main thread r runs synchronously and true is returned; elsewhere it is posted and
     * Handler.post's result is returned.
     */
    public static boolean runOnUiThread(Runnable r) {
        if (isUIThread()) {
            r.run();
            return true;
        }
        return runOnUiGround(r, 0);
    }

    public static boolean runOnUiGround(Runnable r) {
        return runOnUiGround(r, 0);
    }
    public static boolean runOnUiGroundAndRemoveBefore(Runnable r) {
        removeUiGroundCallback(r);
        return runOnUiGround(r, 0);
    }
    public static boolean runOnUiGroundAndRemoveBefore(Runnable r, long delayMillis) {
        removeUiGroundCallback(r);
        return runOnUiGround(r, delayMillis);
    }
    public static void runOnBackGroundAndRemoveBefore(Runnable r) {
        removeBackGroundCallback(r);
        runOnBackGround(r);
    }
    public static void runOnBackGroundAndRemoveBefore(Runnable r, long delayMillis) {
        removeBackGroundCallback(r);
        runOnBackGround(r, delayMillis);
    }

    public static boolean runOnUiGround(Runnable r, long delayMillis) {
        if (delayMillis > 0) {
            return uiHandler.postDelayed(r, delayMillis);
        } else {
            return uiHandler.post(r);
        }
    }

    public static Handler getUiHandler() {
        return uiHandler;
    }

    public static void removeUiGroundCallback(Runnable r) {
        uiHandler.removeCallbacks(r);
    }

    /**
     * Scans the running processes for this pid; returns an empty string before init, when the list
     * is null, or when no entry matches.
     */
    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        if (null != getApplication()) {
            ActivityManager manager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
            if (null == infos)
                return processName;
            for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }
        return processName;
    }

    /**
     * 当前进程是否是主进程
     *
     * @return true:是主进程，false:不是主进程
     */
    public static boolean isMainProcess() {
        // True only when the process name equals the package name, so processes with a suffix such
        // as :poi, and an unmatched empty name, give false.
        return getProcessName().equals(getApplication().getApplicationInfo().packageName);
    }

    /**
     * When true, showToast hands the text to another component over IPC instead of showing it in
     * this process.
     */
    private static Boolean toastCallbackInit = false;

    public static void setTxzToastCallbackInitStatus(Boolean state) {
        AppLogicUtil.toastCallbackInit = state;
    }

    /**
     * 展示toast
     *
     * @param text
     */
    public static void showToast(String text) {
        // Replacements are applied before the route is chosen, so both routes see the same text.
        String resultText = applyToastReplace(text);
        if (toastCallbackInit) {
            LogUtil.i("AppLogicUtil","isTxzToastCallbackInit");
            // The JSON form of the replaced text is sent as bytes in the platform default charset
            // under a fixed event name.
            byte[] toastData = GsonUtil.toJson(resultText).getBytes();
            LogUtil.i("AppLogicUtil","showToast data = "+new String(toastData));
            IpcSender.getInstance().sendEvent("txz.util.event.showToast", toastData);
        } else {
            showToast(resultText,0);
        }
    }

    /**
     * Entries accumulate across setToastReplaceMap calls; nothing here removes them.
     */
    private static Map<String, String> toastReplaceMap = new HashMap<>();

    private static String applyToastReplace(String text){
        if (text == null || text.isEmpty()){
            return text;
        }
        if (toastReplaceMap == null || toastReplaceMap.isEmpty()){
            return text;
        }
        // Keys are applied one after another in HashMap order, which is unspecified, so the output
        // of one replacement can be rewritten by a later key. Example: with map {A: B}, text xAx
        // becomes xBx.
        for (String key : toastReplaceMap.keySet()){
            if (text.contains(key)){
                text = text.replace(key,toastReplaceMap.get(key));
            }
        }
        return text;
    }

    public static void setToastReplaceMap(Map<String, String> replaceDateMap) {
        toastReplaceMap.putAll(replaceDateMap);
    }

    public static void showToast(final String text, final int duration){
        // Any positive duration gives LENGTH_LONG; zero or negative gives LENGTH_SHORT.
        final boolean large = duration > 0;
        // Always posted, even from the main thread, so the toast appears only after the current
        // main-thread task finishes.
        runOnUiGround(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplication(), text, large ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }
    public static void showToastInTop(final String text) {
        // From API 26 the application overlay window type is used; older versions use
        // TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showToastWithType(text, 0, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            showToastWithType(text, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
    }

    public static void showToastWithType(final String text, int duration, final int windowType) {
        final boolean large = duration > 0;
        runOnUiGround(() -> {
            Toast toast = Toast.makeText(getApplication(), text, large ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            try {
                // Reaches the toast's window params through a hidden method; if it is missing or
                // inaccessible the error is ignored and the toast keeps its default window type.
                Method method = toast.getClass().getDeclaredMethod("getWindowParams");
                method.setAccessible(true);
                WindowManager.LayoutParams param = (WindowManager.LayoutParams) method.invoke(toast);
                if (param != null) {
                    param.type = windowType;
                }
            } catch (Throwable e) {
                //ignore
            }
            toast.show();
        }, 0);
    }

    public static void exit() {
        LogUtil.d("AppLogicUtil", "app exit");
        // Ends the process at once with status 0, so tasks still queued on any Handler never run.
        System.exit(0);
    }

    public static void exit(String from) {
        LogUtil.d("AppLogicUtil", "app exit from:" + from);
        System.exit(0);
    }

    public static String getVersionString() {
        return "20260401105044_builder_" + "8198bd8";
    }

    /**
     * 发送初始化响应广播
     * @param errorCode 异常码
     * @param type 类型
     */
    public static void broadcastInitResponse(int errorCode, int type) {
        Intent intent = new Intent("init_response");
        // setPackage makes the broadcast explicit, so only the one named package receives it.
        intent.setPackage("com.lorrarix.smartadapter");
        intent.putExtra("type", type);
        intent.putExtra("errorCode", errorCode);
        AppLogicUtil.get().sendBroadcast(intent);
    }

    public static void hideKeyboard(IBinder token) {
        // Does nothing before init.
        if (null == sApplication) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) sApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public static void startActivityByPendingIntent(Intent intent){
        // Uses request code 0 and flags 0; if sending the PendingIntent throws, the intent is
        // started directly from the Application context instead.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplication(), 0, intent, 0);
        try {
            pendingIntent.send();
        } catch (Exception e1) {
            getApplication().startActivity(intent);
        }
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // From API 31 the receiver is registered with RECEIVER_EXPORTED, so broadcasts from other
        // apps can reach it; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            get().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            get().registerReceiver(receiver, intentFilter);
        }
    }
}
