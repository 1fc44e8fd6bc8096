/*
 * Shows an activation-code entry dialog and reports the result. The activate button only works
 * once the user-agreement checkbox is ticked. A click checks that the code has eight characters
 * and that the network is connected, then sends the upper-cased code to LoginManager and starts a
 * loading spinner. The outcome comes back in two ways: a MsgDispatcher message carrying a JSON
 * errCode, and a LoginManager error callback. Both are registered in onStart and removed in
 * onStop. The JSON result either marks the input invalid, or dismisses this dialog and opens one
 * of two success dialogs.
 */
package com.pelvador.radio.dialog;

import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.activity.UserPrivacyAgreementActivity;
import com.pelvador.radio.component.ClickableTextView;
import com.pelvador.radio.component.HighLightTextView;
import com.pelvador.radio.manager.LoginManager;
import com.lorrarix.ui.GlobalContext;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SelfDefineToast;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.Locale;

import org.json.JSONObject;

public class ActivateDialog extends BaseDialog {
    private static final String TAG = "ActivateDialog";
    /**
     * Root view inflated once in the constructor; every findViewById in onCreate and the init
     * helpers searches it.
     */
    private final View activateDialog;
    private EditText activateEditText;
    private View activateEditPart;
    private View btnActivate;
    private View activateLoadingPart;
    private ImageView activateLoading;
    /**
     * Checkbox state, flipped on each tap of the agreement row; checkIsSelectUserAgreement copies
     * it into btnActivateState.
     */
    private boolean userAgreementOneSelectState = false;
    /**
     * Gate read by the activate click handler; when false, a tap only shows the "please select
     * user agreement" toast.
     */
    private boolean btnActivateState = false;
    private View imgCancel;
    /**
     * Stays null until onCreate, so startActiveLoading, stopActivateLoading and
     * setEditTextErrorState must not run before it; the receivers that call them are only
     * registered in onStart, which comes after onCreate.
     */
    private Handler activeDialogHandler = null;
    /**
     * Set once a result with errCode 1001 or 1002 arrives and never reset here; afterwards,
     * gaining focus no longer switches the input to the editing background.
     */
    private boolean beforeExist = false;
    /**
     * True between an activate click that sent a code and the next 1001/1002 result, so the
     * invalid-code toast and error styling only follow a code the user just submitted.
     */
    private boolean beforeInputActivateCode = false;

    private View userAgreementOneSelector;
    private View userAgreementTwoSelector;

    public ActivateDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated with the context from GlobalContext.getModified(), not the constructor's
        // context, and set as the whole content view.
        activateDialog = LinearLayout.inflate(GlobalContext.getModified(), R.layout.layout_activate_dialog, null);
        setContentView(activateDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is bound to the looper of the thread running onCreate. The callback only
        // logs and returns false; posted runnables bypass it.
        activeDialogHandler = new Handler((msg) -> {
            LogUtil.i(TAG, "get handleMessage");
            return false;
        });
        imgCancel = activateDialog.findViewById(R.id.img_cancel);
        btnActivate = activateDialog.findViewById(R.id.btn_activate);
        activateLoadingPart = activateDialog.findViewById(R.id.activate_loading_part);
        activateLoading = activateDialog.findViewById(R.id.img_activate_loading);

        HighLightTextView tvBuyActivateHint = activateDialog.findViewById(R.id.tv_buy_activate_code_hint);
        tvBuyActivateHint.setText(AppLogicUtil.get().getString(R.string.str_buy_activate_code_hint), "www.activation-store.example");
        // Runs before any tap, with the agreement unticked, so the button starts in its normal,
        // disabled look.
        checkIsSelectUserAgreement();
        initEditText();
        initUserAgreementOne();
        imgCancel.setOnClickListener(v -> {
            if (this.isShowing()) {
                this.dismiss();
                LogUtil.i(TAG, "dismiss");
            }
        });
        // The checks run in order: agreement ticked, then exactly eight characters, then network
        // connected. Only when all three pass is the code sent.
        btnActivate.setOnClickListener(v -> {
            if (btnActivateState) {
                int codeLen = activateEditText.getText().length();
                LogUtil.i(TAG, "input code len = " + codeLen);
                // For example, "ab12cd34" (8 chars) continues, while "ab12cd3" (7 chars) falls to
                // the else branch, which clears the field.
                if (codeLen == 8 ) {
                    if (Utils.isNetworkConnected()) {
                        String str = activateEditText.getText().toString();
                        LogUtil.i(TAG, "onCreate: str " + str.toUpperCase(Locale.ROOT));
                        hideSoft();
                        startActiveLoading();
                        // Case is normalised with Locale.ROOT, so "ab12cd34" is sent as "AB12CD34"
                        // whatever the device locale. The keyboard is hidden and the spinner
                        // started before the request.
                        LoginManager.getInstance().checkActivateCodeActive(str.toUpperCase(Locale.ROOT));
                        // Armed after sending, so a later 1001/1002 result is treated as the
                        // answer to this input.
                        beforeInputActivateCode = true;
                    } else {
                        AppLogicUtil.runOnUiGround(() -> {SelfDefineToast.showToast(AppLogicUtil.get(),
                                AppLogicUtil.get().getString(R.string.str_network_error_please_try),
                                Toast.LENGTH_SHORT);});
                    }
                } else {
                    // A wrong-length entry is wiped so the user starts over instead of editing it.
                    activateEditText.getText().clear();
                    AppLogicUtil.runOnUiGround(() -> {SelfDefineToast.showToast(AppLogicUtil.get(),
                            AppLogicUtil.get().getString(R.string.str_please_enter_eight_bit_activation_code),
                            Toast.LENGTH_SHORT);});
                }
            } else {
                SelfDefineToast.showToast(AppLogicUtil.get(),
                        AppLogicUtil.get().getString(R.string.str_please_select_user_agreement),
                        Toast.LENGTH_SHORT);
            }
        });
        // The spinner is stopped on any dismissal, including cancel and dismissal after success.
        setOnDismissListener((dialog) -> {
            stopActivateLoading();
        });

    }

