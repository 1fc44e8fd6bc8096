/*
 * Drives the activation dialog from the main page through each refusal in turn: no agreement
 * ticked, a code of the wrong length, no network, then a code the local server rejects. Each time
 * it checks the toast and the cleared field. It then shows the four success dialogs directly and
 * lets seven seconds pass to see which ones close. It ends with the privacy dialog, whose stored
 * flag only changes once its box is ticked. The steps share one dialog and one network state, so
 * their order matters.
 */
package com.pelvador.radio.dialog;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.MainPageRun;
import com.pelvador.radio.R;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activation dialog's answers, the success dialogs and the privacy confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivationDialogsTest extends MainPageRun {

    /**
     * Clicks a view inside the dialog, then runs the app for 600 ms so the toast or dialog change
     * is in place before the next assertion.
     */
    private void press(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        AppHost.idle(600);
    }

    /**
     * Reads only the latest toast, so each check must come right after the click that raised it.
     */
    private void toast(int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activateDialogAnswersEachInputAndTheOtherDialogsCloseAsTheyShould() throws Exception {
        click(R.id.tv_main_page_activate_hint);
        ActivateDialog activate = (ActivateDialog) ShadowDialog.getLatestDialog();
        EditText code = activate.findViewById(R.id.edit_activate_code);

        // agreement not ticked, then a code that is not 8 characters long
        press(activate, R.id.btn_activate);
        toast(R.string.str_please_select_user_agreement);
        // Ticks the agreement so that the next press gets past that check and reaches the length
        // check.
        press(activate, R.id.img_user_agreement_one_selector_part);
        code.setText("AB12");
        press(activate, R.id.btn_activate);
        toast(R.string.str_please_enter_eight_bit_activation_code);
        assertEquals("", code.getText().toString());

        // no network: its toast, nothing sent
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager cm = shadowOf(manager);
        NetworkInfo up = manager.getActiveNetworkInfo();
        // Replaces the active network with a disconnected one of the same type; the original info
        // stays in up so it can be put back later.
        cm.setNetworkInfo(up.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                up.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        code.setText("ab12cd34");
        press(activate, R.id.btn_activate);
        toast(R.string.str_network_error_please_try);
        // No request reached the activation endpoint, so the network check runs before anything is
        // sent.
        assertTrue(AppHost.server.hits("/api/abroad/radio/active").isEmpty());

        // a valid-looking code goes out upper-cased and the stand-in refuses it
        cm.setNetworkInfo(up.getType(), up);
        press(activate, R.id.btn_activate);
        AppHost.idle(1500);
        // The body holds the code in upper case, so the dialog converts it before sending.
        assertTrue(AppHost.server.hits("/api/abroad/radio/active").get(0).bodyText().contains("\"activeCode\":\"AB12CD34\""));
        toast(R.string.str_invalid_activation_code);
        assertEquals("", code.getText().toString());
        assertTrue(activate.isShowing());
        activate.dismiss();

        // the success dialogs, created directly since the refusing server never leads to them
        ActivateSuccessDialog success = new ActivateSuccessDialog(activity);
        ActivateSuccessValidityPeriodDialog period = new ActivateSuccessValidityPeriodDialog(activity);
        period.setValidityPeriod("2026.01.01", "2026.12.31");
        ActivateSuccessNoCountdownDialog plain = new ActivateSuccessNoCountdownDialog(activity);
        ActivateSuccessValidityPeriodNoCountdownDialog plainPeriod = new ActivateSuccessValidityPeriodNoCountdownDialog(activity);
        plainPeriod.setValidityPeriod("2026.01.01", "2026.12.31");
        for (Dialog d : new Dialog[]{success, period, plain, plainPeriod}) {
            d.show();
        }
        String periodText = ((TextView) plainPeriod.findViewById(R.id.tv_activate_validity_period)).getText().toString();
        assertTrue(periodText.contains("2026.01.01") && periodText.contains("2026.12.31"));
        // The tip text begins with the app name resource.
        assertTrue(((TextView) success.findViewById(R.id.tv_editText_tips)).getText().toString()
                .startsWith(activity.getString(R.string.app_name)));
        // Advances only the main looper's clock by 7 s, which is past the countdown of the timed
        // dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(success.isShowing()); // the countdown closes these two
        assertFalse(period.isShowing());
        assertTrue(plain.isShowing() && plainPeriod.isShowing());
        press(plain, R.id.confirm_result_part);
        press(plainPeriod, R.id.confirm_result_part);
        assertFalse(plain.isShowing() || plainPeriod.isShowing());

        // the privacy confirm dialog stores the choice only once its box is ticked
        UserPrivacyAgreementConfirmDialog privacy = new UserPrivacyAgreementConfirmDialog(activity);
        privacy.show();
        // Confirming before the box is ticked leaves the dialog open and the stored flag at its
        // default of true.
        press(privacy, R.id.confirm_button);
        assertTrue(privacy.isShowing());
        assertTrue(SharedPreferenceUtil.getBoolean(activity, "key_show_user_privacy_agreement", true));
        press(privacy, R.id.img_user_agreement_one_selector_part);
        press(privacy, R.id.confirm_button);
        assertFalse(privacy.isShowing());
        assertFalse(SharedPreferenceUtil.getBoolean(activity, "key_show_user_privacy_agreement", true));
    }
}
