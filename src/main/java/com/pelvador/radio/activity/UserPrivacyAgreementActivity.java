/*
 * Shows the user privacy agreement, stored as HTML in shared preferences, with a back button that
 * closes the screen.
 */
package com.pelvador.radio.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvador.radio.R;
import com.pelvador.radio.utils.MsgDispatcher;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

public class UserPrivacyAgreementActivity extends BaseActivity {
    private static final String TAG = "UserPrivacyAgreementAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_privacy_agreement);
        LogUtil.i(TAG, "enter success!");
        ImageView btn_back = findViewById(R.id.btn_quality_radio_back);
        btn_back.setOnClickListener(v -> finish());

        TextView tv_user_protocol_content = findViewById(R.id.tv_user_privacy_agreement);
        String user_privacy_agreement = SharedPreferenceUtil.getString(AppLogicUtil.get(), "key_user_privacy_agreement", "");
        // A missing preference falls back to "", which leaves the text empty; any stored markup is
        // rendered by Html.fromHtml.
        tv_user_protocol_content.setText(Html.fromHtml(user_privacy_agreement));
    }

    @Override
    protected void onStart() {
        // Sends the same remove-mini-player-toast message as the other screens before the activity
        // starts.
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(MsgDispatcher.MsgData.TYPE_REMOVE_MINI_PLAYER_TOAST, ""));
        super.onStart();
    }
}
