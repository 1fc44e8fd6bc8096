/*
 * Asks the user to accept the privacy agreement. The confirm button only acts once the selector
 * image has been toggled on, and confirming stores false under key_show_user_privacy_agreement
 * before closing. Tapping the agreement title inside the text opens UserPrivacyAgreementActivity
 * in a new task. Two boolean fields hold the selector state and the button state derived from it,
 * and checkIsSelectUserAgreement keeps the button's flag and background in step with the selector.
 */
package com.pelvador.radio.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvador.radio.R;
import com.pelvador.radio.activity.UserPrivacyAgreementActivity;
import com.pelvador.radio.component.ClickableTextView;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

/**
 * 用户隐私协议确认 Dialog
 */
public class UserPrivacyAgreementConfirmDialog extends BaseDialog {
    private static final String TAG = "ActivateDialog";
    private final View privacyConfirmDialogView;
    private View userPrivacySelector;
    private View confirmUserPrivacy;

    public UserPrivacyAgreementConfirmDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        privacyConfirmDialogView = LinearLayout.inflate(AppLogicUtil.get(), R.layout.layout_user_privacy_agreement_confirm_dialog, null);
        setContentView(privacyConfirmDialogView);
    }

    /**
     * The selector starts unchecked, so the confirm button starts disabled until the user taps the
     * selector.
     */
    private boolean userPrivacySelectorState = false;
    private boolean btnConfirmUserPrivacyState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View imgCancel = privacyConfirmDialogView.findViewById(R.id.img_cancel);
        ClickableTextView userAgreementOne = privacyConfirmDialogView.findViewById(R.id.tv_user_agreement_one);
        confirmUserPrivacy = privacyConfirmDialogView.findViewById(R.id.confirm_button);
        userPrivacySelector = privacyConfirmDialogView.findViewById(R.id.img_user_agreement_one_selector_part);

        String userAgreementStrOne = AppLogicUtil.get().getString(R.string.str_user_privacy_agreement);

        // Only the substring returned by getClickText, the agreement title, is clickable inside
        // the longer confirmation text, and tapping it runs performClick.
        userAgreementOne.setText(AppLogicUtil.get().getString(R.string.str_user_privacy_agreement_confirm), new ClickableTextView.ClickableText() {
            @Override
            public void performClick() {
                LogUtil.i(TAG, "onClick: " + userAgreementStrOne);
                Intent intent = new Intent();
                intent.setClass(AppLogicUtil.get(), UserPrivacyAgreementActivity.class);
                // This flag lets the start succeed when AppLogicUtil.get() returns a context that
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppLogicUtil.get().startActivity(intent);
            }

            @Override
            public String getClickText() {
                return userAgreementStrOne;
            }
        });

        imgCancel.setOnClickListener(v -> dismiss());

        // 点击确认按钮
        confirmUserPrivacy.setOnClickListener(v -> {
            // Taps are ignored while the button is disabled, so the preference is written only
            // after the selector has been checked.
            if (!btnConfirmUserPrivacyState) return;
            // Only this path writes the flag. The cancel image dismisses without changing it.
            SharedPreferenceUtil.putBoolean(AppLogicUtil.get(), "key_show_user_privacy_agreement", false);
            dismiss();
        });

        // 点击选择按钮
        userPrivacySelector.setOnClickListener(view -> {
            // Each tap flips the flag and swaps between the normal and selected drawables, then
            // the confirm button state is derived again.
            if (userPrivacySelectorState) { // true
                userPrivacySelectorState = false;
                userPrivacySelector.setBackgroundResource(R.drawable.ic_user_privacy_agreement_btn_normal);
            } else {
                userPrivacySelectorState = true;
                userPrivacySelector.setBackgroundResource(R.drawable.ic_user_privacy_agreement_btn_selected);
            }
            checkIsSelectUserAgreement();
        });

        // This first call paints the confirm button with its disabled background before any tap.
        checkIsSelectUserAgreement();
    }

    /**
     * Copies the selector flag into the button flag and picks the matching drawable. For example,
     * selector true gives an enabled button with the selected background.
     */
    private void checkIsSelectUserAgreement() {
        if (userPrivacySelectorState) { // true
            btnConfirmUserPrivacyState = true;
            confirmUserPrivacy.setBackgroundResource(R.drawable.ic_confirm_user_agreement_selected_btn);
        } else {
            btnConfirmUserPrivacyState = false;
            confirmUserPrivacy.setBackgroundResource(R.drawable.ic_confirm_user_agreement_normal_btn);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
