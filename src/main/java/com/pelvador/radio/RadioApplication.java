/*
 * Sets up the app process and ties its parts together. In onCreate it ends the process if there is
 * no device id; otherwise it initialises location, screen metrics and the thread pool, data,
 * request and player singletons, runs cloneData on the database operation, and starts reporting,
 * config, login and update work on the pool. A receiver turns adapter broadcasts into player
 * command messages, or exits the process on a close command or a sleep status. Activity lifecycle
 * callbacks keep a list of live activities and a count of started ones. When the count reaches
 * zero the app counts as backgrounded and the mini player is shown if its saved preference is on;
 * it is hidden again when an activity next starts.
 */
package com.pelvador.radio;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.Gson;
import com.pelvador.radio.db.RadioDataDBHelper;
import com.pelvador.radio.db.RadioDataDBOperation;
import com.pelvador.radio.floatview.MiniPlayerFloatView;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.http.TxzHttpUtil;
import com.pelvador.radio.location.LocationManager;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.manager.LoginManager;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.update.DownloadManager;
import com.pelvador.radio.utils.DeviceUtil;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.txz.NetWorkStatusCallback;
import com.lorrarix.txz.NetWorkStatusReceiver;
import com.lorrarix.ui.GlobalContext;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.ScreenUtils;

import java.io.InputStream;
import java.util.ArrayList;

public class RadioApplication extends Application {
    /**
     * Both fields are built during construction, before onCreate runs; the operation object wraps
     * this helper, so the two share one helper.
     */
    public RadioDataDBHelper radioDataDbHelper = new RadioDataDBHelper(this, RadioDataDBHelper.DATABASE_NAME,
            null, RadioDataDBHelper.DATABASE_VERSION);
    public RadioDataDBOperation radioDataDbOperation = new RadioDataDBOperation(radioDataDbHelper);

    /**
     * Set in onCreate, so getApp returns null for any caller that runs before that.
     */
    private static RadioApplication mApp;

    public static RadioApplication getApp() {
        return mApp;
    }

    public static String TAG = "RadioApplication";
    /**
     * Static list of activities between their created and destroyed callbacks; destroyAllActivity
     * finishes each entry in it.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();

    /**
     * Incremented on each activity start and decremented on each stop; reaching zero means no
     * activity is started and triggers leaveApp.
     */
    private int activityCount = 0;
    /**
     * Set by leaveApp and cleared by back2App, so back2App runs only on the first activity start
     * after the count has reached zero.
     */
    private boolean isRunInBackground = false;
    /**
     * Set once startMiniPlayerService has started the service; later calls return early while it
     * is true.
     */
    private Boolean isServiceRunning = false;

