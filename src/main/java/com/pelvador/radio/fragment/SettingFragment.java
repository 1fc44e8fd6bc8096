/*
 * Builds the settings screen: the version line, activation status with an optional validity
 * period, entries for feedback, activation and the privacy agreement, and two toggles for
 * auto-play and the mini player. onCreateView inflates a new view and calls the init methods, each
 * of which finds its views in settingView, so settingView must be set first. setShowInfo reads
 * ConfigManager and the stored key_active_state, fills the views and keeps begin and end, which
 * the activation click later uses to pick a dialog. Toggle states are saved to SharedPreferences
 * and each change is reported on a pool thread, while the message receiver re-runs setShowInfo on
 * the handler when activation state changes.
 */
package com.pelvador.radio.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.RadioApplication;
import com.pelvador.radio.activity.UserPrivacyAgreementActivity;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.dialog.ActivateSuccessNoCountdownDialog;
import com.pelvador.radio.dialog.ActivateSuccessValidityPeriodNoCountdownDialog;
import com.pelvador.radio.dialog.UploadLogDialog;
import com.pelvador.radio.manager.PermissionManager;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.manager.ThreadPoolManager;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingFragment extends Fragment {
    private static final String TAG = "SettingFragment";

    /**
     * Inflated anew on each onCreateView; every init method looks up its views in it.
     */
    private View settingView;
    /**
     * Created in onCreateView on the thread running it; the message receiver posts setShowInfo
     * through it.
     */
    private Handler settingHandler;

    // 版本
    private TextView versionInfo;
    // 当前激活图标
    private ImageView activateIcon;
    // 激活 状态提示
    private TextView activateStateHint;
    // 激活 有效期
    private TextView activateValidityPeriod;

    // 自动开启状态
    private boolean autoPlayState;
    // 迷你播放器状态
    private boolean miniPlayerState;

    // 权限管理类
    private PermissionManager permissionManager;

    // 有效期 开始
    private String begin = null;
    // 有效期 结束
    private String end = null;

    /**
     * 激活状态。1：激活成功。2：激活成功 无期限
     */
    private int activateState = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before the init calls below, since each of them calls findViewById on it.
        settingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_setting, null);

        LogUtil.i(TAG, "onCreateView success!");

        settingHandler = new Handler(msg -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });

        permissionManager = new PermissionManager();

        initShowInfo();
        initProductFeedBack();
        initServiceActivation();
        initUserPrivacyAgreement();
        initAutoPlay();
        initMiniPlayer();

        return settingView;
    }

    private void initUserPrivacyAgreement() {
        View view = settingView.findViewById(R.id.privacy_agreement_part);

        view.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UserPrivacyAgreementActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Views are stored in fields so a later setShowInfo, started by the receiver, can update them
     * without looking them up again.
     */
    private void initShowInfo() {
        versionInfo = settingView.findViewById(R.id.tv_setting_version_info);
        activateIcon = settingView.findViewById(R.id.img_activation_state);
        activateStateHint = settingView.findViewById(R.id.tv_activate_state_hint);
        activateValidityPeriod = settingView.findViewById(R.id.tv_activate_validity_period);

        setShowInfo();
    }

    @SuppressLint("NewApi")
    private void setShowInfo() {
        // With nothing stored the default is 2, so an active config with no saved state shows as
        // activated with no period.
        activateState = SharedPreferenceUtil.getInt(AppLogicUtil.get(),
                "key_active_state", 2);

        // Three outcomes: active with state 1 and both times stored shows a formatted period;
        // active with state 1 or 2 otherwise shows the activated hint and no period; anything else
        // shows the unactivated hint.
        if (ConfigManager.INSTANCE.isActive()) {
            if (activateState == 1
                    || activateState == 2) {
                activateIcon.setVisibility(View.VISIBLE);
                activateStateHint.setText(AppLogicUtil.get().getString(R.string.str_activated_hint));

                if (activateState == 1) {
                    long beginTime = SharedPreferenceUtil.getLong(AppLogicUtil.get(),
                            "key_activate_begin_time", 0L);
                    long endTime = SharedPreferenceUtil.getLong(AppLogicUtil.get(),
                            "key_activate_end_time", 0L);

                    // Zero is the default of both reads, so a zero time is treated as not stored;
                    // nonzero values are taken as epoch milliseconds by Date.
                    if (beginTime != 0L
                            && endTime != 0L) {
                        SimpleDateFormat sdf = null;
                        // The formatter is made and begin and end are assigned only on API 24 and
                        // up; below that both keep whatever value they held before.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
                        }
                        Date beginDate = new Date(beginTime);
                        Date endDate = new Date(endTime);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            begin = sdf.format(beginDate);
                            end = sdf.format(endDate);
                        }

                        LogUtil.e(TAG, "initShowInfo: begin=" + begin + " , end=" + end);

                        // The string resource takes two arguments, filled in order with the start
                        // and end dates.
                        activateValidityPeriod.setText(String.format(AppLogicUtil.get()
                                        .getString(R.string.str_activate_validity_period),
                                begin, end));
                    } else {
                        // Period text is cleared in every branch without dates, since setShowInfo
                        // can run again and old text would stay.
                        activateValidityPeriod.setText("");
                    }
                } else {
                    activateValidityPeriod.setText("");
                }
            } else {
                activateIcon.setVisibility(View.GONE);
                activateStateHint.setText(AppLogicUtil.get().getString(R.string.str_unactivated_hint));
                activateValidityPeriod.setText("");
            }
        } else {
            activateIcon.setVisibility(View.GONE);
            activateStateHint.setText(AppLogicUtil.get().getString(R.string.str_unactivated_hint));
            activateValidityPeriod.setText("");
        }

        versionInfo.setText(String.format(AppLogicUtil.get().getResources()
                .getString(R.string.str_version_info), "2.1.6"));
    }

    /**
     * The dialog is built on the NetworkRadioActivity instance rather than getActivity().
     */
    private void initProductFeedBack() {
        View productFeedBackPart = settingView.findViewById(R.id.product_feedback_part);

        productFeedBackPart.setOnClickListener(v -> {
            new UploadLogDialog(NetworkRadioActivity.getInstance()).show();
        });
    }

    /**
     * The dialog is chosen at click time from activateState, begin and end as left by the last
     * setShowInfo: active with state 1 and both dates gives the validity-period dialog, active
     * with state 1 or 2 otherwise gives the plain success dialog, and every other case gives the
     * activation dialog.
     */
    private void initServiceActivation() {
        View serviceActivationPart = settingView.findViewById(R.id.service_activation_part);

        serviceActivationPart.setOnClickListener(v -> {
            LogUtil.i(TAG, "initServiceActivation: ConfigManager.INSTANCE.isActive() = " + ConfigManager.INSTANCE.isActive());
            if (ConfigManager.INSTANCE.isActive()) {
                if (activateState == 1
                        || activateState == 2) {
                    if (activateState != 2
                            && !TextUtils.isEmpty(begin)
                            && !TextUtils.isEmpty(end)) {
                        ActivateSuccessValidityPeriodNoCountdownDialog activateSuccessValidityPeriodNoCountdownDialog =
                                new ActivateSuccessValidityPeriodNoCountdownDialog(NetworkRadioActivity.getInstance());
                        activateSuccessValidityPeriodNoCountdownDialog.setValidityPeriod(begin, end);
                        activateSuccessValidityPeriodNoCountdownDialog.show();
                    } else {
                        new ActivateSuccessNoCountdownDialog(NetworkRadioActivity.getInstance()).show();
                    }
                } else {
                    new ActivateDialog(NetworkRadioActivity.getInstance()).show();
                }
            } else {
                new ActivateDialog(NetworkRadioActivity.getInstance()).show();
            }
        });
    }

    private void initAutoPlay() {
        ImageView autoPlayBtn = settingView.findViewById(R.id.img_auto_play_btn);

        // Read once when the view is built; after that the field tracks the toggle.
        autoPlayState = SharedPreferenceUtil.getBoolean(AppLogicUtil.get()
                ,"key_auto_play_state",false);

        if (autoPlayState) {
            autoPlayBtn.setBackgroundResource(R.drawable.ic_setting_open_scroll_btn);
        } else {
            autoPlayBtn.setBackgroundResource(R.drawable.ic_setting_close_scroll_btn);
        }

        // When not active, the activation dialog is shown and the state is neither changed nor
        // saved.
        autoPlayBtn.setOnClickListener(v -> {
            if (!ConfigManager.INSTANCE.isActive()) {
                //没有激活
                NetworkRadioActivity.getInstance().showActiveDialog();
                return;
            }
            // Flips the state, swaps the icon and reports the new value with code 1 on a pool
            // thread; the save below runs on both branches.
            if (autoPlayState) {
                autoPlayState = false;
                autoPlayBtn.setBackgroundResource(R.drawable.ic_setting_close_scroll_btn);
                //统计
                ThreadPoolManager.getInstance().execute(() -> {
                    RequestManager.getInstance().reportOtherInfo(false, 1);
                });

            } else {
                autoPlayState = true;
                autoPlayBtn.setBackgroundResource(R.drawable.ic_setting_open_scroll_btn);
                //统计
                ThreadPoolManager.getInstance().execute(() -> {
                    RequestManager.getInstance().reportOtherInfo(true, 1);
                });

            }
            SharedPreferenceUtil.putBoolean(AppLogicUtil.get(),
                    "key_auto_play_state", autoPlayState);
        });
    }

    @SuppressLint("NewApi")
    private void initMiniPlayer() {
        ImageView miniPlayerBtn = settingView.findViewById(R.id.img_mini_player_btn);

        // Read once when the view is built; after that the field tracks the toggle.
        miniPlayerState = SharedPreferenceUtil.getBoolean(AppLogicUtil.get(),
                "key_mini_player_state", false);
        if (miniPlayerState) {
            miniPlayerBtn.setBackgroundResource(R.drawable.ic_setting_open_scroll_btn);
        } else {
            miniPlayerBtn.setBackgroundResource(R.drawable.ic_setting_close_scroll_btn);
        }

        miniPlayerBtn.setOnClickListener(v -> {
            if (!ConfigManager.INSTANCE.isActive()) {
                //没有激活
                NetworkRadioActivity.getInstance().showActiveDialog();
                return;
            }
            if (miniPlayerState) {
                miniPlayerState = false;
                miniPlayerBtn.setBackgroundResource(R.drawable.ic_setting_close_scroll_btn);

                //统计
                ThreadPoolManager.getInstance().execute(() -> {
                    // Reports with code 3 for the mini player, where auto-play uses 1.
                    RequestManager.getInstance().reportOtherInfo(false, 3);
                });
            } else {
                // With target SDK 23 or higher, the state only turns on when
                // checkOverlayPermission returns true; startMiniPlayerService below is called in
                // both branches.
                if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (permissionManager.checkOverlayPermission(getActivity())) {
                        miniPlayerState = true;
                        miniPlayerBtn.setBackgroundResource(R.drawable.ic_setting_open_scroll_btn);
                        //统计
                        ThreadPoolManager.getInstance().execute(() -> {
                            RequestManager.getInstance().reportOtherInfo(true, 3);
                        });
                    }
                } else {
                    miniPlayerState = true;
                    miniPlayerBtn.setBackgroundResource(R.drawable.ic_setting_open_scroll_btn);
                    //统计
                    ThreadPoolManager.getInstance().execute(() -> {
                        RequestManager.getInstance().reportOtherInfo(true, 3);
                    });
                }

                RadioApplication.getApp().startMiniPlayerService();
            }
            // Saved after every click made while active, whichever branch ran.
            SharedPreferenceUtil.putBoolean(AppLogicUtil.get(),
                    "key_mini_player_state", miniPlayerState);
        });
    }

    /**
     * Each of the three activation messages leads to the same refresh, posted to settingHandler so
     * the views are updated on the handler's thread.
     */
    MsgDispatcher.MsgReceiver settingMsgReceiver = new MsgDispatcher.MsgReceiver() {
        @Override
        public void receive(MsgDispatcher.MsgData msg) {
            if (msg.type == MsgDispatcher.MsgData.TYPE_ACTIVATE_SUCCESS) {
                settingHandler.post(() -> {
                    //更新激活信息
                    setShowInfo();
                });
            } else if (msg.type == MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_ACTIVATE) {
                settingHandler.post(() -> {
                    //更新激活信息
                    setShowInfo();
                });
            } else if (msg.type == MsgDispatcher.MsgData.TYPE_QUERY_ACTIVATE_STATE_IS_UN_ACTIVATE) {
                settingHandler.post(()->{
                    //更新激活信息
                    setShowInfo();
                });
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The handler and views the receiver uses already exist here, since onCreateView runs
        // before onStart.
        MsgDispatcher.getInstance().addMsgReceiver(settingMsgReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed on destroy, so later activation messages no longer reach setShowInfo.
        MsgDispatcher.getInstance().removeMsgReceiver(settingMsgReceiver);
    }
}
