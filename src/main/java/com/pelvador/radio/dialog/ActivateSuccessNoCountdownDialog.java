/*
 * Shows the same "app activated" confirmation without a countdown; it closes only when the OK area
 * is tapped.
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

import java.util.Locale;

public class ActivateSuccessNoCountdownDialog extends BaseDialog {
    private final View activate_dialog;

    public ActivateSuccessNoCountdownDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout is inflated with the context from GlobalContext.getModified().
        activate_dialog = LinearLayout.inflate(GlobalContext.getModified(), R.layout.layout_activate_success_no_countdown_dialog, null);
        setContentView(activate_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View confirm_result_part = activate_dialog.findViewById(R.id.confirm_result_part);
        TextView tv = activate_dialog.findViewById(R.id.tv_editText_tips);   // 激活状态变化
        // The title joins the app name with the lower-cased activated hint in parentheses.
        tv.setText(AppLogicUtil.get().getString(R.string.app_name) + "("
                + AppLogicUtil.get().getString(R.string.str_activated_hint).toLowerCase(Locale.ROOT) + ")");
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
