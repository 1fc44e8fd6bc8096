/*
 * Asks the user to confirm clearing the recently played list. Cancel only closes the dialog.
 * Confirm first clears the list shown by the RecentlyPlayedActivity instance, then closes the
 * dialog, then asks DataOperateManager to clear the play history.
 */
package com.pelvador.radio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvador.radio.R;
import com.pelvador.radio.activity.RecentlyPlayedActivity;
import com.pelvador.radio.manager.DataOperateManager;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

public class ConfirmClearDialog extends BaseDialog {
    private final View confirm_clear_dialog;
    private static final String TAG = "ActivateDialog";
    public ConfirmClearDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirm_clear_dialog = LinearLayout.inflate(AppLogicUtil.get(), R.layout.layout_comfirm_clean_dialog, null);
        setContentView(confirm_clear_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        confirm_clear_dialog.findViewById(R.id.btn_clear_cancel).setOnClickListener(v -> {
            // The isShowing check keeps a repeated tap from dismissing the dialog or logging
            // twice.
            if (this.isShowing()) {
                this.dismiss();
                LogUtil.i(TAG, "dismiss");
            }
        });

        confirm_clear_dialog.findViewById(R.id.btn_clear_confirm).setOnClickListener(v -> {
            // This relies on RecentlyPlayedActivity.getInstance() returning a live activity when
            // confirm is tapped.
            RecentlyPlayedActivity.getInstance().clearRecentlyPlayRadioData();
            dismiss();
            DataOperateManager.getInstance().clearPlayHistory();
        });
    }


}
