/*
 * Runs a floating mini radio player as a Service. onCreate builds overlay window parameters and
 * inflates the view, but the view is only added to the window manager when a show message arrives
 * through MsgDispatcher. The view switches between an expanded main part with play, previous, next
 * and favorite buttons and a collapsed logo tab on the left or right, and taps, drags and the show
 * and expand paths start a delayTime countdown that collapses it back to the side it last snapped
 * to. radioArrayList and position hold the current play list and index; they are refilled from
 * recently played radios or HomeFragment's list and drive PlayRadioManager, DataOperateManager and
 * the shown logo and name. Drags move layoutParams directly and snap to the nearer screen edge on
 * release, and x, y and side are kept in SharedPreferences so the next onCreate restores them.
 */
package com.pelvador.radio.floatview;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.component.RoundImageView;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.player.PlayRadioManager;
import com.pelvador.radio.utils.FastBlur;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SelfDefineToast;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;
import com.lorrarix.util.NetworkUtil;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  迷你小播放器
 *
 */
public class MiniPlayerFloatView extends Service {

    private static final String TAG = "MiniPlayerFloatView";
    private WindowManager windowManager;
    /**
     * Single LayoutParams instance shared by every resize, drag and snap; each path mutates it and
     * then pushes it with updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Last raw touch coordinates, written by both touch listeners; MiniPlayerOnTouch treats 0 as
     * "no start point yet".
     */
    private float lastX, lastY;
    private View floating_window = null;

    private View previousBtn;
    private View playBtn;
    private View nextBtn;
    private View favoriteBtn;
    private ImageView floatingRadioLogo;
    private TextView floatingRadioName;
    /**
     * 隐藏时长
     */
    private final int delayTime = 6000;
    /**
     * 播放状态
     */
    private boolean  playState = false;
    /**
     * 收藏状态
     */
    private boolean  favoriteState = false;

    /**
     * Index of the current radio in radioArrayList. It is set from key_radio_play_position in
     * onStartCommand and findPlayingRadio and by channel switches, and readers check it against
     * the list size before use.
     */
    private int position;
    /**
     * Current play list, cleared and refilled as a whole by onStartCommand and findPlayingRadio
     * and passed as-is to PlayRadioManager.play together with position.
     */
    private final CopyOnWriteArrayList<Radio> radioArrayList = new CopyOnWriteArrayList<>();

    /**
     * Static so the static runnables can reach it. It is created in onCreate on the thread running
     * it, so posted work runs on that thread's looper, and view updates from other methods go
     * through it.
     */
    public static Handler handler;
    /**
     * Left bound used by the drag clamps in FloatingOnTouchListener; with 0 the horizontal range
     * is 0 to screenWidth.
     */
    private final int hideSize = 0;
    /**
     * 左边logo部分
     */
    private View leftPart;
    /**
     * Logo inside the collapsed left tab, loaded alongside the main logo in setPlayRadioInfo.
     */
    private RoundImageView leftLogo;
    /**
     * 中间主要部分
     */
    private View mainPart;
    /**
     * 右边logo部分
     */
    private View rightPart;
    /**
     * Logo inside the collapsed right tab, loaded the same way as leftLogo.
     */
    private RoundImageView rightLogo;
    /**
     * 带move，捕获move 不处理点击事件
     */
    private static boolean isMove = false;

    /**
     * Set from the start intent's clickKeyHomeState extra and from NetworkRadioActivity. While it
     * is true, tapping the name also posts toastRunnable; calculateKeyHomeTimeRunnable clears it
     * 5000 ms after a start that set it.
     */
    private static boolean clickKeyHomeState = false;

    /**
     * 是否显示左边部分，否显示右边部分
     */
    private boolean showLeft = true;

    /**
     * Posted 5000 ms after onStartCommand receives clickKeyHomeState true, so the flag lasts only
     * that long unless toastRunnable or a new start clears it first.
     */
    private static final Runnable calculateKeyHomeTimeRunnable = () -> {
        clickKeyHomeState = false;
    };
    /**
     * Posted 500 ms after the name is tapped while clickKeyHomeState is true. It shows a wait
     * toast, resets the home-key flag here and in NetworkRadioActivity, and cancels the pending
     * 5000 ms reset. It uses the static handler, so it can only run after onCreate.
     */
    public static final Runnable toastRunnable = () -> {
        SelfDefineToast.showToast(AppLogicUtil.get(), AppLogicUtil.get().getString(R.string.str_opening_please_waiting), Toast.LENGTH_LONG);
        NetworkRadioActivity.setKeyHomeState(false);
        clickKeyHomeState = false;
        handler.removeCallbacks(calculateKeyHomeTimeRunnable);
    };

    @Override
    public void onCreate() {
        // The callback returns false, so messages fall through to default handling; the handler is
        // only used for post and postDelayed.
        handler = new Handler(msg -> false);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The overlay window type is chosen by the app's target SDK, not by the device version.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // A format with an alpha channel, so translucent pixels such as the faded logo are
        // composited with what lies behind the window.
        layoutParams.format = PixelFormat.RGBA_8888;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, which is
        // what the drag and snap arithmetic assumes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable, so key input stays with the app underneath; not touch modal, so touches
        // outside the small window pass through to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Starts at the collapsed tab size; restoreMiniPlayerSize switches to x335 by y120 when
        // the main part is shown.
        layoutParams.width = (int) AppLogicUtil.get().getResources().getDimension(R.dimen.x40);
        layoutParams.height = (int) AppLogicUtil.get().getResources().getDimension(R.dimen.y80);
        // Restores the last snapped position, defaulting to x 0 and y 50 on first run; the keys
        // are written on every drag release and by reAlignToEdge.
        layoutParams.x = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_mini_player_position_x", 0);
        layoutParams.y = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_mini_player_position_y", 50);

        // Registered before the views exist; the window is only attached later, when
        // TYPE_SHOW_MINI_PLAYER reaches openRadioFloatView.
        MsgDispatcher.getInstance().addMsgReceiver(radioFloatViewReceiver);
        initView();
        LogUtil.d(TAG, "onCreate");
    }

