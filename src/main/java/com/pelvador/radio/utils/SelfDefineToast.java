/*
 * Shows restyled text toasts and keeps only the latest one in a static field. Each new toast
 * cancels the previous one, and cancelToast can dismiss the current one by its text.
 */
package com.pelvador.radio.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvador.radio.R;
import com.lorrarix.util.AppLogicUtil;

public class SelfDefineToast {
    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        // Restyling assumes the default toast view is a LinearLayout whose first child is the
        // TextView. Text size 19 is in sp.
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        TextView tv = (TextView) linearLayout.getChildAt(0);
        tv.setTextSize(19);
        tv.setTextColor(AppLogicUtil.getResources().getColor(R.color.white));
        linearLayout.setBackgroundResource(R.drawable.background_toast);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point pointScreen = new Point();
        manager.getDefaultDisplay().getSize(pointScreen);

        // Offsets the toast up from the bottom by a third of the screen height, e.g. 640 px on a
        // 1920 px tall display.
        toast.setGravity(Gravity.BOTTOM, 0, pointScreen.y / 3);
        toast.show();
    }

    public static void cancelToast(String sourceToast) {
        if (toast == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        TextView tv = (TextView) linearLayout.getChildAt(0);
        // Cancels only when the current toast still shows sourceToast, so a caller does not
        // dismiss a newer toast that replaced its own.
        if (TextUtils.equals(sourceToast, tv.getText())) {
            toast.cancel();
        }
    }
}
