/*
 * Shows the activation success message together with a validity period that the caller supplies as
 * two preformatted strings. A five-second countdown on the hint label then closes the dialog by
 * itself. setValidityPeriod must be called before the first show, because onCreate reads both
 * strings only once.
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

public class ActivateSuccessValidityPeriodDialog extends BaseDialog{
    private static final String TAG = "ActivateDialog";
    private final View activate_dialog;
    private TextView tvCancelHint;
    private String beginTime;
    private String endTime;

    public ActivateSuccessValidityPeriodDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activate_dialog = LinearLayout.inflate(AppLogicUtil.get(), R.layout.layout_activate_success_show_validity_period_dialog, null);
        setContentView(activate_dialog);
    }

    /**
     * Only stores the strings. If this is called after onCreate has run, the displayed text does
     * not change.
     */
    public void setValidityPeriod(String begin, String end) {
        this.beginTime = begin;
        this.endTime = end;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tvCancelHint = activate_dialog.findViewById(R.id.tv_cancel_hint);
        View confirm_result_part = activate_dialog.findViewById(R.id.confirm_result_part);
        TextView tv = activate_dialog.findViewById(R.id.tv_editText_tips);   // 激活状态变化
        tv.setText(AppLogicUtil.get().getString(R.string.app_name) + "("
                + AppLogicUtil.get().getString(R.string.str_activated_hint).toLowerCase(Locale.ROOT) + ")");
        TextView tvValidityPeriod = activate_dialog.findViewById(R.id.tv_activate_validity_period);

        // Both strings are passed as format arguments. If setValidityPeriod was never called, %s
        // prints them as "null".
        String showTime = String.format( AppLogicUtil.get().getResources().getString(R.string.str_activate_validity_period), beginTime, endTime);
        LogUtil.i(TAG, "onCreate: time=" + showTime);
        tvValidityPeriod.setText(showTime);
        confirm_result_part.setOnClickListener(view -> {
            dismiss();
        });
        // 主动消失
        ValueAnimator countdownAnimator = ValueAnimator.ofInt(5, 0);
        countdownAnimator.setDuration(6000);
        countdownAnimator.addUpdateListener((animation) -> {
            LogUtil.i(TAG, "getAnimatedValue : " + animation.getAnimatedValue());
            if ((Integer) animation.getAnimatedValue() != 0) {
                tvCancelHint.setText("OK (" +  animation.getAnimatedValue() + "S)");
            } else {
                // The animator is cancelled when it reaches 0 so that no further updates follow
                // the dismiss.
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