    /**
     * 初始化按钮
     */
    private void initPlayBtn() {

        // The play button also carries MiniPlayerOnTouch, so dragging from it moves the window,
        // and once a move was detected the release swallows the click.
        playBtn = floating_window.findViewById(R.id.floating_radio_btn);
        previousBtn = floating_window.findViewById(R.id.previous_btn);
        nextBtn = floating_window.findViewById(R.id.next_btn);
        favoriteBtn = floating_window.findViewById(R.id.favorite_btn);
        playBtn.setOnClickListener(view -> {
            // Each button tap restarts the collapse countdown, so the expanded view stays open for
            // delayTime after the last interaction.
            hideMainPart(showLeft, delayTime);
            // When the product is inactive, each button opens NetworkRadioActivity with its own
            // number (1 to 4 here), which only appears in the log.
            if (!ConfigManager.INSTANCE.isActive()) {
                //产品未激活
                openNetworkRadioActivity(1);
                return;
            }
            // Rejects an empty list or a stale index, e.g. size 3 with position 3.
            if (radioArrayList.size() == 0 || radioArrayList.size() <= position) {
                AppLogicUtil.runOnBackGround(() -> {
                    SelfDefineToast.showToast(
                            AppLogicUtil.get(),
                            AppLogicUtil.get().getString(R.string.str_no_station_currently_selected),
                            Toast.LENGTH_SHORT
                    );
                });
                return;
            }
            // Toggle. While playing, a tap pauses and shows the pause drawable; otherwise it plays
            // radioArrayList from position. key_mini_player_play_btn_state is saved as 1 for
            // playing and 0 for paused, the same values the message receiver writes.
            if (playState) {
                //当前是播放操作 改为暂停按钮
                playBtn.setBackgroundResource(R.drawable.mini_player_pause_btn);
                playState = false;
                PlayRadioManager.getInstance().pause();
                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_play_btn_state", 0);
            } else {
                //当前是暂停操作 改为播放按钮
                playBtn.setBackgroundResource(R.drawable.mini_player_play_btn);
                playState = true;
                PlayRadioManager.getInstance().play(radioArrayList, position);
                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_play_btn_state", 1);
            }
        });
        playBtn.setOnTouchListener(new MiniPlayerOnTouch());

        // Previous and next pass the field position; the channel methods compute the new index,
        // store it in the field and persist it.
        previousBtn.setOnClickListener(view -> {
            hideMainPart(showLeft, delayTime);
            if (!ConfigManager.INSTANCE.isActive()) {
                //产品未激活
                openNetworkRadioActivity(2);
                return;
            }
            previousChannel(radioArrayList, position);
        });
        nextBtn.setOnClickListener(view -> {
            hideMainPart(showLeft, delayTime);
            if (!ConfigManager.INSTANCE.isActive()) {
                //产品未激活
                openNetworkRadioActivity(3);
                return;
            }
            nextChannel(radioArrayList, position);
        });

        // Toggles the favorite for the selected radio. Cancelling identifies it by URL only,
        // adding stores the whole Radio, and favoriteState is flipped locally without waiting for
        // checkRadioIsFavorite.
        favoriteBtn.setOnClickListener(view -> {
            hideMainPart(showLeft, delayTime);
            if (!ConfigManager.INSTANCE.isActive()) {
                //产品未激活
                openNetworkRadioActivity(4);
                return;
            }
            if (radioArrayList.size() == 0 || radioArrayList.size() <= position) {
                AppLogicUtil.runOnBackGround(() -> {
                    SelfDefineToast.showToast(AppLogicUtil.get(),
                            AppLogicUtil.get().getString(R.string.str_no_station_currently_selected),
                            Toast.LENGTH_SHORT);
                });
                return;
            }

            if (favoriteState) {
                // 取消收藏
                 //设置界面按钮
                favoriteBtn.setBackgroundResource(R.drawable.mini_player_un_favorite_btn);
                favoriteState = false;
                DataOperateManager.getInstance().cancelCollect(radioArrayList.get(position).getUrl());
            } else {
                // 收藏
                 //设置界面按钮
                favoriteBtn.setBackgroundResource(R.drawable.mini_player_favorite_btn);
                favoriteState = true;
                DataOperateManager.getInstance().confirmCollect(radioArrayList.get(position));
            }
        });
    }

    /**
     * 检测播放状态 修改图标
     */
    private void checkPlayState() {
        // Maps playState onto the button: the play drawable while playing, the pause drawable
        // otherwise. The click handler and the message receiver use the same mapping.
        if (playState){
            playBtn.setBackgroundResource(R.drawable.mini_player_play_btn);
        } else {
            playBtn.setBackgroundResource(R.drawable.mini_player_pause_btn);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancels any earlier 5000 ms reset, so a repeated start gets a fresh window for the
        // home-key flag.
        handler.removeCallbacks(calculateKeyHomeTimeRunnable);
        boolean playState = intent.getBooleanExtra("radioPlayState", false);
        int position = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0);
        clickKeyHomeState = intent.getBooleanExtra("clickKeyHomeState", false);

        // The locals playState and position shadow the fields until they are copied in below,
        // after the list is rebuilt, so this log prints the field's previous position.
        LogUtil.i(TAG, "openMiniPlayer " + "onStartCommand: pos=" + this.position + ",clickKeyHomeState=" + clickKeyHomeState);
        if (clickKeyHomeState) {
            handler.postDelayed(calculateKeyHomeTimeRunnable, 5000);
        }
        // 自己查
        ArrayList<Radio> list = DataOperateManager.getInstance().selectRecentlyPlayedRadio();
        if(!list.isEmpty()){
            radioArrayList.clear();
            radioArrayList.addAll(list);
            for (int i = 0; i < radioArrayList.size(); i++) {
                LogUtil.i(TAG, "onStartCommand: i = " + i + "," + radioArrayList.get(i).getAudioName());
            }
        } else {
        radioArrayList.clear();
        radioArrayList.addAll(DataOperateManager.getInstance().selectRecentlyPlayedRadio());
        }
        this.playState = playState;
        this.position = position;
        // With an empty list, the main logo falls back to the default background faded by
        // getTransAlphaBitmap at 120, and both side tabs show the plain default.
        if (!radioArrayList.isEmpty()) {
            setPlayRadioInfo(radioArrayList, position);
        } else {
            //收听列表为空 设置默认图标
            floatingRadioLogo.setImageBitmap(getTransAlphaBitmap(((BitmapDrawable) AppLogicUtil.getResources().getDrawable(R.drawable.mini_player_default_background)).getBitmap(), 120f));
            leftLogo.setImageDrawable(AppLogicUtil.getResources().getDrawable(R.drawable.mini_player_default_background));
            rightLogo.setImageDrawable(AppLogicUtil.getResources().getDrawable(R.drawable.mini_player_default_background));
        }

        // START_NOT_STICKY: after the system kills the service it is not recreated unless start
        // intents are pending.
        return Service.START_NOT_STICKY;
    }

