/*
 * Hosts the radio app's main screen. It keeps home, collect, setting and search-result fragments
 * in one container and swaps between them with hide and show, drives the search box and soft
 * keyboard, and follows activation state through MsgDispatcher messages. onCreate wires the views,
 * requests permissions and connects a MediaBrowserCompat to BackgroundAudioService when the app is
 * active. It also resolves a uid on a pool thread, registers the message receiver and a home-key
 * receiver, and onDestroy undoes these steps. Location fixes are checked against a fence read from
 * the CN.json asset; they choose a first-use gesture guide and build up a stored travel distance.
 * lastClickItemIndex, nowShowItemIndex and mContent are shared by the click, search and message
 * code, and view work coming from worker threads is posted to handler.
 */
package com.pelvador.radio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvador.radio.activity.BaseActivity;
import com.pelvador.radio.activity.SelectRegionActivity;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.dialog.ActivateSuccessNoCountdownDialog;
import com.pelvador.radio.dialog.ActivateSuccessValidityPeriodNoCountdownDialog;
import com.pelvador.radio.dialog.ConfirmExitAppDialog;
import com.pelvador.radio.dialog.UserPrivacyAgreementConfirmDialog;
import com.pelvador.radio.floatview.MiniPlayerFloatView;
import com.pelvador.radio.fragment.CollectFragment;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.fragment.SearchResultFragment;
import com.pelvador.radio.fragment.SettingFragment;
import com.pelvador.radio.location.LocationInfo;
import com.pelvador.radio.location.LocationListener;
import com.pelvador.radio.location.LocationManager;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.manager.LoginManager;
import com.pelvador.radio.manager.PermissionManager;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.model.Fence;
import com.pelvador.radio.model.RadioCountry;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.service.BackgroundAudioService;
import com.pelvador.radio.utils.CountryDrawableMapping;
import com.pelvador.radio.utils.DeviceUtil;
import com.pelvador.radio.utils.EncryptUtils;
import com.pelvador.radio.utils.LocationUtils;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SelfDefineToast;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.SoftInputUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.FileUtil;
import com.lorrarix.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Besides the activity lifecycle, the class keeps a static reference to its live instance so other
 * classes and callbacks can reach it through getInstance.
 */
public class NetworkRadioActivity extends BaseActivity {
    private static final String TAG = "NetworkRadioActivity";
    /**
     * Returned by the second location listener's getTimeInterval; the first listener returns 0.
     * LocationManager decides how the value is used.
     */
    private static final int TIME_INTERVAL = 300;

    /**
     * Set to this in onCreate. getInstance returns it, and it serves as the context for dialogs
     * and ContextCompat.getDrawable.
     */
    private static volatile NetworkRadioActivity instance = null;
    /**
     * True from onCreate until onDestroy; read through getIsStarted.
     */
    private boolean isStarted;

    private MediaControllerCompat mMediaControllerCompat;
    private MediaBrowserCompat mMediaBrowserCompat;

    /**
     * Reset to true on every onCreate. Other classes read and change it through the two accessors
     * below.
     */
    private boolean firstAutoPlay;

    /**
     * Makes sure initMediaBrowserCompat creates and connects the browser at most once. It becomes
     * true only after connect returns without an exception.
     */
    private Boolean bMediaBrowserCompetInited = false;

    public NetworkRadioActivity() {
    }

    /**
     * Returns the activity that onCreate stored. Only when nothing has been stored does it
     * construct one under the class lock, checking for null again inside the lock.
     */
    public static NetworkRadioActivity getInstance() {
        if (null == instance) {
            synchronized (NetworkRadioActivity.class) {
                if (null == instance)
                    NetworkRadioActivity.instance = new NetworkRadioActivity();
            }
        }
        return instance;
    }

    public void setFirstAutoPlay(boolean firstAutoPlay) {
        this.firstAutoPlay = firstAutoPlay;
    }

    public boolean isFirstAutoPlay() {
        return this.firstAutoPlay;
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        // Runs on every resume, so coming back from another screen reapplies the mini player call
        // and announces the current stream URL again.
        RadioApplication.getApp().openMiniPlayer(false);
        getCurrentPlayUrlAndUpdate();
    }