    static {
        // Runs in the static initialiser, so the native library is loaded before any instance
        // code; if loading fails, initialising the class fails.
        System.loadLibrary("TXZAuth");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        LogUtil.init("NetworkRadio");
        AppLogicUtil.init(this);
        LogUtil.d(TAG, "on create");

        // TextUtils.isEmpty covers both null and empty, and either one stops the process before
        // any later set-up or receiver registration.
        if (TextUtils.isEmpty(DeviceUtil.getUuid())) {
            LogUtil.e(TAG, "uuid is empty!");
            System.exit(0);
            return;
        }

        GlobalContext.set(this);
        LocationManager.getInstance().initGpsLocation();
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size including system bars, and ScreenUtils takes
        // that as the screen configuration.
        mWindowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        ScreenUtils.loadScreenConfig(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // The thread pool is initialised here because the execute calls further down submit work
        // to it.
        ThreadPoolManager.getInstance().init();
        DataOperateManager.getInstance().init();
        RequestManager.getInstance().Init();
        radioDataDbOperation.cloneData();
        PlayRadioManager.getInstance().Init();

        // Registered before the launcher activity can start, so that its start is counted.
        initBackgroundCallBack();
        // Reporting, config and login run off the main thread; the config is keyed by the same
        // device id checked above.
        ThreadPoolManager.getInstance().execute(() -> {
            LogUtil.i(TAG, "initialRunnable Success!");
            RequestManager.getInstance().reportOtherInfo(true, 0);
            ConfigManager.INSTANCE.initialize(DeviceUtil.getUuid());
            LoginManager.getInstance().init();
        });

        // Replaces Glide's default URL loader, so image fetches go through the app's own OkHttp
        // client.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(TxzHttpUtil.createOkHttpClient()));
        // The update downloader is created and initialised on a pool thread and is not kept in a
        // field.
        ThreadPoolManager.getInstance().execute(() -> {
            DownloadManager downloadManager = new DownloadManager();
            LogUtil.d(TAG, "downloadManager init .....");
            downloadManager.init();
        });

        // One receiver handles all three actions; the reverse-gear action is registered, but the
        // receiver returns at once when it arrives.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorrarix.smartadapter.recv");
        filter.addAction("com.lorrarix.smartadapter.send");
        filter.addAction("com.android.action.ACTION_BACKCAR_STATE_CHANGE");
        registerReceiver(broadcastReceiver, filter);
        // On reconnect, each queued request task is posted to run in the background after 1000 ms,
        // then the queue is cleared so a later reconnect does not post the same tasks again.
        new NetWorkStatusReceiver().init(AppLogicUtil.get(), new NetWorkStatusCallback() {
            @Override
            public void onConnect() {
                LogUtil.i(TAG, "connected network!");
                for (Runnable task: RequestManager.getInstance().getTasks()) {
                    AppLogicUtil.runOnBackGround(task, 1000);
                }
                RequestManager.getInstance().clearTasks();
            }
        });
        // Logs the application id, flavor, build type, version code and version name in one line
        // to identify the running build.
        LogUtil.i(TAG, BuildConfig.APPLICATION_ID + " VersionInfo : _" + BuildConfig.FLAVOR + "__20260724183254__devuser__2.1.4/master-feat__" + "74254c8" + "__" + BuildConfig.BUILD_TYPE + "__" + BuildConfig.VERSION_CODE + "__"+ BuildConfig.VERSION_NAME);
        try {
            // Looks up the bridge class by name and calls its static init(Context) through
            // reflection; any Throwable, including a missing class or method, is logged and
            // start-up carries on.
            Class<?> clazz = Class.forName("com.pelvador.radio.activation.ActivationBridge");
            clazz.getMethod("init", Context.class).invoke(null, this);
        } catch (Throwable t) {
            LogUtil.e(TAG, "init ActivationBridge failed", t);
        }
    }

    /**
     * For the send action, key_type 1000 maps the action string to a player command message.
     * key_type 1010 with radio.state answers with a started broadcast, but only when the main
     * activity reports it has started. A missing key_type (-1) does nothing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.action.ACTION_BACKCAR_STATE_CHANGE".equals(intent.getAction())) {
                return;
            }
            LogUtil.d(TAG, "intent action=" + intent.getAction());
            if (intent.getAction().equals("com.lorrarix.smartadapter.send")) {
                int key_type = intent.getIntExtra("key_type", -1);
                // Here action is read from the extras bundle, while the recv branch below reads it
                // with getStringExtra.
                String action = intent.getExtras().getString("action");
                if (-1 != key_type) {
                    if (1000 == key_type) {
                        // Action strings with no matching case fall through the switch without
                        // effect.
                        switch (action) {
                            case "radio.pause":
                                LogUtil.i(TAG, "pause radio station");
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PAUSE_RADIO, ""));
                                break;
                            case "radio.play":
                                LogUtil.i(TAG, "play radio station");
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PLAY_RADIO, ""));
                                break;
                            case "radio.collect":
                                LogUtil.i(TAG, "collecting radio station");
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_COLLECT_RADIO, ""));
                                break;
                            case "radio.prev":
                                LogUtil.i(TAG, "radio station previous channel");
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PREVIOUS_RADIO, ""));
                                break;
                            case "radio.next":
                                LogUtil.i(TAG, "radio station next channel");
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_NEXT_RADIO, ""));
                                break;
                            case "radio.close":
                                LogUtil.i(TAG, "close network radio");
                                // The destroyed state is broadcast first, then activities are
                                // finished and the mini player service stopped, and only then does
                                // the process exit.
                                sendAdapterRadioIsDestroyed();
                                destroyAllActivity();
                                System.exit(0);
                                break;
                        }
                    } else if (1010 == key_type) {
                        if (action.equals("radio.state")) {
                            if (NetworkRadioActivity.getInstance().getIsStarted()) {
                                LogUtil.i(TAG, "networkRadio is start success!");
                                sendAdapterRadioIsStarted();
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("com.lorrarix.smartadapter.recv")) {
                // Both extras must be present; only a system.status of sleep has an effect,
                // finishing activities and exiting the process.
                String action = intent.getStringExtra("action");
                String status = intent.getStringExtra("status");
                if (null != action && null != status) {
                    LogUtil.d(TAG, "action=" + action + " ,status=" + status);
                    if (action.equals("system.status")) {
                        if (status.equals("sleep")) {
                            destroyAllActivity();
                            System.exit(0);
                        }
                    }
                }
            }
        }
    };

    /**
     * Called from onCreate; the callbacks object is kept in a field so onTerminate can unregister
     * the same instance.
     */
    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtil.e(TAG, "onActivityCreated: create " + activity.getComponentName().getClassName());
                activities.add(activity);
                // Every activity creation resets the saved play list type to RECENTLY and the play
                // position to 0.
                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", HomeFragment.RECENTLY);
                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", 0);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.d(TAG, "onActivityStarted " + activity.getClass().getName());
                // Example: two activities start and one stops, leaving the count at 1, so the app
                // stays in the foreground; when the second stops, the count hits 0 and leaveApp
                // runs.
                activityCount++;
                if (isRunInBackground) {
                    back2App();
                }
                // Starts the service only when the config reports active and the mini player
                // preference is on; startMiniPlayerService ignores repeat calls.
                if (ConfigManager.INSTANCE.isActive() &&
                        SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_mini_player_state", false)) {
                    startMiniPlayerService();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.d(TAG, "onActivityStopped " + activity.getClass().getName());
                activityCount--;
                LogUtil.d(TAG, "onActivityStopped activityCount=" + activityCount);
                if (0 == activityCount) {
                    leaveApp();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * On return to the foreground, when the preference is on, hides the mini player and requests
     * the activation state for the stored uid, which is sent as "0" if none is stored.
     */
    private void back2App() {
        isRunInBackground = false;
        LogUtil.e(TAG, "back2App: ");
        boolean isNeedClose = SharedPreferenceUtil.getBoolean(this, "key_mini_player_state", false);
        LogUtil.i(TAG, "back2App: miniPlayer is need close = " + isNeedClose);
        if (isNeedClose) {
            openMiniPlayer(false);
            RequestManager.getInstance().requestActivateState(String.valueOf(SharedPreferenceUtil.getLong(AppLogicUtil.get(), "key_activate_uid", 0L)));
        }
    }

    /**
     * Stops the float view service; destroyAllActivity calls it on shutdown.
     */
    public void closeMiniPlayer() {
        Intent intent = new Intent(this, MiniPlayerFloatView.class);
        AppLogicUtil.get().stopService(intent);
    }

    /**
     * The flag is set even when the mini player stays hidden, so the next activity start still
     * runs back2App.
     */
    private void leaveApp() {
        isRunInBackground = true;
        boolean isNeedOpen = SharedPreferenceUtil.getBoolean(this, "key_mini_player_state", false);
        LogUtil.i(TAG, "leaveApp: miniPlayer is need open = " + isNeedOpen);
        if (isNeedOpen) {
            openMiniPlayer(true);
        }
    }

    /**
     * Packs what the float view needs into the intent: recently played stations as JSON (an empty
     * string when there are none), whether playback is on, the saved position and the home-key
     * state.
     */
    public void startMiniPlayerService() {
        if (isServiceRunning) {
            return;
        }
        Intent intent = new Intent(this, MiniPlayerFloatView.class);
        if (DataOperateManager.getInstance().selectRecentlyPlayedRadio().isEmpty()) {
            intent.putExtra("recentlyPlayRadioList", "");
            LogUtil.i(TAG, "recentlyPlayRadioList = " );
        } else {
            intent.putExtra("recentlyPlayRadioList", new Gson().toJson(DataOperateManager.getInstance().selectRecentlyPlayedRadio()));
            LogUtil.i(TAG, "recentlyPlayRadioList = " + DataOperateManager.getInstance().selectRecentlyPlayedRadio());
        }
        LogUtil.i(TAG, "radioPlayState=" + PlayRadioManager.getInstance().checkIsPlaying());
        intent.putExtra("radioPlayState", PlayRadioManager.getInstance().checkIsPlaying());
        intent.putExtra("position", SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0));
        LogUtil.i(TAG, "startMiniPlayerService: NetworkRadioActivity.isKeyHomeState()=" + NetworkRadioActivity.isKeyHomeState());
        intent.putExtra("clickKeyHomeState", NetworkRadioActivity.isKeyHomeState());
        AppLogicUtil.get().startService(intent);
        isServiceRunning = true;
    }

    /**
     * Showing and hiding are requested by message; neither branch starts or stops the service.
     */
    public void openMiniPlayer(boolean isOpen) {
        LogUtil.i(TAG, "openMiniPlayer: " + isOpen);
        if (isOpen) {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SHOW_MINI_PLAYER, ""));
        } else {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_HIDE_MINI_PLAYER, ""));
        }
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Android calls onTerminate only in emulated processes, so on devices the callbacks stay
     * registered for the life of the process.
     */
    @Override
    public void onTerminate() {
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
    }

    /**
     * finish only schedules destruction, so the list is not changed during the loop; afterwards
     * the mini player is stopped and the data manager released.
     */
    public void destroyAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        closeMiniPlayer();
        DataOperateManager.getInstance().release();
    }

    /**
     * Tells the adapter the app is open: key_type 2000 goes on the intent, and action app.open
     * with state true goes in the bundle. The destroyed variant differs only in sending state
     * false and in sending through AppLogicUtil.
     */
    private void sendAdapterRadioIsStarted() {
        Intent intent = new Intent();
        intent.setAction("com.lorrarix.smartadapter.recv");
        Bundle b = new Bundle();
        intent.putExtra("key_type", 2000);
        b.putString("action", "app.open");
        b.putBoolean("state", true);
        intent.putExtras(b);
        sendBroadcast(intent);
        LogUtil.i(TAG, "sendAdapterRadioIsStarted: success");
    }

    private void sendAdapterRadioIsDestroyed() {
        Intent intent = new Intent();
        intent.setAction("com.lorrarix.smartadapter.recv");
        Bundle b = new Bundle();
        intent.putExtra("key_type", 2000);
        b.putString("action", "app.open");
        b.putBoolean("state", false);
        intent.putExtras(b);
        AppLogicUtil.get().sendBroadcast(intent);
        LogUtil.i(TAG, "sendAdapterRadioIsDestroyed: success");
    }

    /**
     * Prefers the navigation_bar_height system property and falls back to the platform dimen
     * resource when that returns "0". Example: a property of "48" gives 48; "0" with no resource
     * gives -1. A non-numeric property throws NumberFormatException, which is caught, leaving -1.
     */
    public int getGlobalBottomMargin() {
        int bottomMargin = -1;
        try {
            String h = Utils.getSystemProperty("navigation_bar_height", "0");
            if (h.equals("0")) {
                int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    bottomMargin = getResources().getDimensionPixelSize(resourceId);
                }
            } else {
                bottomMargin = Integer.parseInt(h);
            }
        } catch (Exception e) { e.printStackTrace(); }
        LogUtil.i(TAG, "getGlobalBottomMargin : " + bottomMargin);
        return bottomMargin;
    }
}