    public void showFloatView() {
        // Only toggles visibility. The view must already be added via openRadioFloatView, which
        // the show message handler calls first.
        AppLogicUtil.runOnUiGround(() -> {
            floating_window.setVisibility(View.VISIBLE);
        });
    }

    public void hideFloatView() {
        AppLogicUtil.runOnUiGround(() -> {
            floating_window.setVisibility(View.GONE);
        });
    }

    private void initView() {
        // Inflated with the application context and no parent. FloatingOnTouchListener on the root
        // handles drags that start outside the child views.
        floating_window = View.inflate(AppLogicUtil.get(), R.layout.win_float_view, null);
        floating_window.setOnTouchListener(new FloatingOnTouchListener());

        floatingRadioLogo = floating_window.findViewById(R.id.mini_player_radio_logo);
        // A logo click only logs; FloatingOnClickListener acts on the name.
        floatingRadioLogo.setOnClickListener(new FloatingOnClickListener());

        floatingRadioName = floating_window.findViewById(R.id.mini_player_radio_name);
        floatingRadioName.setOnClickListener(new FloatingOnClickListener());

        mainPart = floating_window.findViewById(R.id.mini_player_main_part);
        leftPart = floating_window.findViewById(R.id.mini_player_radio_left_logo_part);
        // Tapping either collapsed tab expands the main part, which then schedules its own
        // collapse.
        leftPart.setOnClickListener(view -> showMainPart());
        leftLogo = floating_window.findViewById(R.id.mini_player_radio_left_logo);
        rightPart = floating_window.findViewById(R.id.mini_player_radio_right_logo_part);
        rightPart.setOnClickListener(view -> showMainPart());
        rightLogo = floating_window.findViewById(R.id.mini_player_radio_right_logo);

        // The name both drags the window and, when no move was detected, opens the app through its
        // click listener.
        floatingRadioName.setOnTouchListener(new MiniPlayerOnTouch());

        initPlayBtn();
    }

