package com.pelvador.radio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvador.radio.R;
import com.lorrarix.util.AppLogicUtil;

public class HelpQrCodeDialog extends BaseDialog {
    private View activate_dialog;

    public HelpQrCodeDialog(Context context) {
        super(context);
        activate_dialog = LinearLayout.inflate(AppLogicUtil.get(), R.layout.layout_qr_code_dialog, null);
        setContentView(activate_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activate_dialog.findViewById(R.id.img_cancel).setOnClickListener(v -> {
            // cancel() rather than dismiss(), so a cancel listener set on this dialog also runs
            // before it closes.
            cancel();
        });
    }
}
