/*
 * Shows the activation success message with a caller-supplied validity period and no countdown.
 * The dialog stays open until the OK area is tapped, and setValidityPeriod must be called before
 * the first show.
 */
package com.pelvador.radio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvador.radio.R;
import com.lorrarix.ui.GlobalContext;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.util.Locale;

public class ActivateSuccessValidityPeriodNoCountdownDialog extends BaseDialog {
    private static final String TAG = "ActivateDialog";
    private final View activate_dialog;
    private String beginTime;
    private String endTime;

    public ActivateSuccessValidityPeriodNoCountdownDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Uses the same layout as the counting variant. The cancel-hint label there is never
        // updated.
        activate_dialog = LinearLayout.inflate(GlobalContext.getModified(), R.layout.layout_activate_success_show_validity_period_dialog, null);
        setContentView(activate_dialog);
    }
    /**
     * Only stores the strings; onCreate reads them, so calls made after the first show have no
     * visible effect.
     */
    public void setValidityPeriod(String begin, String end) {
        this.beginTime = begin;
        this.endTime = end;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View confirm_result_part = activate_dialog.findViewById(R.id.confirm_result_part);
        TextView tv = activate_dialog.findViewById(R.id.tv_editText_tips);   // 激活状态变化
        tv.setText(AppLogicUtil.get().getString(R.string.app_name) + "("
                + AppLogicUtil.get().getString(R.string.str_activated_hint).toLowerCase(Locale.ROOT) + ")");
        TextView tvValidityPeriod = activate_dialog.findViewById(R.id.tv_activate_validity_period);

        // Missing strings are formatted as "null" by String.format.
        String showTime = String.format( AppLogicUtil.get().getResources().getString(R.string.str_activate_validity_period), beginTime, endTime);
        LogUtil.i(TAG, "onCreate: time=" + showTime);
        tvValidityPeriod.setText(showTime);
        confirm_result_part.setOnClickListener(view -> {
            dismiss();
        });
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
