/*
 * Asks the user to confirm leaving the radio app. Cancel only closes the dialog. Exit resets the
 * saved play list type and position, broadcasts that the app is no longer open, finishes all
 * activities and kills the current process. The constructor inflates and sets the content view,
 * and onCreate then attaches the listeners to views inside it.
 */
package com.pelvador.radio.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvador.radio.R;
import com.pelvador.radio.RadioApplication;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

public class ConfirmExitAppDialog extends BaseDialog {
    private static final String TAG = "ConfirmExitAppDialog";

    private final View confirmExitAppDialog;

    public ConfirmExitAppDialog(Context context) {
        super(context);
        // A transparent window background leaves only the inflated layout's own background
        // visible, without the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmExitAppDialog = LinearLayout.inflate(AppLogicUtil.get(), R.layout.layout_confirm_exit_app_dialog, null);
        setContentView(confirmExitAppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 取消
        confirmExitAppDialog.findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });

        // 退出并清除历史播放
        confirmExitAppDialog.findViewById(R.id.tv_confirm_exit).setOnClickListener(v -> {
            // Both keys are written before the process is killed, so the stored state points at
            // the RECENTLY list at position 0 rather than at the last played entry.
            SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_list_type", HomeFragment.RECENTLY);  // 退出清除历史播放
            SharedPreferenceUtil.putInt(AppLogicUtil.get(), "key_radio_play_position", 0);  // 退出清除历史播放
            dismiss();
            // The broadcast has to go out before killProcess, because nothing in this process runs
            // after that call.
            sendAdapterRadioIsDestroyed();
            RadioApplication.getApp().destroyAllActivity();
            Process.killProcess(Process.myPid());
        });
    }

    /**
     * 给适配器发一个广播，告诉 app.open 状态为关闭
     */
    private void sendAdapterRadioIsDestroyed() {
        Intent intent = new Intent();
        intent.setAction("com.lorrarix.smartadapter.recv");

        Bundle data = new Bundle();
        // key_type goes straight onto the intent as an extra, while action and state travel in the
        // bundle that putExtras merges in.
        intent.putExtra("key_type", 2000);

        data.putString("action", "app.open");
        data.putBoolean("state", false);
        intent.putExtras(data);
        AppLogicUtil.get().sendBroadcast(intent);
        LogUtil.i(TAG, "sendAdapterRadioIsDestroyed: success");
    }


}
