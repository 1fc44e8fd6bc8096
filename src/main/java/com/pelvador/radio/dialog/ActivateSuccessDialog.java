/*
 * Shows an "app activated" confirmation with an OK area. A countdown closes the dialog by itself,
 * and the remaining seconds are shown on the hint label.
 */
package com.pelvador.radio.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvador.radio.R;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.Locale;

public class ActivateSuccessDialog extends BaseDialog {
    private static final String TAG = "ActivateDialog";
    private final View activate_dialog;
    private TextView tvCancelHint;

    public ActivateSuccessDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated with the context from AppLogicUtil.get() instead of the constructor's context.
        activate_dialog = LinearLayout.inflate(AppLogicUtil.get(), R.layout.layout_activate_success_dialog, null);
        setContentView(activate_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tvCancelHint = activate_dialog.findViewById(R.id.tv_cancel_hint);
        TextView tv = activate_dialog.findViewById(R.id.tv_editText_tips);   // 激活状态变化
        tv.setText(AppLogicUtil.get().getString(R.string.app_name) + "("
                + AppLogicUtil.get().getString(R.string.str_activated_hint).toLowerCase(Locale.ROOT) + ")");
        activate_dialog.findViewById(R.id.confirm_result_part).setOnClickListener(view -> {
            dismiss();
        });
        // 主动消失
        ValueAnimator countdownAnimator = ValueAnimator.ofInt(5, 0);
        countdownAnimator.setDuration(6000);
        countdownAnimator.addUpdateListener((animation) -> {
            LogUtil.i(TAG, "getAnimatedValue : " + animation.getAnimatedValue());
            // Integer interpolation truncates, so 0 only appears at the end of the animation. At 0
            // the animator cancels itself and the dialog closes.
            if ((Integer) animation.getAnimatedValue() != 0) {
                tvCancelHint.setText(AppLogicUtil.get().getString(R.string.str_ok) + "(" +  animation.getAnimatedValue() + "S)");
            } else {
                countdownAnimator.cancel();
                dismiss();
            }
        });
        countdownAnimator.start();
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