    /**
     * Finds the input and its frame and wires the background changes. The frame switches between
     * editing, normal and error drawables.
     */
    private void initEditText() {
        activateEditPart = activateDialog.findViewById(R.id.edit_activate_part);
        activateEditText = activateDialog.findViewById(R.id.edit_activate_code);
        activateEditText.clearFocus();

        // 输入框输入监听
        activateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text puts the editing background back, which replaces the error
                // background set after an invalid code. Emptying the field does not restore the
                // normal background.
                if (!TextUtils.isEmpty(activateEditText.getText())) {
                    activateEditPart.setBackgroundResource(R.drawable.background_activate_edittext_editting);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 激活码输入框聚焦监听
        activateEditText.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                // After a used-code result, focus alone keeps the current background; typing still
                // switches it through onTextChanged.
                if (!beforeExist) {
                    activateEditPart.setBackgroundResource(R.drawable.background_activate_edittext_editting);
                }
            } else {
                // Losing focus restores the normal frame and hides the keyboard for this view's
                // window.
                activateEditPart.setBackgroundResource(R.drawable.background_activate_edittext_normal);
                // 输入框失去焦点时，隐藏输入键盘
                InputMethodManager imm = (InputMethodManager) AppLogicUtil.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        });
    }

    /**
     * Wires the agreement checkbox and the clickable privacy-agreement text.
     */
    private void initUserAgreementOne() {
        View userAgreementOneSelectorPart = activateDialog.findViewById(R.id.img_user_agreement_one_selector_part);
        userAgreementOneSelector = activateDialog.findViewById(R.id.img_user_agreement_one_selector);
        userAgreementOneSelectorPart.setOnClickListener(v -> {
            if (userAgreementOneSelectState) {
                userAgreementOneSelectState = false;
                userAgreementOneSelector.setBackgroundResource(R.drawable.ic_activate_user_experience_btn_normal);
            } else {
                userAgreementOneSelectState = true;
                userAgreementOneSelector.setBackgroundResource(R.drawable.ic_activate_user_experience_btn_selected);
            }
            // Each toggle updates the activate button's gate and background right away.
            checkIsSelectUserAgreement();
        });
        // 客户隐私协议
        ClickableTextView tvUserAgreementOne = activateDialog.findViewById(R.id.tv_user_agreement_one);
        String userAgreementStrOne = AppLogicUtil.get().getString(R.string.str_user_privacy_agreement);
        // ClickableTextView receives the full confirm sentence plus the substring returned by
        // getClickText. Tapping that part opens the privacy agreement screen.
        tvUserAgreementOne.setText(AppLogicUtil.get().getString(R.string.str_user_privacy_agreement_confirm),
                new ClickableTextView.ClickableText() {
                    @Override
                    public String getClickText() {
                        return userAgreementStrOne;
                    }
                    @Override
                    public void performClick() {
                        LogUtil.i(TAG, "onClick: " + userAgreementStrOne);
                        Intent intent = new Intent(AppLogicUtil.get(), UserPrivacyAgreementActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context used
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppLogicUtil.get().startActivity(intent);
                    }
                });
    }


    /**  隐藏键盘 */
    private void hideSoft() {
        InputMethodManager manager = (InputMethodManager) AppLogicUtil.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // dialog has focus.
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /** 判断是否选择了用户协议 并打开激活按钮 */
    private void checkIsSelectUserAgreement() {
        // Keeps btnActivateState and the button background in step; both follow
        // userAgreementOneSelectState.
        if (userAgreementOneSelectState) {
            btnActivateState = true;
            btnActivate.setBackgroundResource(R.drawable.background_activate_button_clickable);
        } else {
            btnActivateState = false;
            btnActivate.setBackgroundResource(R.drawable.background_activate_button_normal);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the removal in onStop, so results only reach this dialog
        // while it is started.
        MsgDispatcher.getInstance().addMsgReceiver(activateDialogMsgReceiver);
        addActivateListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MsgDispatcher.getInstance().removeMsgReceiver(activateDialogMsgReceiver);
        removeActivateListener();
    }

    /**
     * Only TYPE_ACTIVATE_RESULT_STATE messages are handled; msg.data is parsed as a JSON object. A
     * missing errCode yields an empty string, which matches neither branch, so only the spinner
     * stops.
     */
    MsgDispatcher.MsgReceiver activateDialogMsgReceiver = (msg) -> {
        if(msg.type == MsgDispatcher.MsgData.TYPE_ACTIVATE_RESULT_STATE) {
            String activeInfo = msg.data.toString();
            try {
                JSONObject jsonObject = new JSONObject(activeInfo);
                String errCode = jsonObject.optString("errCode");
                stopActivateLoading();
                // Codes 1001 and 1002 are logged as a code that was already used. The input is
                // marked with an error only if the user had just submitted a code.
                if (String.valueOf(1001).equals(errCode) || String.valueOf(1002).equals(errCode)) {  //已激活
                    LogUtil.e(TAG, "receive: activateCode be used! " + "errcode = " +
                            errCode  + " errMsg = " + jsonObject.optString("errMsg") +
                            " traceId = " + jsonObject.optString("traceId"));
                    beforeExist = true;
                    if (beforeInputActivateCode) {  // 如果激活码无效时，点击按钮激活
                        setEditTextErrorState();
                        AppLogicUtil.runOnUiGround(() -> {
                            SelfDefineToast.showToast(AppLogicUtil.get(),
                                    AppLogicUtil.get().getString(R.string.str_invalid_activation_code),
                                    Toast.LENGTH_SHORT);});
                        beforeInputActivateCode = false;
                    }

                } else if ("200".equals(errCode)) { // 激活码有效 激活成功。显示激活弹框
                    // For errCode "200", status defaults to 0. It stays 0 if "data" or "status" is
                    // missing or not an int, and then nothing further happens.
                    int data_status = 0;
                    JSONObject data = null;
                    String beginTimeForShow = null;
                    String endTimeForShow = null;
                    try {
                        data = jsonObject.getJSONObject("data"); //data 可能不存在
                    } catch (Exception ignored) {}
                    if (data != null) {
                        try {
                            data_status = data.getInt("status");
                        } catch (Exception exception) {}

                        // Only status 1 or 2 closes this dialog and shows a success dialog; any
                        // other status leaves the dialog open with the spinner stopped.
                        if (data_status == 1 || data_status == 2) {
                            // The validity bounds come from shared preferences, not from the JSON.
                            // Both default to 0 when absent.
                            long beginTime = SharedPreferenceUtil.getLong(AppLogicUtil.get(), "key_activate_begin_time", 0);
                            long endTime = SharedPreferenceUtil.getLong(AppLogicUtil.get(), "key_activate_end_time", 0);
                            SimpleDateFormat simpleDateFormat = null;
                            // android.icu.text.SimpleDateFormat is only available from API 24 (N).
                            // Below that level the display strings stay null. The pattern gives a
                            // four-digit year, month and day separated by dots.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
                            }
                            java.util.Date beginTimeDate = new java.util.Date(beginTime);
                            java.util.Date endTimeDate = new java.util.Date(endTime);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                beginTimeForShow = simpleDateFormat.format(beginTimeDate);
                                endTimeForShow = simpleDateFormat.format(endTimeDate);
                            }

                            // Dismissal is posted to this dialog's handler rather than run inline.
                            activeDialogHandler.post(() -> {
                                dismiss();
                            });

                            // The plain success dialog is used when key_active_state is 2 or
                            // unset, or when either bound is 0. Example: begin 0 and end non-zero
                            // gives the plain dialog. The dialog with the period is used only when
                            // the state is not 2 and both bounds are non-zero.
                            if (SharedPreferenceUtil.getInt(AppLogicUtil.get(), "key_active_state", 2) == 2 || beginTime == 0 || endTime == 0) {
                                // 无有效期信息时，不显示有效期
                                new ActivateSuccessDialog(NetworkRadioActivity.getInstance()).show();
                            } else {
                                // The lambda can only capture effectively final locals, so the
                                // values are copied first.
                                String finalBeginTimeForShow = beginTimeForShow;
                                String finalEndTimeForShow = endTimeForShow;
                                AppLogicUtil.runOnUiGround(() -> {
                                    ActivateSuccessValidityPeriodDialog successValidityPeriodDialog = new ActivateSuccessValidityPeriodDialog(NetworkRadioActivity.getInstance());
                                    successValidityPeriodDialog.setValidityPeriod(finalBeginTimeForShow, finalEndTimeForShow);
                                    successValidityPeriodDialog.show();
                                }, 200);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any JSON or UI failure is caught and printed, so a bad message does not reach
                // the dispatcher.
                e.printStackTrace();
            }
        }
    };



    /** 开启激活动画 */
    private void startActiveLoading() {
        // The visibility change and rotation animation are posted through the handler.
        activeDialogHandler.post(() -> {
            activateLoadingPart.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(AppLogicUtil.get(), R.anim.loading_roate);
            activateLoading.startAnimation(operatingAnim);
        });

    }
    /** 停止激活动画 */
    private void stopActivateLoading() {
        activeDialogHandler.post(() -> {
            activateLoadingPart.setVisibility(View.GONE);
            activateLoading.clearAnimation();
        });
    }
    /** 输入框输入错误时，修改状态，清空输入 */
    private void setEditTextErrorState() {
        // Posted so the error background and the clearing of the text happen in one step.
        activeDialogHandler.post(() -> {
            activateEditPart.setBackgroundResource(R.drawable.background_activate_edittext_error);
            activateEditText.getText().clear();
        });
    }

    /** 激活错误监听 */
    LoginManager.ActiveCodeErrorListener activeCodeErrorListener = errCode -> {
        // Only errCode 5009 is handled: the spinner stops and a network-error toast appears. Other
        // codes are ignored here.
        if (5009 == errCode) { // 网络连接错误
            stopActivateLoading();
            AppLogicUtil.runOnUiGround(() -> {SelfDefineToast.showToast(AppLogicUtil.get(),
                    AppLogicUtil.get().getString(R.string.str_network_error_please_try),
                    Toast.LENGTH_SHORT);});
        }

    };

    /** 添加激活码错误监听 */
    private void addActivateListener() {
        // Paired with removeActivateListener in onStop, so the same listener instance is added and
        // removed.
        LoginManager.getInstance().addActiveCodeErrorListener(activeCodeErrorListener);
    }
    /** 移除激活码错误监听 */
    private void removeActivateListener() {
        LoginManager.getInstance().removeActiveCodeErrorListener(activeCodeErrorListener);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        // Outside touches are disabled on every call, even when the early return then skips
        // super.show() because the dialog is already visible.
        setCanceledOnTouchOutside(false);
        if (isShowing()) return;
        super.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new touch gesture (ACTION_DOWN) may close the keyboard before normal dispatch
        // continues.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            hideSoftKeyboard(ev, v);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Acts only when the focused view is an EditText. The touch is compared with the field's
     * rectangle from getLocationInWindow. For example, a field at (100,200) sized 300x60 spans
     * 100–400 by 200–260, so a touch at x=50 hides the keyboard. Exceptions are printed and
     * swallowed.
     */
    public static void hideSoftKeyboard(MotionEvent ev, View v){
        try {
            if (v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationInWindow(l);
                int left = l[0], top = l[1], right = left + v.getWidth(), bottom = top + v.getHeight();
                if (ev.getRawX() < left || ev.getRawX() > right || ev.getY() < top || ev.getRawY() > bottom) {
                    IBinder token = v.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) AppLogicUtil.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