    /**
     * true adds the window, false removes it. WindowManager throws IllegalStateException when the
     * view is already added and IllegalArgumentException when removing a view that is not
     * attached; both are caught, so repeated show messages do not crash. Afterwards it always
     * collapses to the remembered side and redraws the play button.
     */
    public void openRadioFloatView(boolean showFloatView) {
        if (windowManager != null && floating_window != null) {
            LogUtil.d(TAG, "openRadioFloatView addView showFloatView = " + showFloatView);
            try {
                if (showFloatView) {
                    windowManager.addView(floating_window, layoutParams);
                } else {
                    windowManager.removeView(floating_window);
                }
            } catch (IllegalStateException  | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Delay 0 collapses at once, so the window appears as the tab on the side saved by the
        // last snap.
        showLeft = SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_mini_player_last_show_side", true);
        hideMainPart(showLeft, 0);
        checkPlayState();
    }

    /**
     * Refreshes state before showing or hiding. playState comes from PlayRadioManager and is left
     * unchanged if that call throws UndeclaredThrowableException; the list and position come from
     * findPlayingRadio and the home-key flag from NetworkRadioActivity. The UI is only updated
     * when a radio is found.
     */
    private void updateMiniPlayerFloatView() {
        try {
            playState = PlayRadioManager.getInstance().checkIsPlaying();
        } catch (UndeclaredThrowableException e) {
            e.printStackTrace();
        }
        Radio playRadio = findPlayingRadio();
        clickKeyHomeState = NetworkRadioActivity.isKeyHomeState();
        if (playRadio != null) {
            setPlayRadioInfo(playRadio);
        }
    }

    // 【同步UI修改】
    private Radio findPlayingRadio() {
        // Replaces radioArrayList with HomeFragment's list and reloads position from preferences.
        // It then picks the radio at position and, if PlayRadioManager reports a current URL,
        // overrides it with the first radio whose URL equals it. Example: list [A, B, C], saved
        // position 0, current URL is C's: returns C while position stays 0.
        List<Radio> radioPlayList = HomeFragment.getInstance().getRadioPlayList();
        LogUtil.i(TAG, "findPlayingRadio: radioArrayList size = " + radioPlayList.size());
        radioArrayList.clear();
        radioArrayList.addAll(radioPlayList);
        position = SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_radio_play_position", 0);
        LogUtil.i(TAG, "findPlayingRadio: position = " + position + ", radio = "
                + (position >= 0 && position < radioArrayList.size() ? radioArrayList.get(position) : null));
        Radio playRadio = null;
        // An out-of-range position leaves playRadio null unless the URL match below finds a radio.
        if (!radioPlayList.isEmpty() && radioPlayList.size() > position) {
            playRadio = radioPlayList.get(position);
        }
        String nowUseUrl = PlayRadioManager.getInstance().getNowUseUrl();
        // With no current URL there is nothing to match, so the index-based pick stands.
        if (nowUseUrl == null) {
            return playRadio;
        }
        for (Radio radio : radioPlayList) {
            if (radio.getUrl().equals(nowUseUrl)) {
                playRadio = radio;
                break;
            }
        }
        return playRadio;
    }

    /**
     * 隐藏主要部分
     *
     * @param showLeft       显示左侧部分，否则显示右侧部分
     * @param duration        延迟时间
     */
    private void hideMainPart(boolean showLeft, int duration) {
        LogUtil.e(TAG, "hideMainPart: showLeft=" + showLeft);
        // Removing before posting keeps at most one pending collapse for that side, so every call
        // restarts the countdown. Only the chosen side's runnable is cancelled here.
        if (showLeft) {
            handler.removeCallbacks(showLeftPart);
            handler.postDelayed(showLeftPart, duration);
        } else {
            handler.removeCallbacks(showRightPart);
            handler.postDelayed(showRightPart, duration);
        }
    }

    /**
     * Runs from hideMainPart's delayed post and posts once more, so the views change on a later
     * pass of the handler's queue. It hides the main part and the right tab, then shrinks the
     * window onto the left edge.
     */
    Runnable showLeftPart = () -> {
        handler.post(() -> {
            mainPart.setVisibility(View.GONE);
            rightPart.setVisibility(View.GONE);
            leftPart.setVisibility(View.VISIBLE);
            shrinkMiniPlayerSize(true);
        });
    };
    /**
     * Mirror of showLeftPart for the right edge.
     */
    Runnable showRightPart = () -> {
        handler.post(() -> {
            mainPart.setVisibility(View.GONE);
            leftPart.setVisibility(View.GONE);
            rightPart.setVisibility(View.VISIBLE);
            shrinkMiniPlayerSize(false);
        });
    };

    /**
     * 显示主要部分
     */
    private void showMainPart() {
        LogUtil.e(TAG, "showMainPart");
        // Expands the window and schedules the collapse in the same posted block, so an expanded
        // player with no further input closes after delayTime.
        handler.post(() -> {
            mainPart.setVisibility(View.VISIBLE);
            rightPart.setVisibility(View.GONE);
            leftPart.setVisibility(View.GONE);
            restoreMiniPlayerSize();
            hideMainPart(showLeft, delayTime);
        });
    }

    /**
     * 恢复正常大小
     */
    private void restoreMiniPlayerSize() {
        // Expanded size is x335 by y120, against x40 by y80 when collapsed.
        layoutParams.width = (int) AppLogicUtil.get().getResources().getDimension(R.dimen.x335);
        layoutParams.height = (int) AppLogicUtil.get().getResources().getDimension(R.dimen.y120);
        // Moves up 20 px when expanding. shrinkMiniPlayerSize adds the 20 back only when it sees
        // the expanded width, so y returns to its old value. Example: y 50 becomes 30 on expand
        // and 50 again on collapse.
        layoutParams.y -= 20;//恢复大的，向上跳动
        windowManager.updateViewLayout(floating_window, layoutParams);
        LogUtil.i(TAG, "restoreMiniPlayerSize: 恢复size");
    }

    /**
     * 监听配置改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen width changes on rotation, so the saved x may no longer sit on an edge.
        super.onConfigurationChanged(newConfig);
        // 配置改变后重新贴边
        if (floating_window != null && windowManager != null) {
            reAlignToEdge();
        }
    }

    /**
     * 悬浮窗主动贴边
     */
    private void reAlignToEdge() {
        // Skips when the view is not attached, since updateViewLayout needs an attached view.
        if (floating_window == null || !floating_window.isAttachedToWindow()) {
            LogUtil.w(TAG, "reAlignToEdge floating_window null? : " + (floating_window == null) + "isAttachedToWindow?: " + !floating_window.isAttachedToWindow());
            return;
        }

        // Same center rule as a drag release. Example: screen 1000, width 200, x 450 gives center
        // 550 > 500, so x becomes 800 and the right side is used.
        int screenWidth = screenWidth();
        int viewWidth = layoutParams.width;
        // 取控件中心作为判边基准，避免只用左上角导致误判
        int centerX = layoutParams.x + viewWidth / 2;
        if (centerX > screenWidth / 2) {
            // 贴右边
            layoutParams.x = screenWidth - viewWidth;
            showLeft = false;
        } else {
            // 贴左边
            layoutParams.x = 0;
            showLeft = true;
        }

        // Y轴无需处理（用户可自行拖动上下）

        // 持久化贴边结果
        SharedPreferenceUtil.putInt(this, "key_mini_player_position_x", layoutParams.x);
        // Only x and the side are saved here; y keeps the value from the last drag.
        SharedPreferenceUtil.putBoolean(this, "key_mini_player_last_show_side", showLeft);

        // 更新悬浮窗布局
        try {
            // Failures are logged and swallowed, leaving the new values in layoutParams for the
            // next update.
            windowManager.updateViewLayout(floating_window, layoutParams);
            LogUtil.d(TAG, "reAlignToEdge: 主动贴边完成，x=" + layoutParams.x + ", 屏幕宽度=" + screenWidth);
        } catch (Exception e) {
            LogUtil.e(TAG, "reAlignToEdge: 更新布局失败", e);
        }
    }

    /**
     * 更新为缩小后的尺寸
     *
     * @param showLeft 贴左边，否则贴右边
     */
    private void shrinkMiniPlayerSize(boolean showLeft) {
        // The collapse runnables can fire while the view is not attached, and updateViewLayout
        // needs it attached, so they stop here.
        if (floating_window == null || !floating_window.isAttachedToWindow()) {
            LogUtil.e(TAG, "shrinkMiniPlayerSize: floating_window未就绪，不执行缩小");
            return;
        }
        // Compared before the width is reset, so the 20 px offset is undone only once per expand,
        // even if collapse runs twice in a row.
        boolean wasExpanded = layoutParams.width != (int) AppLogicUtil.get().getResources().getDimension(R.dimen.x40);
        layoutParams.width = (int) AppLogicUtil.get().getResources().getDimension(R.dimen.x40);
        layoutParams.height = (int) AppLogicUtil.get().getResources().getDimension(R.dimen.y80);
        if (showLeft) {
            layoutParams.x = 0;
        } else {
            // Right edge: x is the screen width minus the collapsed width, so the tab's right side
            // touches the edge.
            layoutParams.x = screenWidth() - layoutParams.width;
        }
        if (wasExpanded) {
            layoutParams.y += 20;//恢复大的，向上跳动后进行恢复
        }
        windowManager.updateViewLayout(floating_window, layoutParams);
        LogUtil.i(TAG, "restoreMiniPlayerSize: 缩小size");
    }

    // ------------------------------------------------------------消息通讯------------------------------------------------------------

    MsgDispatcher.MsgReceiver  radioFloatViewReceiver = new MsgDispatcher.MsgReceiver () {
        // Called by MsgDispatcher on the sending thread. State messages post view changes to
        // handler but write the button preference at once. Control commands run right here, and
        // when the product is inactive each opens NetworkRadioActivity with its own number (5 to
        // 9).
        @Override
        public void receive(MsgDispatcher.MsgData msgData) {
            LogUtil.i(TAG, "receive: msg type = " + msgData.type);
            if (msgData.type == MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PLAYING) {
                // 播放中
                handler.post(() -> {
                    playBtn.setBackgroundResource(R.drawable.mini_player_play_btn);
                    playState = true;
                });
                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_play_btn_state", 1);
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_UPDATE_PLAY_STATE_PAUSE) {
                // 已暂停
                handler.post(() -> {
                    playBtn.setBackgroundResource(R.drawable.mini_player_pause_btn);
                    playState = false;
                });
                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_play_btn_state", 0);
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_NEXT_RADIO) {
                LogUtil.d(TAG, "receive: next channel");
                if (!ConfigManager.INSTANCE.isActive()) {
                    //产品未激活
                    openNetworkRadioActivity(5);
                    return;
                }
                nextChannel(radioArrayList, position);
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PREVIOUS_RADIO) {
                LogUtil.d(TAG, "receive: previous channel");
                if (!ConfigManager.INSTANCE.isActive()) {
                    //产品未激活
                    openNetworkRadioActivity(6);
                    return;
                }
                previousChannel(radioArrayList, position);
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PLAY_RADIO) {
                // 播放
                if (!ConfigManager.INSTANCE.isActive()) {
                    //产品未激活
                    openNetworkRadioActivity(7);
                    return;
                }
                PlayRadioManager.getInstance().play(radioArrayList, position);
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_PAUSE_RADIO) {
                // 暂停
                if (!ConfigManager.INSTANCE.isActive()) {
                    //产品未激活
                    openNetworkRadioActivity(8);
                    return;
                }
                PlayRadioManager.getInstance().pause();
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_COMMAND_CONTROL_COLLECT_RADIO) {
                // 收藏
                if (!ConfigManager.INSTANCE.isActive()) {
                    //产品未激活
                    openNetworkRadioActivity(9);
                    return;
                }
                // Only adds a favorite; unlike the button there is no toggle.
                collectRadio(radioArrayList, position);
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_CANCEL_CONFIRM_COLLECT_DATA) {
                // 刷新收藏状态
                if (!TextUtils.isEmpty(PlayRadioManager.getInstance().getNowUseUrl())) {
                    // Prefers the URL PlayRadioManager is using. Without one, the favorite state
                    // is refreshed only when the message data, as a string, equals the selected
                    // radio's URL.
                    checkRadioIsFavorite(PlayRadioManager.getInstance().getNowUseUrl());
                } else {
                    if (radioArrayList.size() == 0 || radioArrayList.size() <= position) {
                        return;
                    }
                    if (msgData.data.toString().equals(radioArrayList.get(position).getUrl())) {
                        checkRadioIsFavorite(msgData.data.toString());
                    }
                }
            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_SHOW_MINI_PLAYER) {
                LogUtil.i(TAG, "receive: show mini player");

                // On the UI thread: refresh state, then attach, then make visible, because
                // showFloatView only changes the visibility of an attached view.
                AppLogicUtil.runOnUiGround(() -> {
                    updateMiniPlayerFloatView();
                    openRadioFloatView(true);
                    showFloatView();
                });

            } else if (msgData.type == MsgDispatcher.MsgData.TYPE_HIDE_MINI_PLAYER) {
                LogUtil.i(TAG, "receive: hide mini player");

                AppLogicUtil.runOnUiGround(() -> {
                    // Hiding keeps the window attached and only sets it GONE, so the next show's
                    // addView hits the already-added case that openRadioFloatView catches.
                    updateMiniPlayerFloatView();
                    hideFloatView();
                });
            }
        }
    };

    /**
     * 收藏
     *
     * @param arrayList 电台列表
     * @param position  电台位置
     */
    private void collectRadio(CopyOnWriteArrayList<Radio> arrayList, int position) {
        // Stores the favorite locally on the caller's thread, then reports it with flag true on a
        // pool thread.
        if (arrayList.size() == 0 || arrayList.size() <= position) {
            LogUtil.e(TAG, "collectRadio: arrayList.size() == 0 || arrayList.size() < position");
            return;
        }
        Radio radio = arrayList.get(position);
        DataOperateManager.getInstance().confirmCollect(radio);
        ThreadPoolManager.getInstance().execute(() -> {
            RequestManager.getInstance().reportCollectInfo(radio, true);
        });
    }

    /**
     * 移除消息接收者
     */
    public void removeMsgReceiver() {
        // Undoes the registration made in onCreate; called from onDestroy.
        MsgDispatcher.getInstance().removeMsgReceiver(radioFloatViewReceiver);
    }

    /**
     * 关闭悬浮窗
     */
    private void closeRadioFloatView() {
        if (windowManager == null || floating_window == null) {
            return;
        }
        // A non-null window id is taken to mean the view is attached, so a view never added is not
        // passed to removeView.
        if (floating_window.getWindowId() != null) {
            windowManager.removeView(floating_window);
        }
    }

    /**
     * Drag handler for the root view. Down records the raw point, each move shifts layoutParams by
     * the raw delta since the last event, and up snaps to the nearer edge, saves x, y and side,
     * and restarts the collapse timer. It returns true for every event, so the root consumes the
     * whole gesture.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pending collapses are cancelled while a finger is down, so the window does
                    // not shrink in the middle of a drag.
                    handler.removeCallbacks(showLeftPart);
                    handler.removeCallbacks(showRightPart);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    LogUtil.i(TAG, "FloatingOnTouch: ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_MOVE:
                    handler.removeCallbacks(showLeftPart);
                    handler.removeCallbacks(showRightPart);
                    //原始值
                    int top = floating_window.getTop();
                    int left = floating_window.getLeft();
                    int bottom = floating_window.getBottom(); // bottom = top + height
                    int right = floating_window.getRight(); // right = left + width
                    //变化值
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    //边界判断
                    int viewHeight = bottom - top;
                    if (top < 0) {
                        top = 0;
                        bottom = viewHeight + top;
                    }

                    int screenWidth = screenWidth();
                    int screenHeight = screenHeight();
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - viewHeight;
                    }
                    if (left < hideSize) {
                        left = hideSize;
                        right = left + floating_window.getWidth();
                    }
                    if (right > screenWidth + hideSize) {
                        right = screenWidth + hideSize;
                        left = right - floating_window.getWidth();
                    }

                    // Shifts the window by the delta. Example: x 100 with the finger 30 px further
                    // right since the last event gives x 130.
                    layoutParams.x = Math.round(layoutParams.x + dx);
                    layoutParams.y = Math.round(layoutParams.y + dy);

                    setTopBoundary();
                    windowManager.updateViewLayout(floating_window, layoutParams);
                    LogUtil.i(TAG, "Floating onTouch: left = " + (left + dx) + " , right = " + (right + dx) + " , top = " + (top + dy) + " , bottom = " + (bottom + dy));
                    // Storing the current point makes the next move's delta relative to this
                    // event, not to the down point.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.i(TAG, "Floating onTouch: ACTION_CANCEL");
                    // 控件中心在屏幕左半边则贴左，否则贴右
                    LogUtil.i(TAG, "onTouch: screenWidth()=" + screenWidth());
                    // Center test: x plus half the width against half the screen. Example: screen
                    // 1000, width 200, x 350 gives 450, which is not above 500, so x becomes 0 and
                    // the left tab is used.
                    if (layoutParams.x + (layoutParams.width / 2) > (screenWidth() / 2)) {
                        LogUtil.i(TAG, "onTouch: 贴右边");
                        layoutParams.x = screenWidth() - layoutParams.width;
                        showLeft = false;
                    } else {
                        LogUtil.i(TAG, "onTouch: 贴左边");
                        layoutParams.x = 0;
                        showLeft = true;
                    }
                    windowManager.updateViewLayout(floating_window, layoutParams);
                    SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_position_x", layoutParams.x);
                    SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_position_y", layoutParams.y);
                    SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_mini_player_last_show_side", showLeft);
                    // Clears the static flag that MiniPlayerOnTouch uses to swallow a click after
                    // a drag.
                    isMove = false;
                    LogUtil.i(TAG, "Floating onTouch: getWidth()=" + screenWidth() + " , floating_window.getWidth()=" + floating_window.getWidth() + " , floating_window.getHeight()" + floating_window.getHeight() + " , floating_window.getLeft()=" + floating_window.getLeft() + " , floating_window.getRight()=" + floating_window.getRight());
                    // Collapses onto the new side after delayTime.
                    hideMainPart(showLeft, delayTime);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Shared click listener for the logo and the name label, dispatching on the view id.
     */
    private class FloatingOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mini_player_radio_logo:
                    LogUtil.d(TAG, "floating_radio_logo 点击!");
                    break;
                case R.id.floating_radio_btn:
                    if (!NetworkUtil.isConnected(AppLogicUtil.get())) {
                        SelfDefineToast.showToast(AppLogicUtil.get(),
                                AppLogicUtil.getApplication().getString(R.string.str_network_error),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    break;
                case R.id.mini_player_radio_name:
                    LogUtil.d(TAG, "openMiniPlayer floating_radio_name 点击!");
                    LogUtil.i(TAG, "openMiniPlayer onClick: clickKeyHomeState=" + clickKeyHomeState);
                    // While the home-key flag is set, the wait toast follows 500 ms later, and
                    // that runnable also clears the flag.
                    if (clickKeyHomeState) {
                        handler.postDelayed(toastRunnable, 500);
                    }
                    // Launches this app's own launcher activity; setPackage(null) clears the
                    // package on the intent before it is wrapped.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    launchIntent.setPackage(null);
                    // Sent through a PendingIntent first; if it was cancelled, the same intent is
                    // started directly.
                    PendingIntent pendingIntent = PendingIntent.getActivity(AppLogicUtil.get(), 0, launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pendingIntent.send();
                        LogUtil.d(TAG, "pendingIntent send success use send()");
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                        // 打开失败再用startActivity兜底
                        LogUtil.d(TAG, "pendingIntent send failure use startActivity()");
                        AppLogicUtil.get().startActivity(launchIntent);
                    }
                    break;
            }

        }
    }

    /**
     * Real metrics include the system bars, giving the full display width in the current rotation;
     * windowManager is fetched here if it is not yet set.
     */
    public int screenWidth() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Same as screenWidth for height; the drag handler uses it for the bottom bound.
     */
    public int screenHeight() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 设置渐变透明边界
     */
    public static Bitmap getTransAlphaBitmap(Bitmap originBitmap, float maxAlpha) {
        // Returns a new bitmap whose right half fades out along each row, leaving the left half as
        // is. A null input returns null, and any Throwable during the work returns the input
        // bitmap unchanged.
        if (originBitmap == null) {
            return null;
        }
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        int[] pixels = new int[width * height];
        originBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // The fade starts at the middle column, and interval spreads maxAlpha over the remaining
        // columns. Example: width 100 and maxAlpha 120 give left 50 and interval 2.4.
        int left = width / 2;
        float interval = maxAlpha / (width - left);
        Bitmap resultBitmap = originBitmap;
        try {
            for (int h = 0; h < height; h++) {
                // 每行右半部分透明度从 maxAlpha 逐渐递减
                float rowAlpha = maxAlpha;
                // w indexes the flat row-major array, running from the middle to the end of row h.
                for (int w = left + h * width; w < width + h * width; w++) {
                    // Decremented before use, so the first faded pixel is already below maxAlpha
                    // and the last reaches 0. Example with interval 2.4: the first gives 117.6,
                    // hence alpha 249, and the last gives alpha 0.
                    rowAlpha -= interval;
                    // Divides by a fixed 120, so maxAlpha 120 maps to full 255; the cast
                    // truncates.
                    int alpha = (int) (255 * rowAlpha / 120);
                    // The masked pixel has zero alpha bits, so XOR with the shifted alpha just
                    // sets the alpha byte and keeps the RGB.
                    pixels[w] = (alpha << 24) ^ (pixels[w] & 0x00ffffff);
                }
            }
            // A new ARGB_8888 bitmap is built from the edited array; the source bitmap's pixels
            // are left as they were.
            resultBitmap = Bitmap.createBitmap(pixels, 0, width, width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            // 失败时返回原图
        }
        return resultBitmap;
    }

    /**
     * 切换下一个频道
     *
     * @param arrayList 电台列表
     * @param position  当前位置
     */
    private void nextChannel(CopyOnWriteArrayList<Radio> arrayList, int position) {
        // An empty list or stale index shows a toast and does nothing. A one-item list shows a
        // toast and pauses instead of replaying the same station.
        if (arrayList.size() == 0 || arrayList.size() <= position) {
            LogUtil.e(TAG, "collectRadio: arrayList.size() == 0 || arrayList.size() < position");
            AppLogicUtil.runOnBackGround(() -> {
                SelfDefineToast.showToast(AppLogicUtil.get(),
                        AppLogicUtil.get().getString(R.string.str_no_radio_can_switch),
                        Toast.LENGTH_SHORT);
            });
            return;
        }
        if (arrayList.size() == 1) {
            AppLogicUtil.runOnUiGround(() -> {
                SelfDefineToast.showToast(AppLogicUtil.get(),
                        AppLogicUtil.get().getString(R.string.str_no_radio_can_switch),
                        Toast.LENGTH_SHORT);
            });
            PlayRadioManager.getInstance().pause();
            return;
        }
        // Wraps from the last index back to 0.
        int nextChannelPos = calculateNextPos(arrayList, position);
        //设置界面播放按钮
        handler.post(() -> {
            playBtn.setBackgroundResource(R.drawable.mini_player_play_btn);
            playState = true;
        });
        //下一个播放
        PlayRadioManager.getInstance().play(arrayList, nextChannelPos);
        // The parameter shadows the field, so the field is updated explicitly here, after play and
        // before the UI refresh.
        this.position = nextChannelPos;
        setPlayRadioInfo(arrayList, nextChannelPos);
        // Announces the switch to other receivers with the new Radio serialized by Gson, then
        // saves the index under the key that onStartCommand and findPlayingRadio read.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_MINI_PLAYER_CHANGE_RADIO, new Gson().toJson(arrayList.get(nextChannelPos))));
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", nextChannelPos);
    }

    /**
     * 设置节目信息
     */
    private void setPlayRadioInfo(Radio radio) {
        LogUtil.i(TAG, "setPlayRadioInfo: radio = " + radio);

        // All view work is posted to handler. The same logo URL is loaded three times, once per
        // target, with the default logo as placeholder.
        handler.post(() -> {
            Glide.with(AppLogicUtil.get()).load(radio.getLogo()).placeholder(R.drawable.radio_default_show_logo)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // A loaded logo is shown over a blurred copy of itself as background;
                            // for a GIF the blur uses its first frame.
                            if (resource instanceof GifDrawable){
                               floatingRadioLogo.setBackgroundDrawable(FastBlur.getObscureBitmap(((GifDrawable) resource).getFirstFrame()));
                            }else {
                                floatingRadioLogo.setBackgroundDrawable(FastBlur.getObscureBitmap(((BitmapDrawable) resource).getBitmap()));
                            }
                            floatingRadioLogo.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the main image falls back to the default logo faded by
                            // getTransAlphaBitmap, while the side tabs use the plain default.
                            floatingRadioLogo.setImageBitmap(getTransAlphaBitmap(((BitmapDrawable) AppLogicUtil.get().getResources().getDrawable(R.drawable.radio_default_show_logo)).getBitmap(), 120f));
                            super.onLoadFailed(errorDrawable);
                        }

                        // The empty clear handler leaves the last loaded drawable on the view.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            Glide.with(AppLogicUtil.get()).load(radio.getLogo()).placeholder(R.drawable.radio_default_show_logo)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            leftLogo.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            leftLogo.setImageDrawable(AppLogicUtil.get().getResources().getDrawable(R.drawable.radio_default_show_logo));
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            // 圆形图
            Glide.with(AppLogicUtil.get()).load(radio.getLogo()).placeholder(R.drawable.radio_default_show_logo)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            rightLogo.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            rightLogo.setImageDrawable(AppLogicUtil.get().getResources().getDrawable(R.drawable.radio_default_show_logo));
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            //设置节目文本
            LogUtil.d(TAG, "setPlayRadioInfo floatingRadioName = " + radio.getAudioName());
            // The name is set in the same posted block, while the favorite state arrives later
            // from a pool thread.
            floatingRadioName.setText(radio.getAudioName());
            //收藏按钮
            checkRadioIsFavorite(radio.getUrl());

        });
    }

    /**
     * 设置节目信息
     */
    private void setPlayRadioInfo(CopyOnWriteArrayList<Radio> arrayList, int position) {
        // Bounds check for the list overload: an empty list, or a position at or past the size, is
        // only logged.
        if (arrayList.isEmpty() || arrayList.size() <= position) {
            LogUtil.e(TAG, "setPlayRadioInfo error, radioArrayList.size() == 0 || radioArrayList.size() < position");
            LogUtil.e(TAG, "setPlayRadioInfo arrayList.size() = " + arrayList.size() + "position = " + position);
            return;
        }
        LogUtil.i(TAG, "setPlayRadioInfo: info=" + arrayList.get(position));
        setPlayRadioInfo(arrayList.get(position));
    }

    /**
     * 选择上一个频道
     *
     * @param arrayList 电台列表
     * @param position  当前位置
     */
    private void previousChannel(CopyOnWriteArrayList<Radio> arrayList, int position) {
        int previousPos;
        // Rejects empty lists, stale indexes and negative positions with a toast.
        if (arrayList.size() == 0 || arrayList.size() <= position || position < 0) {
            LogUtil.e(TAG, "collectRadio: arrayList.size() == 0 || arrayList.size() <= position" + " || nowPosition < 0");
            AppLogicUtil.runOnBackGround(() -> {
                SelfDefineToast.showToast(AppLogicUtil.get(),
                        AppLogicUtil.get().getString(R.string.str_no_radio_can_switch),
                        Toast.LENGTH_SHORT);
            });
            return;
        }
        if (arrayList.size() == 1) {
            AppLogicUtil.runOnUiGround(() -> {
                SelfDefineToast.showToast(AppLogicUtil.get(),
                        AppLogicUtil.get().getString(R.string.str_no_radio_can_switch),
                        Toast.LENGTH_SHORT);
            });
            PlayRadioManager.getInstance().pause();
            return;
        }
        // Wraps from index 0 to the last index.
        previousPos = calculatePreviousPos(arrayList, position);
        //设置界面播放按钮
        handler.post(() -> {
            playBtn.setBackgroundResource(R.drawable.mini_player_play_btn);
            playState = true;
        });
        PlayRadioManager.getInstance().play(arrayList, previousPos);
        this.position = previousPos;
        setPlayRadioInfo(arrayList, previousPos);
        // Same announcement and persistence as after a next switch.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_MINI_PLAYER_CHANGE_RADIO, new Gson().toJson(arrayList.get(previousPos))));
        SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", previousPos);
    }

    /**
     * 计算上一个频率位置
     *
     * @param arrayList 电台列表
     * @param position  当前位置
     * @return 上一个位置，首位时回到末位
     */
    private int calculatePreviousPos(List<Radio> arrayList, int position) {
        // Example: size 5, position 0 returns 4; position 3 returns 2.
        if (position == 0) {
            return arrayList.size() - 1;
        } else {
            return position - 1;
        }
    }


    /**
     * 计算下一个频率位置
     *
     * @param arrayList 电台列表
     * @param position  当前位置
     * @return 下一个位置，末位时回到首位
     */
    private int calculateNextPos(List<Radio> arrayList, int position) {
        // Example: size 5, position 4 returns 0; position 2 returns 3. Callers have already
        // checked the size and range.
        if (position == arrayList.size() - 1) {
            return 0;
        } else {
            return position + 1;
        }
    }

    /**
     * 检查电台收藏状态
     */
    private void checkRadioIsFavorite(String url) {
        // The lookup runs on a pool thread and only its boolean result is posted back, so
        // favoriteState and the drawable change on the handler's thread.
        ThreadPoolManager.getInstance().execute(() -> {
            boolean isFavorite = DataOperateManager.getInstance().checkRadioIsFavorite(url);
            handler.post(() -> {
                if (isFavorite) {
                    // 有收藏数据
                    favoriteState = true;
                    favoriteBtn.setBackgroundResource(R.drawable.mini_player_favorite_btn);
                } else {
                    // 没有收藏过该数据
                    favoriteState = false;
                    favoriteBtn.setBackgroundResource(R.drawable.mini_player_un_favorite_btn);
                }
            });
        });
    }

    /**
     * 打开网络电台
     */
    private void openNetworkRadioActivity(int num) {
        // NEW_TASK is required because the start comes from a service context; num only tags the
        // log with the caller.
        Intent realIntent = new Intent(AppLogicUtil.get(), NetworkRadioActivity.class);
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT: the PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppLogicUtil.get(), 0, realIntent,
                PendingIntent.FLAG_ONE_SHOT);
        try {
            pendingIntent.send();
            LogUtil.d(TAG, "openNetworkRadioActivity pendingIntent send success use send()");
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            // 打开失败再用startActivity兜底
            AppLogicUtil.get().startActivity(realIntent);
            LogUtil.d(TAG, "openNetworkRadioActivity pendingIntent send failure use startActivity()");
        }
        // Recorded whether the PendingIntent or the fallback started the activity.
        SharedPreferenceUtil.putBoolean(this, "key_click_mini_player_un_active", true);
        LogUtil.e(TAG, "openNetworkRadioActivity: no active! jump to NetworkRadioActivity from " + num);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes the window if it is attached, then stops receiving messages.
        closeRadioFloatView();
        LogUtil.e(TAG, "onDestroy: 悬浮窗销毁");

        removeMsgReceiver();
    }