    /**
     * Sends TYPE_HOME_FRAGMENT_UPDATE only for a non-null, non-empty URL. If getNowUseUrl throws,
     * currentPlayUrl stays null and nothing is sent.
     */
    private void getCurrentPlayUrlAndUpdate() {
        String currentPlayUrl = null;
        try {
            currentPlayUrl = PlayRadioManager.getInstance().getNowUseUrl();
        } catch (Exception e) {
            // The message is discarded and the exception goes no further.
            e.getLocalizedMessage();
        }
        LogUtil.d(TAG, "currentPlayUrl = " + currentPlayUrl);
        if (null != currentPlayUrl && !currentPlayUrl.isEmpty()) {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_HOME_FRAGMENT_UPDATE, currentPlayUrl));
        }
    }

    private Handler handler;
    private ImageView cancelSearch;
    /**
     * The fragment currently shown in main_page_content; switchContent hides it before showing the
     * next one.
     */
    private Fragment mContent;
    /**
     * Set by setDefaultFragment. switchContent uses it, so setDefaultFragment must run first.
     */
    private FragmentManager mFm;
    /**
     * A worker thread replaces it in selectActivateCountry while the UI thread reads it in onClick
     * and setSelectRegionIcon. A copy-on-write list lets iteration run without locking.
     */
    private CopyOnWriteArrayList<RadioCountry> countryArrayList;
    private TextView activateHint;
    private ImageView activateHintIcon;
    /**
     * Copied from key_active_state (default 2) when an activation query result arrives. A value of
     * 1 stops the distance listener from adding distance.
     */
    private int activateStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the layout's own drawing shows.
        getWindow().getDecorView().setBackground(null);
        firstAutoPlay = true;
        isStarted = true;
        // Stored before any view or dialog is created, so getInstance already returns this
        // activity when the code below and the callbacks use it.
        instance = this;
        setContentView(R.layout.layout_main_page);

        // Built without a Looper on the main thread during onCreate, so posted work runs on the UI
        // thread. The callback returns false and only logs; the handler is used for post and
        // postDelayed.
        handler = new Handler(message -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });

        // Connects only if the app is already active. Otherwise the TYPE_ACTIVATE_SUCCESS message
        // calls it again later.
        initMediaBrowserCompat();

        // Starts empty so code that runs before selectActivateCountry can call isEmpty and iterate
        // safely.
        countryArrayList = new CopyOnWriteArrayList<>();

        PermissionManager.getInstance().requestLocationPermission(this);
        PermissionManager.getInstance().requestWriteAndReadPermission(this);

        cancelSearch = (ImageView) findViewById(R.id.img_cancel_search);

        selectRegion = findViewById(R.id.img_region);
        imgSearch = findViewById(R.id.img_search);

        home = (TextView) findViewById(R.id.tv_home);
        home.setOnClickListener(this::onClick);

        collect = (TextView) findViewById(R.id.tv_collect);
        collect.setOnClickListener(this::onClick);

        setting = (TextView) findViewById(R.id.tv_setting);
        setting.setOnClickListener(this::onClick);

        // These three must exist before setDefaultFragment, which adds all of them to the
        // container in one transaction.
        collectFragment = new CollectFragment();
        settingFragment = new SettingFragment();
        searchResultFragment = new SearchResultFragment();

        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            permissionManager = PermissionManager.getInstance();
            //监听权限申请结果
            permissionManager.setListener(new PermissionManager.PermissionResultListener() {
                @Override
                public void onResult(boolean isPermission) {
                    if (isPermission) {
                        //初始化GPS定位信息
                        LocationManager.getInstance().initGpsLocation();
                        ThreadPoolManager.getInstance().execute(() -> {
                            // Runs before the listeners are registered, so isInChina has a fence
                            // when the first fix arrives. If loading fails, fence stays null.
                            initFence();

                            // One-shot listener. It decides which first-use gesture guide to show,
                            // then removes itself.
                            LocationManager.getInstance().addLocationUpdateListener(new LocationListener() {
                                @Override
                                public int getTimeInterval() {
                                    return 0;
                                }

                                @Override
                                public int getMinDistance() {
                                    return 0;
                                }

                                @Override
                                public void onLocationUpdate(LocationInfo locationInfo) {
                                    // A run of null fixes is logged at most once every
                                    // NULL_LOG_INTERVAL (10 s). Example: nulls at 0 s, 4 s and 11
                                    // s log at 0 s and 11 s, because 11000 > 10000 but 4000 is
                                    // not.
                                    if (locationInfo == null) {
                                        long nowT = System.currentTimeMillis();
                                        if (nowT - lastNullLocationTime > NULL_LOG_INTERVAL) {
                                            LogUtil.i(TAG, "onLocationUpdate: 位置信息为空，重试中...");
                                            lastNullLocationTime = nowT;
                                        }
                                        return;
                                    }
                                    LogUtil.i(TAG, "onLocationUpdate: locationInfo == " + locationInfo);
                                    userLastLocation = locationInfo;
                                    LogUtil.i(TAG, "onLocationUpdate: userLastLocation == " + userLastLocation + "，isInChain=" + isInChina());

                                    // gpsInChinaCount is static and the limit is 1. The first fix
                                    // inside the fence only bumps the count from 0 to 1 and
                                    // returns. The next inside fix passes because 1 < 1 is false.
                                    // A fix outside the fence skips this step entirely.
                                    if (isInChina() && gpsInChinaCount++ < gpsInChinaMaxCount) {
                                        return;
                                    }

                                    // The guide is shown only if its region's preference is still
                                    // false. inChina records which key a dismissal writes, and the
                                    // guide is posted because it touches views.
                                    if (isInChina()) {
                                        LogUtil.i(TAG, "onLocationUpdate: in china");
                                        boolean hasShownGuide = SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_in_china", false);
                                        if (!hasShownGuide) {
                                            inChina = true;
                                            handler.post(() -> firstUseScrollGuideInit());
                                        }
                                    } else {
                                        LogUtil.i(TAG, "onLocationUpdate: not in china");
                                        boolean hasShownGuide = SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_not_in_china", false);
                                        if (!hasShownGuide) {
                                            inChina = false;
                                            handler.post(() -> firstUseScrollGuideInit());
                                        }
                                    }
                                    // Removed after the first fix that gets past the skip, whether
                                    // or not a guide was shown.
                                    LocationManager.getInstance().removeLocationUpdateListener(this);
                                }
                            });

                            // Second listener. It adds up the distance between successive fixes
                            // and reports once the total passes MAX_DISTANCE outside the fence.
                            LocationManager.getInstance().addLocationUpdateListener(new LocationListener() {
                                @Override
                                public int getTimeInterval() {
                                    return TIME_INTERVAL;
                                }

                                @Override
                                public int getMinDistance() {
                                    return 0;
                                }

                                @Override
                                public void onLocationUpdate(LocationInfo locationInfo) {
                                    if (locationInfo == null) {
                                        return;
                                    }
                                    // The first fix only seeds the previous position. The first
                                    // listener may already have set userLastLocation, in which
                                    // case distance counts from that fix.
                                    if (userLastLocation == null) {
                                        userLastLocation = locationInfo;
                                    } else {
                                        //如果已激活
                                        if (activateStatus == 1) {
                                            return;
                                        }
                                        float distance = LocationUtils.getDistance(userLastLocation, locationInfo);
                                        // The total is saved on every fix, and the field starts
                                        // from the same key, so the sum carries over across
                                        // launches. Example: stored 4800, next step 250, total
                                        // 5050 > 5000 outside the fence, so the report is sent and
                                        // the listener is removed.
                                        userDistance += distance;
                                        LogUtil.d(TAG, "onLocationUpdate: driveDistance=" + userDistance + ",isInChina=" + isInChina());
                                        SharedPreferenceUtil.putFloat(AppLogicUtil.get(), "key_user_drive_distance", userDistance);
                                        userLastLocation = locationInfo;
                                        // Inside the fence the total keeps growing but never
                                        // triggers the report.
                                        if (!isInChina() && userDistance > MAX_DISTANCE) {
                                            RequestManager.getInstance().reportBeginCalculateValidityPeriod();
                                            LocationManager.getInstance().removeLocationUpdateListener(this);
                                        }
                                    }
                                }
                            });
                        });
                    }
                }
            });

            //检查是否已经授权
            if (!permissionManager.checkPermissions(this)) {
                permissionManager.checkPermissions(this);
            }
        }

        // Must come after the handler is created, because the hint setters post to it.
        initBottomActivateHint();

        selectRegion.setOnClickListener(this::onClick);

        //添加消息接收者
        MsgDispatcher.getInstance().addMsgReceiver(netWorkRadioActivityReceiver);

        mySearch = findViewById(R.id.mySearch);
        search = findViewById(R.id.search_text);
        // Only the portrait layout has a separate search icon. In landscape searchPort stays null
        // here, which is why hideInputAndSearch looks views up lazily.
        if (Utils.getInstance().isPortrait()) {
            LogUtil.i(TAG, "onCreate: 竖屏");
            searchPort = findViewById(R.id.img_home_port_search);
            // The portrait icon puts the header into search mode: tabs hidden, input focused,
            // keyboard and activation hint toggled.
            searchPort.setOnClickListener(v -> {
                hideFragmentSelect();
                search.requestFocus();
                showSoftInput();
                hideActivateHintInfo();
            });
        } else {
            LogUtil.i(TAG, "onCreate: 横屏");
        }
        // Fetches the picture prefix and privacy agreement, then resolves a uid. The stored
        // preference comes first and the UID.txt file second. With no file it restarts the
        // active-state check and stops. Non-numeric file content makes parseLong throw, which ends
        // the task before anything is saved.
        ThreadPoolManager.getInstance().execute(() -> {
            RequestManager.getInstance().getCountryPicturePrefix();
            RequestManager.getInstance().getUserPrivacyAgreement();
            long uid = SharedPreferenceUtil.getLong(AppLogicUtil.get(), "key_activate_uid", 0);
            LogUtil.i(TAG, "onCreate: before save uid = " + uid);
            if (0 == uid) {
                boolean uidFileExists = FileUtil.isExist("/sdcard/txz/UID.txt");
                if (!uidFileExists) {
                    LoginManager.getInstance().restartCheckActiveState();
                    return;
                }
                String uidText = FileUtil.readFileWithByte("/sdcard/txz/UID.txt");
                LogUtil.i(TAG, "onCreate: use txz uid = " + uidText);
                uid = Long.parseLong(uidText);
                SharedPreferenceUtil.putLong(AppLogicUtil.get(), "key_activate_uid", uid);
            }
            // The uid can still be 0 when the file itself holds 0; then no activation-state
            // request is sent.
            if (0 != uid) {
                RequestManager.getInstance().requestActivateState(String.valueOf(uid));
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Context.getColor(int) exists from API 23 (M), hence the version check.
            search.setHintTextColor(this.getColor(R.color.other_color));
        }
        search.setOnClickListener(view -> {
            LogUtil.i(TAG, "search: click!");
            showSoftInput();
            hideActivateHintInfo();
        });
        clean = findViewById(R.id.clean_icon);
        // actionId 0 is EditorInfo.IME_NULL, which a hardware Enter delivers, so Enter also starts
        // a search. Returning false leaves the default editor handling in place.
        search.setOnEditorActionListener((v, actionId, event) -> {
            LogUtil.i(TAG, "search content : " + search.getText().toString() + " actionId = " + actionId);
            if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH) {
                confirmSearch();
            }
            return false;
        });
        // On focus loss it hides the keyboard and shows the clear icon only when text remains. On
        // focus gain the icon is always shown.
        search.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    try {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception ignored) {
                    }
                }
                if (TextUtils.isEmpty(search.getText().toString())) {
                    clean.clearAnimation();
                    clean.setVisibility(View.INVISIBLE);
                } else {
                    clean.clearAnimation();
                    clean.setVisibility(View.VISIBLE);
                }
            } else {
                clean.clearAnimation();
                clean.setVisibility(View.VISIBLE);
            }
        });
        // The activation hint is hidden while the keyboard is visible and shown again when it
        // closes.
        SoftInputUtil.registerKeyboardListener(getWindow(), new Function2<View, Boolean, Unit>() {
            @Override
            public Unit invoke(View view, Boolean visible) {
                if (visible) {
                    hideActivateHintInfo();
                } else {
                    showActivateHintInfo();
                }
                return null;
            }
        });
        clean.setOnClickListener(view -> {
            clearInputEditText();
            hideSoftInput();
        });
        // A tap does nothing while the button is invisible. Otherwise the header is restored, the
        // input cleared and the keyboard hidden, then the screen returns to the tab in
        // lastClickItemIndex.
        cancelSearch.setOnClickListener(v -> {
            if (cancelSearch.getVisibility() == View.INVISIBLE) {
                return;
            }
            LogUtil.i(TAG, "onCreate: click cancelSearch !");
            showTopTitle();
            clearInputEditText();
            cancelGlobalSearch();
            if (Utils.getInstance().isPortrait()) {
                // In portrait, a search opened from the home icon before any results were shown
                // only needs the tab row back.
                if (nowShowItemIndex == 0) {
                    showFragmentSelect();
                    return;
                } else {
                    mySearch.setVisibility(View.INVISIBLE);
                }
            }
            if (lastClickItemIndex == 0) {
                nowShowItemIndex = 0;
                switchContent(homeFragment);
                showInputAndSearch();
                showActivateHintInfo();
            } else if (lastClickItemIndex == 1) {
                nowShowItemIndex = 1;
                if (Utils.getInstance().isPortrait()) {
                    // In portrait the collect tab is not switched; it receives an empty
                    // collect-search query instead.
                    MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COLLECT_SEARCH, ""));
                } else {
                    switchContent(collectFragment);
                }
                showInputAndSearch();
            } else if (lastClickItemIndex == 2) {
                nowShowItemIndex = 2;
                switchContent(settingFragment);
                hideInputAndSearch();
            }
        });

        // The field initializer is null, so on a fresh activity this always creates the home
        // fragment.
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
        }

        if (null == searchResultFragment) {
            searchResultFragment = new SearchResultFragment();
        }

        // Adds all four fragments and shows home. Later switches only hide and show, so each
        // fragment keeps its state.
        setDefaultFragment(homeFragment);

        if (Utils.getInstance().isPortrait()) {
            if (searchPort.getVisibility() == View.INVISIBLE) {
                showInputAndSearch();
            }
        }

        // Restores the last chosen country from JSON and stores it again as
        // radioCountry.toString(). The next launch parses that string with Gson, so toString must
        // keep producing JSON Gson can read.
        String clickCountryInfo = SharedPreferenceUtil.getString(this, "key_click_country_info", "");
        if (!TextUtils.isEmpty(clickCountryInfo)) {
            RadioCountry radioCountry = new Gson().fromJson(clickCountryInfo, RadioCountry.class);
            SharedPreferenceUtil.putString(this, "key_click_country_info", radioCountry.toString());
            setSelectRegionIcon(radioCountry);
        }
        LogUtil.i(TAG, "onCreate: onLocationUpdate isInChina=" + isInChina());
        // Registered last and released in onDestroy through unregisterHomeKeyReceiver.
        registerHomeKeyReceiver();
    }

    /**
     * Defaults to true. The guide-chooser listener sets it just before showing the guide, and the
     * three dismiss paths use it to choose which preference key to mark.
     */
    private boolean inChina = true;

    private AnimationDrawable animationDrawable = null;
    private View firstUseGestureGuideParent = null;

    /**
     * Raw screen coordinates, cast to int on the way in so fractions are dropped.
     */
    private float startX;
    private float endX;
    private float startY;
    private float endY;

    /**
     * Posted 5 s after the guide appears. It hides the overlay through a further post and marks
     * the region's guide as seen. The null check covers a run before firstUseScrollGuideInit has
     * set the fields.
     */
    private final Runnable cancelUseGuideRunnable = () -> {
        if (animationDrawable == null || firstUseGestureGuideParent == null) {
            LogUtil.e(TAG, "cancelUseGuideRunnable:  animationDrawable == null || firstUseGestureGuideParent == null");
            return;
        }

        handler.post(() -> {

            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            firstUseGestureGuideParent.setVisibility(View.GONE);
        });

        if (inChina) {
            SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_in_china", true);
        } else {
            SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_not_in_china", true);
        }
    };

    /**
     * Must run on the handler's thread because it touches views. It shows the overlay, starts the
     * frame animation and schedules cancelUseGuideRunnable. Removing callbacks first makes a
     * second call restart the 5 s timer instead of stacking two.
     */
    private void firstUseScrollGuideInit() {
        firstUseGestureGuideParent = findViewById(R.id.first_use_gesture_guide_parent);
        firstUseGestureGuideParent.setVisibility(View.VISIBLE);
        //新功能引导界面
        ImageView imageView = findViewById(R.id.first_use_gesture_guide);
        imageView.setBackgroundResource(R.drawable.gesture_animation);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        //设置5秒后删除引导
        handler.removeCallbacks(cancelUseGuideRunnable);
        handler.postDelayed(cancelUseGuideRunnable, 5000);

        //响应左右滑动关闭手势引导的动作
        firstUseGestureGuideParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any move that is more horizontal than vertical dismisses the guide. Example:
                // down at (100,200), move to (103,201) gives dx 3 > dy 1, so it closes; a move to
                // (101,230) does not. Returning false lets the click listener still see taps.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) motionEvent.getRawX();
                        startY = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        endX = (int) motionEvent.getRawX();
                        endY = (int) motionEvent.getRawY();
                        float distanceX = Math.abs(endX - startX);
                        float distanceY = Math.abs(endY - startY);
                        if (distanceY < distanceX && distanceX > 0) {
                            //左右滑动了，关闭引导
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            firstUseGestureGuideParent.setVisibility(View.GONE);
                            if (inChina) {
                                SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_in_china", true);
                            } else {
                                SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_not_in_china", true);
                            }
                        }
                        LogUtil.i(TAG, "onTouch: gesture guide");
                        break;
                }
                return false;
            }
        });

        // A plain tap also dismisses the guide and marks it seen, the same as the swipe and the
        // timer.
        firstUseGestureGuideParent.setOnClickListener(view -> {
            //点击手势引导关闭引导
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            firstUseGestureGuideParent.setVisibility(View.GONE);
            if (inChina) {
                SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_in_china", true);
            } else {
                SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_first_enter_use_scroll_guide_not_in_china", true);
            }
            LogUtil.i(TAG, "onClick: gesture guide close");
            return;
        });
    }

    /**
     * Connection is asynchronous. onConnected builds a controller from the session token and
     * attaches it to the activity. The launch intent's extras go to the service as root hints. An
     * exception is only logged and leaves the flag false, so a later call tries again.
     */
    private void initMediaBrowserCompat() {
        if (ConfigManager.INSTANCE.isActive() && !bMediaBrowserCompetInited) {
            LogUtil.d(TAG, "initMediaBrowserCompat");
            try {
                MediaBrowserCompat.ConnectionCallback connectionCallback =
                        new MediaBrowserCompat.ConnectionCallback() {
                            @Override
                            public void onConnected() {
                                super.onConnected();
                                mMediaControllerCompat = new MediaControllerCompat(
                                        NetworkRadioActivity.this, mMediaBrowserCompat.getSessionToken());
                                MediaControllerCompat.setMediaController(NetworkRadioActivity.this,
                                        mMediaControllerCompat);
                            }
                        };

                mMediaBrowserCompat = new MediaBrowserCompat(this,
                        new ComponentName(this, BackgroundAudioService.class), connectionCallback,
                        getIntent().getExtras());
                mMediaBrowserCompat.connect();

                bMediaBrowserCompetInited = true;
            } catch (Exception e) {
                LogUtil.d(TAG, "initMediaBrowserCompat failed");
            }
        }
    }

    /**
     * Number of in-fence fixes the guide chooser skips before acting.
     */
    private final static int gpsInChinaMaxCount = 1;
    /**
     * Static, so the count survives activity recreation within the same process.
     */
    private static int gpsInChinaCount = 0;
    private Fence fence;
    private LocationInfo userLastLocation;

    /**
     * Threshold compared with userDistance, in the units returned by LocationUtils.getDistance.
     */
    private final float MAX_DISTANCE = 5000;

    /**
     * Evaluated when the object is constructed, before onCreate, through the application context
     * from AppLogicUtil.
     */
    private float userDistance = SharedPreferenceUtil.getFloat(AppLogicUtil.get(), "key_user_drive_distance", 0);

    /**
     * 0 means the first null fix is always logged, because any current time minus 0 exceeds the
     * interval.
     */
    private long lastNullLocationTime = 0;
    private static final long NULL_LOG_INTERVAL = 10 * 1000L;

    /**
     * Reads the whole CN.json asset in 4 KB chunks, then parses it as a Fence. On an IOException
     * the trace is printed and fence stays null.
     */
    private void initFence() {
        try (InputStream is = AppLogicUtil.getAssets().open("CN.json")) {
            StringBuilder sb = new StringBuilder();
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len));
            }
            fence = new Gson().fromJson(sb.toString(), Fence.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no fix yet the device counts as inside the fence. That default is why the guide chooser
     * and distance listener treat early fixes as in-fence.
     */
    public boolean isInChina() {
        if (userLastLocation == null) {
            return true;
        }
        return LocationUtils.judgeInRange(fence, userLastLocation);
    }

    /**
     * Picks the hint's text and icon from the current active state and routes taps to onClick.
     */
    private void initBottomActivateHint() {
        activateHint = (TextView) findViewById(R.id.tv_main_page_activate_hint);
        activateHintIcon = (ImageView) findViewById(R.id.img_main_page_activate_hint_icon);
        if (ConfigManager.INSTANCE.isActive()) {
            setActivateHintResource();
        } else {
            setUnActivateHintResource();
        }
        activateHint.setOnClickListener(this::onClick);
    }

    /**
     * Posted so it can be called from pool threads such as doAfterInitCountryList.
     */
    private void setActivateHintResource() {
        handler.post(() -> {
            activateHintIcon.setBackgroundResource(R.drawable.ic_main_page_activated_hint);
            activateHint.setText(AppLogicUtil.get().getString(R.string.str_activated));
        });
    }

    /**
     * Posted for the same reason; the message receiver calls it off the main thread.
     */
    private void setUnActivateHintResource() {
        handler.post(() -> {
            activateHintIcon.setBackgroundResource(R.drawable.ic_main_page_un_activated_hint);
            activateHint.setText(AppLogicUtil.get().getString(R.string.str_unactivated));
        });
    }

    /**
     * With no stored list it returns every country. A stored value is decoded with the device
     * UUID. If decoding yields nothing, the stored list and active content are cleared and every
     * country is returned. Otherwise the JSON int array selects names. Example: "[3,7]" gives the
     * names for ids 3 and 7, and JSON null gives an empty list.
     */
    private ArrayList<String> getActivateCountryNameList() {
        ArrayList<String> countryNames = new ArrayList<>();
        String src = SharedPreferenceUtil.getString(AppLogicUtil.get(), "key_activate_country_id_list", "");
        if (TextUtils.isEmpty(src)) {
            countryNames = DataOperateManager.getInstance().selectAllCountry();
        } else {
            src = EncryptUtils.RadioDecode(src, "YOUR_SECRET_KEY", DeviceUtil.getUuid());
            if (TextUtils.isEmpty(src)) {
                SharedPreferenceUtil.putString(AppLogicUtil.get(), "key_activate_country_id_list", "");
                ConfigManager.INSTANCE.clearActiveContent();
                countryNames = DataOperateManager.getInstance().selectAllCountry();
            } else {
                Gson gson = new Gson();
                ArrayList<Integer> idList =
                        gson.fromJson(src, new TypeToken<ArrayList<Integer>>() {
                        }.getType());
                if (idList == null) {
                    return new ArrayList<>();
                }
                countryNames = DataOperateManager.getInstance().selectCountryById(idList);
            }
        }
        return countryNames;
    }

    /**
     * Wraps each name as a RadioCountry with id 0 and no image URL and passes each one to
     * selectCountryId. It then swaps in a whole new list, so readers see either the old list or
     * the new one.
     */
    private void selectActivateCountry() {
        ArrayList<String> countryNames = getActivateCountryNameList();
        ArrayList<RadioCountry> radioCountryList = new ArrayList<>();
        for (String countryName : countryNames) {
            RadioCountry radioCountry = new RadioCountry(0, countryName, "");
            radioCountryList.add(radioCountry);
        }
        for (int i = 0; i < radioCountryList.size(); i++) {
            DataOperateManager.getInstance().selectCountryId(radioCountryList.get(i));
        }
        countryArrayList = new CopyOnWriteArrayList<>(radioCountryList);
        setSelectRegionIcon();
    }

    /**
     * With no stored name it stores and shows the first country; an empty list then throws
     * IndexOutOfBoundsException. With a stored name it shows the first match, and with no match
     * the icon is left as is.
     */
    private void setSelectRegionIcon() {
        String countryName = SharedPreferenceUtil.getString(this, "key_click_country_name", "");
        if (TextUtils.isEmpty(countryName)) {
            SharedPreferenceUtil.putString(this, "key_click_country_info", countryArrayList.get(0).toString());
            setSelectRegionIcon(countryArrayList.get(0));
        } else {
            for (int i = 0; i < countryArrayList.size(); i++) {
                if (countryName.equals(countryArrayList.get(i).getCountryName())) {
                    setSelectRegionIcon(countryArrayList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Stores the name right away, then posts a Glide load of the flag image. On failure it falls
     * back to a bundled drawable looked up by country id; -1 means no mapping was found or the
     * lookup threw, and then the icon stays unchanged.
     */
    private void setSelectRegionIcon(final RadioCountry country) {
        LogUtil.i(TAG, "setSelectRegionIcon: active after ,set country = " + country);
        SharedPreferenceUtil.putString(this, "key_click_country_name", country.getCountryName());
        LogUtil.e(TAG, "setSelectRegionIcon: countryInfo = " + country.getImageUrl());
        handler.post(() -> Glide.with(AppLogicUtil.get()).load(country.getImageUrl())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        selectRegion.setBackground(resource);
                    }

                    // Left empty, so the background keeps the last drawable after Glide clears the
                    // target.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        int id = -1;
                        try {
                            id = CountryDrawableMapping.getInstance().getDrawableId(country.getCountryId());
                        } catch (Exception ignore) {
                        }
                        if (id != -1) {
                            LogUtil.i(TAG, "onLoadFailed: drawableId = " + id);
                            selectRegion.setBackground(ContextCompat.getDrawable(getInstance(), id));
                        }
                    }
                }));
    }

    /**
     * Looks views up lazily because it can run from a TYPE_SWITCH_FRAGMENT message in landscape,
     * where searchPort was never set.
     */
    private void hideInputAndSearch() {
        if (Utils.getInstance().isPortrait()) {
            if (searchPort == null) {
                searchPort = findViewById(R.id.img_home_port_search);
            }
            searchPort.setVisibility(View.INVISIBLE);
        } else {
            if (mySearch == null) {
                mySearch = findViewById(R.id.mySearch);
            }
            mySearch.setVisibility(View.INVISIBLE);
        }
        if (selectRegion == null) {
            selectRegion = findViewById(R.id.img_region);
        }
        selectRegion.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the method above, it expects searchPort (portrait) or mySearch (landscape) to be set
     * already.
     */
    private void showInputAndSearch() {
        if (Utils.getInstance().isPortrait()) {
            searchPort.setVisibility(View.VISIBLE);
        } else {
            mySearch.setVisibility(View.VISIBLE);
        }
        selectRegion.setVisibility(View.VISIBLE);
    }

    /**
     * Used only from the portrait search icon: the tabs give way to the input and a cancel button.
     */
    private void hideFragmentSelect() {
        mySearch.setVisibility(View.VISIBLE);
        home.setVisibility(View.INVISIBLE);
        collect.setVisibility(View.INVISIBLE);
        setting.setVisibility(View.INVISIBLE);
        cancelSearch.setVisibility(View.VISIBLE);
        searchPort.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses hideFragmentSelect. It is called when a portrait search is cancelled before any
     * results were shown.
     */
    private void showFragmentSelect() {
        home.setVisibility(View.VISIBLE);
        collect.setVisibility(View.VISIBLE);
        setting.setVisibility(View.VISIBLE);
        cancelSearch.setVisibility(View.INVISIBLE);
        searchPort.setVisibility(View.VISIBLE);
        mySearch.setVisibility(View.INVISIBLE);
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_region:
                // An inactive app shows the activation dialog instead of the region picker. The
                // picker gets the country list as a JSON extra.
                if (!ConfigManager.INSTANCE.isActive()) {
                    NetworkRadioActivity.getInstance().showActiveDialog();
                    return;
                }
                LogUtil.i(TAG, "click region_select");
                Intent intent = new Intent();
                intent.setClass(this, SelectRegionActivity.class);
                intent.putExtra("countryArrayList", new Gson().toJson(countryArrayList));
                LogUtil.i(TAG, "onClick: countryArrayList = " + countryArrayList);
                startActivity(intent);
                break;

            case R.id.tv_home:
                // Both indices must be set before switchContent. changeTitle styles the tabs from
                // lastClickItemIndex, and the TYPE_SWITCH_FRAGMENT message carries
                // nowShowItemIndex.
                lastClickItemIndex = 0;
                nowShowItemIndex = 0;
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                }
                switchContent(homeFragment);
                showInputAndSearch();
                showActivateHintInfo();
                break;

            case R.id.tv_collect:
                lastClickItemIndex = 1;
                nowShowItemIndex = 1;
                if (null == collectFragment) {
                    collectFragment = new CollectFragment();
                }
                switchContent(collectFragment);
                showInputAndSearch();
                hideActivateHintInfo();
                break;

            case R.id.tv_setting:
                LogUtil.i(TAG, "onClick: click setting!");
                lastClickItemIndex = 2;
                nowShowItemIndex = 2;
                if (null == settingFragment) {
                    settingFragment = new SettingFragment();
                }
                // The search controls are not hidden here. switchContent's TYPE_SWITCH_FRAGMENT
                // message with index 2 makes the receiver hide them, but only when the fragment
                // actually changes.
                switchContent(settingFragment);
                hideActivateHintInfo();
                break;

            case R.id.tv_main_page_activate_hint:
                LogUtil.i(TAG, "click activate_hint");
                // key_active_state defaults to 2. A value of 1 with non-zero begin and end times
                // shows the validity-period dialog with both dates in yyyy.MM.dd. Below API N the
                // ICU formatter is unavailable, so begin and end stay null.
                int activeState = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_active_state", 2);
                if (ConfigManager.INSTANCE.isActive()) {
                    long beginTime = SharedPreferenceUtil.getLong(AppLogicUtil.get(), "key_activate_begin_time", 0);
                    long endTime = SharedPreferenceUtil.getLong(AppLogicUtil.get(), "key_activate_end_time", 0);
                    if (activeState == 1 && beginTime != 0 && endTime != 0) {
                        SimpleDateFormat sdf = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
                        }
                        Date beginDate = new Date(beginTime);
                        Date endDate = new Date(endTime);
                        String begin = null;
                        String end = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            begin = sdf.format(beginDate);
                            end = sdf.format(endDate);
                        }
                        LogUtil.e(TAG, "initShowInfo: begin" + begin + " , end=" + end);
                        ActivateSuccessValidityPeriodNoCountdownDialog dialog = new ActivateSuccessValidityPeriodNoCountdownDialog(getInstance());
                        dialog.setValidityPeriod(begin, end);
                        dialog.show();
                    } else {
                        new ActivateSuccessNoCountdownDialog(getInstance()).show();
                    }
                } else {
                    showActiveDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showActivateHintInfo() {
        activateHint.setVisibility(View.VISIBLE);
        activateHintIcon.setVisibility(View.VISIBLE);
    }

    private void hideActivateHintInfo() {
        activateHint.setVisibility(View.INVISIBLE);
        activateHintIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * clearFocus is posted, but the keyboard is hidden right away through the decor view's token.
     * The later focus loss also runs the focus listener, which updates the clear icon.
     */
    private void hideSoftInput() {
        handler.post(() -> {
            //失去焦点
            search.clearFocus();

        });
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The input takes focus first, because InputMethodManager shows the keyboard only for a
     * focused view.
     */
    private void showSoftInput() {
        LogUtil.i(TAG, "showSoftInput: click!");
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            if (imm != null) {
                search.requestFocus();
                imm.showSoftInput(search, 0);
                LogUtil.i(TAG, "showSoftInput: imm != null");
            } else {
                LogUtil.i(TAG, "showSoftInput: imm == null");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * From home, the results fragment is shown (index 4) and the query is sent on ON_START. If the
     * fragment is already started, addObserver replays ON_START at once. The observer removes
     * itself, so each search sends exactly one message. From collect the query goes straight to
     * the collect search. From setting only the keyboard is hidden.
     */
    private void confirmSearch() {
        nowSearchText = search.getText().toString();
        hideSoftInput();
        if (lastClickItemIndex == 0) {
            nowShowItemIndex = 4;
            switchContent(searchResultFragment);
            hideTopTitle();
            showCancelSearch();
            hideActivateHintInfo();
            searchResultFragment.getLifecycle().addObserver(
                    new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_START) {
                                MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_GLOBAL_SEARCH, nowSearchText));
                                source.getLifecycle().removeObserver(this);
                            }
                        }
                    });
        } else if (lastClickItemIndex == 1) {
            nowShowItemIndex = 1;
            switchContent(collectFragment);
            LogUtil.i(TAG, "onStateChanged: lastClickItemIndex = 1");
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_COLLECT_SEARCH, nowSearchText));
        }
    }

    private void showCancelSearch() {
        cancelSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the cancel button and the keyboard; callers restore the header and the input
     * separately.
     */
    private void cancelGlobalSearch() {
        cancelSearch.setVisibility(View.INVISIBLE);
        hideSoftInput();
    }

    /**
     * The tabs and search icon use GONE, while the region icon stays INVISIBLE and keeps its
     * space.
     */
    private void hideTopTitle() {
        home.setVisibility(View.GONE);
        collect.setVisibility(View.GONE);
        setting.setVisibility(View.GONE);
        selectRegion.setVisibility(View.INVISIBLE);
        imgSearch.setVisibility(View.GONE);
    }

    private void showTopTitle() {
        home.setVisibility(View.VISIBLE);
        collect.setVisibility(View.VISIBLE);
        setting.setVisibility(View.VISIBLE);
        selectRegion.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing focus here also runs the search box's focus listener.
     */
    private void clearInputEditText() {
        search.setText("");
        search.getText().clear();
        search.clearFocus();
        clean.clearAnimation();
        clean.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the tab given by lastClickItemIndex and unstyles the other two. Any other value
     * leaves the styles untouched.
     */
    private void changeTitle() {
        if (lastClickItemIndex == 0) {
            home.setBackgroundResource(R.drawable.tv_selected_underline_style);
            TextViewCompat.setTextAppearance(home, R.style.tv_selected_font_style);

            collect.setBackgroundResource(R.drawable.tv_unselected_underline_style);
            TextViewCompat.setTextAppearance(collect, R.style.tv_unselected_font_style);

            setting.setBackgroundResource(R.drawable.tv_unselected_underline_style);
            TextViewCompat.setTextAppearance(setting, R.style.tv_unselected_font_style);
        } else if (lastClickItemIndex == 1) {
            collect.setBackgroundResource(R.drawable.tv_selected_underline_style);
            TextViewCompat.setTextAppearance(collect, R.style.tv_selected_font_style);

            home.setBackgroundResource(R.drawable.tv_unselected_underline_style);
            TextViewCompat.setTextAppearance(home, R.style.tv_unselected_font_style);

            setting.setBackgroundResource(R.drawable.tv_unselected_underline_style);
            TextViewCompat.setTextAppearance(setting, R.style.tv_unselected_font_style);
        } else if (lastClickItemIndex == 2) {
            setting.setBackgroundResource(R.drawable.tv_selected_underline_style);
            TextViewCompat.setTextAppearance(setting, R.style.tv_selected_font_style);

            collect.setBackgroundResource(R.drawable.tv_unselected_underline_style);
            TextViewCompat.setTextAppearance(collect, R.style.tv_unselected_font_style);

            home.setBackgroundResource(R.drawable.tv_unselected_underline_style);
            TextViewCompat.setTextAppearance(home, R.style.tv_unselected_font_style);
        }
    }

    /**
     * Adds all four fragments to the same container in one transaction and shows only the given
     * one. settingFragment, collectFragment and searchResultFragment must not be null here.
     */
    private void setDefaultFragment(Fragment fragment) {
        mFm = getSupportFragmentManager();
        FragmentTransaction transaction = mFm.beginTransaction();
        transaction.add(R.id.main_page_content, fragment);
        transaction.hide(fragment).add(R.id.main_page_content, settingFragment)
                .add(R.id.main_page_content, collectFragment)
                .add(R.id.main_page_content, searchResultFragment)
                .hide(settingFragment)
                .hide(collectFragment)
                .hide(searchResultFragment)
                .show(fragment)
                .commit();
        mContent = fragment;
    }

    /**
     * The tabs are always restyled. Only a real change sends TYPE_SWITCH_FRAGMENT with
     * nowShowItemIndex (callers set it first), hides the old fragment and adds or shows the new
     * one. Switching to the fragment already shown sends nothing.
     */
    public void switchContent(Fragment to) {
        changeTitle();
        if (mContent != to) {
            MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_SWITCH_FRAGMENT, nowShowItemIndex));
            FragmentTransaction transaction = mFm.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(mContent).add(R.id.main_page_content, to).commit();
            } else {
                transaction.hide(mContent).show(to).commit();
            }
            mContent = to;
        }
    }

    /**
     * Runs on a pool thread right after selectActivateCountry. It prefers the stored country's
     * index and falls back to the first entry. Example: a stored name matching entry 3 selects
     * get(3). With an empty list only the hint is updated.
     */
    private void doAfterInitCountryList() {
        if (!countryArrayList.isEmpty()) {
            RadioCountry country = null;
            if (checkLastClickCountryIsValidity(countryArrayList)) {
                if (lastClickCountryIndex != -1) {
                    country = countryArrayList.get(lastClickCountryIndex);
                }
            } else {
                country = countryArrayList.get(0);
            }
            SharedPreferenceUtil.putString(AppLogicUtil.get(), "key_click_country_info", country.toString());
            setSelectRegionIcon(country);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                RequestManager.getInstance().getTop30RadioList(country.getCountryName());
            }
        }
        setActivateHintResource();
    }

    /**
     * Stays -1 until a stored name matches; after that it keeps the last matched index.
     */
    private int lastClickCountryIndex = -1;

    /**
     * Returns true at the first entry whose name equals the stored one and records its index. An
     * empty stored name returns false without scanning.
     */
    private boolean checkLastClickCountryIsValidity(List<RadioCountry> countryArrayList) {
        String clickCountryName = SharedPreferenceUtil.getString(this, "key_click_country_name", "");
        if (TextUtils.isEmpty(clickCountryName)) {
            return false;
        }
        for (int i = 0; i < countryArrayList.size(); i++) {
            RadioCountry country = countryArrayList.get(i);
            if (country.getCountryName().equals(clickCountryName)) {
                LogUtil.i(TAG, "onCreateView: lastClickCountry countryInfo=" + country);
                lastClickCountryIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Without the super call the bundle stays empty, so no view or fragment state is restored on
     * recreation and onCreate builds everything again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private final MsgDispatcher.MsgReceiver netWorkRadioActivityReceiver = new MsgDispatcher.MsgReceiver() {

        @Override
        public void receive(MsgDispatcher.MsgData msgData) {
            switch (msgData.type) {
                case MsgDispatcher.MsgData.TYPE_SWITCH_FRAGMENT:
                    // shownItemIndex 0 clears the input, 2 also hides the search controls, and other
                    // values are ignored. The work is posted because receive may run off the main
                    // thread.
                    int shownItemIndex = (int) msgData.data;
                    if (shownItemIndex == 0) {
                        handler.post(() -> {
                            clearInputEditText();
                        });
                    } else if (shownItemIndex == 2) {
                        handler.post(() -> {
                            clearInputEditText();
                            hideInputAndSearch();
                        });
                    }
                    break;

                // Loads the country list on the receiving thread, switches the hint to not
                // activated and caches the stored state.
                case MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_UN_ACTIVATE:
                    LogUtil.e(TAG, "receive: TYPE_QUERY_ACTIVATE_STATE_IS_UN_ACTIVATE");
                    selectActivateCountry();
                    setUnActivateHintResource();
                    activateStatus = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_active_state", 2);
                    break;

                // A failed query still loads the list so the region icon can be set, but leaves
                // the hint as it is.
                case MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_FAILED:
                    LogUtil.e(TAG, "receive: TYPE_QUERY_ACTIVATE_STATE_IS_FAILED");
                    selectActivateCountry();
                    break;

                case MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE:
                    LogUtil.i(TAG, "receive:TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE");
                    // The database work runs on the pool. activateStatus is read at once from
                    // preferences and does not wait for that task.
                    ThreadPoolManager.getInstance().execute(() -> {
                        selectActivateCountry();
                        doAfterInitCountryList();
                    });
                    activateStatus = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_active_state", 2);
                    break;

                case MsgDispatcher.MsgData.TYPE_ACTIVATE_SUCCESS:
                    LogUtil.i(TAG, "receive:TYPE_ACTIVATE_SUCCESS");
                    ThreadPoolManager.getInstance().execute(() -> {
                        selectActivateCountry();
                        doAfterInitCountryList();
                        // The media browser is created on the UI thread now that isActive can be
                        // true. The init flag keeps it from connecting twice.
                        AppLogicUtil.runOnUiGround(() -> initMediaBrowserCompat());
                    });
                    break;

                case MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE:
                    showActiveDialog();
                    break;

                case MsgDispatcher.MsgData.TYPE_CLICK_ONE_COUNTRY:
                    // The data is a RadioCountry serialized as JSON.
                    RadioCountry radioCountryInfo = new Gson().fromJson(msgData.data.toString(), RadioCountry.class);
                    LogUtil.e(TAG, "receive: type=26 ,radioCountryInfo:" + radioCountryInfo);
                    setSelectRegionIcon(radioCountryInfo);
                    break;

                case MsgDispatcher.MsgData.TYPE_SHOW_CONFIRM_USER_PRIVACY_AGREEMENT:
                    new UserPrivacyAgreementConfirmDialog(NetworkRadioActivity.getInstance()).show();
                    break;

                // Cancels both the pending "please wait" runnable and a toast that is already
                // showing.
                case MsgDispatcher.MsgData.TYPE_REMOVE_MINI_PLAYER_TOAST:
                    if (MiniPlayerFloatView.handler != null) {
                        MiniPlayerFloatView.handler.removeCallbacks(MiniPlayerFloatView.toastRunnable);
                    }//remove plz waiting toast
                    SelfDefineToast.cancelToast(AppLogicUtil.get().getString(R.string.str_opening_please_waiting));
                    break;

                // Picks the icon again from the current list and the stored name.
                case MsgDispatcher.MsgData.TYPE_COUNTRY_INFO_READY_SUCCESS:
                    setSelectRegionIcon();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The receiver is removed first so no later message touches this activity. Play list type and
     * position are reset in storage, the closed-state broadcast is sent, the receivers are
     * released and the browser is disconnected before super runs.
     */
    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy : NetworkRadioActivity");
        MsgDispatcher.getInstance().removeMsgReceiver(netWorkRadioActivityReceiver);
        isStarted = false;
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", HomeFragment.RECENTLY);
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", 0);
        LogUtil.e(TAG, "onActivityDestroyed: change play list type = recently");
        sendAdapterRadioIsDestroyed();
        unregisterHomeKeyReceiver();
        SoftInputUtil.INSTANCE.unregisterKeyboardListener(getWindow());
        if (mMediaBrowserCompat != null) {
            mMediaBrowserCompat.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Announces the open state and clears any pending "please wait" toast.
     * key_click_mini_player_un_active is a one-shot flag: it posts TYPE_USER_IS_NOT_ACTIVATE,
     * whose receiver shows the activation dialog, and is then reset so it fires once.
     */
    @Override
    protected void onStart() {
        LogUtil.i(TAG, "onStart: Init NetworkRadioActivity");
        sendAdapterRadioIsStarted();
        if (MiniPlayerFloatView.handler != null) {
            MiniPlayerFloatView.handler.removeCallbacks(MiniPlayerFloatView.toastRunnable);
        }//remove plz waiting toast
        boolean isUnActive = SharedPreferenceUtil.getBoolean(this, "key_click_mini_player_un_active", false);
        LogUtil.i(TAG, "onStart: isUnActive=" + isUnActive);
        if (isUnActive) {
            AppLogicUtil.runOnUiGround(
                    () -> MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_USER_IS_NOT_ACTIVATE, "")), 0);
            SharedPreferenceUtil.putBoolean(this, "key_click_mini_player_un_active", false);
        }
        SelfDefineToast.cancelToast(AppLogicUtil.get().getString(R.string.str_opening_please_waiting));
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "onStop: NetworkRadioActivity");
        super.onStop();
    }

    /**
     * 软输入法收起
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event still goes to super, so touches reach the
        // views as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKeyboard(ev, getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Works only when the focused view is an EditText. It builds the view's box from its window
     * location and hides the keyboard when the touch lands outside. Example: left 100, top 50,
     * width 300, height 40 gives right 400 and bottom 90; a touch at raw x 420 is outside and
     * closes the keyboard.
     */
    public static void hideSoftKeyboard(MotionEvent event, View view) {
        try {
            if (view instanceof EditText) {
                int[] location = new int[]{0, 0};
                view.getLocationInWindow(location);
                int left = location[0], top = location[1], right = left
                        + view.getWidth(), bootom = top + view.getHeight();
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getY() < top || event.getRawY() > bootom) {
                    try {
                        IBinder token = view.getWindowToken();
                        InputMethodManager inputMethodManager = (InputMethodManager) AppLogicUtil.get()
                                .getSystemService(
                                        INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(token,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back opens the exit confirmation and consumes the key, so the default back handling never
     * finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ConfirmExitAppDialog(this).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean getIsStarted() {
        return isStarted;
    }

    private PermissionManager permissionManager;
    /**
     * Created on first use by showActiveDialog and reused afterwards.
     */
    private ActivateDialog activateDialog;
    private HomeFragment homeFragment = null;
    private SearchResultFragment searchResultFragment = null;
    private CollectFragment collectFragment = null;
    private SettingFragment settingFragment = null;
    private TextView home;
    private TextView collect;
    private TextView setting;
    /**
     * Tab the user last picked: 0 home, 1 collect, 2 setting. Cancel search and confirmSearch
     * return to or act on this tab.
     */
    private int lastClickItemIndex = 0;
    /**
     * What the container shows: the tab indices plus 4 for search results. switchContent sends it
     * in TYPE_SWITCH_FRAGMENT.
     */
    private int nowShowItemIndex = 0;
    /**
     * Captured by confirmSearch so the lifecycle observer sends the query as it was when the
     * search was confirmed.
     */
    private String nowSearchText = "";
    private ImageView selectRegion;
    private View searchPort;
    private View imgSearch;
    private View mySearch;
    private EditText search;
    private ImageView clean;

    /**
     * Posted so it can be called from any thread. A single dialog is reused and is not shown again
     * while it is already showing.
     */
    public void showActiveDialog() {
        handler.post(() -> {
            if (activateDialog == null) {
                activateDialog = new ActivateDialog(this);
            }
            if (!activateDialog.isShowing()) {
                activateDialog.show();
                LogUtil.e(TAG, "showActiveDialog: true");
            }
        });
    }

    /**
     * Replaces the stored intent so later getIntent calls see the newest launch; a null intent is
     * ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    /**
     * Static nested class, so it keeps no reference to the activity. It sets the shared flag when
     * a close-system-dialogs broadcast has reason "homekey"; it never clears it, which is left to
     * setKeyHomeState.
     */
    private static class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The registered filter admits only this action, so getAction is not null here.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        keyHomeState = true;
                    }
                }
            }
        }
    }

    /**
     * Volatile because the receiver writes it and other classes read or reset it through the
     * static accessors.
     */
    private static volatile boolean keyHomeState = false;
    private HomeKeyEventBroadCastReceiver mHomeKeyReceiver;

    private void registerHomeKeyReceiver() {
        LogUtil.i(TAG, "registerHomeKeyReceiver: success");
        mHomeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Registered at runtime in onCreate. unregisterHomeKeyReceiver releases it and ignores a
        // failure if it is already gone.
        registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver() {
        if (null != mHomeKeyReceiver) {
            try {
                unregisterReceiver(mHomeKeyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Forwards only results whose request code matches PermissionManager's. permissionManager is
     * set only in onCreate's targetSdk-M branch, and the NullPointerException catch covers any
     * other path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (requestCode == PermissionManager.getInstance().getRequestCode()) {
                try {
                    permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isKeyHomeState() {
        return keyHomeState;
    }

    public static void setKeyHomeState(boolean keyHomeState) {
        NetworkRadioActivity.keyHomeState = keyHomeState;
    }

    /**
     * Broadcasts a fixed action with key_type 2000 and an extras bundle holding action "app.open"
     * and state true. The destroy variant below sends state false.
     */
    private void sendAdapterRadioIsStarted() {
        Intent smartAdapterIntent = new Intent();
        smartAdapterIntent.setAction("com.lorrarix.smartadapter.recv");
        Bundle smartAdapterDataBundle = new Bundle();
        int smartAdapterType = 2000;
        String smartAdapterDataBundleAction = "app.open";
        boolean smartAdapterDataBundleState = true;
        smartAdapterIntent.putExtra("key_type", smartAdapterType);
        smartAdapterDataBundle.putString("action", smartAdapterDataBundleAction);
        smartAdapterDataBundle.putBoolean("state", smartAdapterDataBundleState);
        smartAdapterIntent.putExtras(smartAdapterDataBundle);
        sendBroadcast(smartAdapterIntent);
        LogUtil.i(TAG, "sendAdapterRadioIsStarted: success");
    }

    private void sendAdapterRadioIsDestroyed() {
        Intent smartAdapterIntent = new Intent();
        smartAdapterIntent.setAction("com.lorrarix.smartadapter.recv");
        Bundle smartAdapterDataBundle = new Bundle();
        int smartAdapterType = 2000;
        String smartAdapterDataBundleAction = "app.open";
        boolean smartAdapterDataBundleState = false;
        smartAdapterIntent.putExtra("key_type", smartAdapterType);
        smartAdapterDataBundle.putString("action", smartAdapterDataBundleAction);
        smartAdapterDataBundle.putBoolean("state", smartAdapterDataBundleState);
        smartAdapterIntent.putExtras(smartAdapterDataBundle);
        // Sent through the application context because it runs while this activity is being
        // destroyed.
        AppLogicUtil.get().sendBroadcast(smartAdapterIntent);
        LogUtil.i(TAG, "sendAdapterRadioIsDestroyed: success");
    }
}
