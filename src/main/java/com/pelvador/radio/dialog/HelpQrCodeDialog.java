/*
 * Shows a help QR code layout in a dialog with a transparent window background. The img_cancel
 * view closes it through cancel(), which also runs any cancel listener set on the dialog before
 * dismissing.
 */
package com.pelvador.radio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvador.radio.R;
import com.lorrarix.util.AppLogicUtil;

public class HelpQrCodeDialog extends BaseDialog {
    private View qrCodeDialogView;

    public HelpQrCodeDialog(Context context) {
        super(context);
        qrCodeDialogView = LinearLayout.inflate(AppLogicUtil.get(), R.layout.layout_qr_code_dialog, null);
        setContentView(qrCodeDialogView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        qrCodeDialogView.findViewById(R.id.img_cancel).setOnClickListener(v -> {
            cancel();
        });
    }
}