    private void setTopBoundary() {
    }

    /**
     * Drag handler for the play button and the name label. lastX and lastY are shared with
     * FloatingOnTouchListener. A value of 0 means "no drag in progress" and is reset on ACTION_DOWN
     * and ACTION_UP.
     */
    private class MiniPlayerOnTouch implements View.OnTouchListener {

        /**
         * Down resets isMove and the stored point. The first move seeds the point from the event,
         * so its delta is zero. isMove becomes true only for a move with a non-zero change on both
         * axes.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(showLeftPart);
                    handler.removeCallbacks(showRightPart);
                    isMove = false;
                    lastX = lastY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    handler.removeCallbacks(showLeftPart);
                    handler.removeCallbacks(showRightPart);
                    if (lastX == 0 || lastY == 0) {
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    float moveNewX = event.getRawX();
                    float moveNewY = event.getRawY();
                    float movedX = moveNewX - lastX;
                    float movedY = moveNewY - lastY;
                    if (Math.abs(movedX) > 0.00f && Math.abs(movedY) > 0.00f) {
                        LogUtil.d(TAG, "movedX > 0.01f && movedY > 0.01f");
                        isMove = true;
                    }
                    // Moves the window by the delta, as the root listener does. Example: x 0 and a
                    // move 12 px to the right give x 12.
                    layoutParams.x = Math.round(layoutParams.x + movedX);
                    layoutParams.y = Math.round(layoutParams.y + movedY);

                    setTopBoundary();
                    windowManager.updateViewLayout(floating_window, layoutParams);
                    lastX = moveNewX;
                    lastY = moveNewY;
                    break;
                case MotionEvent.ACTION_UP:
                    lastX = lastY = 0;
                    LogUtil.d(TAG, "ACTION_UP ->" + "(layoutParams.x:" + layoutParams.x + ",layoutParams.y:" + layoutParams.y + ")");
                    // Same center snap as the root listener; here the preferences are saved before
                    // updateViewLayout.
                    if (layoutParams.x + (layoutParams.width / 2) > (screenWidth() / 2)) {
                        LogUtil.i(TAG, "onTouch: 贴右边");
                        layoutParams.x = screenWidth() - layoutParams.width;
                        showLeft = false;
                    } else {
                        LogUtil.i(TAG, "onTouch: 贴左边");
                        layoutParams.x = 0;
                        showLeft = true;
                    }
                    SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_position_x", layoutParams.x);
                    SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_mini_player_position_y", layoutParams.y);
                    SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_mini_player_last_show_side", showLeft);
                    windowManager.updateViewLayout(floating_window, layoutParams);
                    hideMainPart(showLeft, delayTime);
                    // 拖动过则消费事件，不触发点击
                    return isMove;
            }
            // Down and move return false, so the view's own click handling still sees the gesture.
            return false;
        }
    }
}
