/*
 * Checks the main page right after start-up. The tabs carry their labels, HomeFragment is the only
 * fragment shown, the top-30 list was requested from the server and has rows, and the hint reads
 * as not activated. The start-up activation request is refused (message 30), and the first country
 * in the database becomes the stored choice. Both the hint and the region icon answer with the
 * activation dialog instead of opening region selection. Back asks to confirm the exit and leaves
 * the activity running.
 */
package com.pelvador.radio;

import android.app.Dialog;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvador.radio.activity.SelectRegionActivity;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.dialog.ConfirmExitAppDialog;
import com.pelvador.radio.fragment.CollectFragment;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.fragment.SearchResultFragment;
import com.pelvador.radio.fragment.SettingFragment;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainPageTest extends MainPageRun {

    @Test
    public void mainPageOpensChecksActivationAndAnswersWithDialogs() throws Exception {
        // the page: tabs, Home shown over the other fragments, top 30 from the stand-in, hint
        assertEquals("Home", text(R.id.tv_home));
        assertEquals("Collect", text(R.id.tv_collect));
        assertEquals("Settings", text(R.id.tv_setting));
        assertFalse(fragment(HomeFragment.class).isHidden());
        assertTrue(fragment(CollectFragment.class).isHidden());
        assertTrue(fragment(SettingFragment.class).isHidden());
        assertTrue(fragment(SearchResultFragment.class).isHidden());
        // hits lists the requests the server got on that path, so a non-empty list means the app
        // asked for the top 30.
        assertFalse(AppHost.server.hits("/api/abroad/radio/radioTop30").isEmpty());
        assertTrue(((RecyclerView) activity.findViewById(R.id.top30_rcv)).getAdapter().getItemCount() > 0);
        assertEquals(activity.getString(R.string.str_unactivated), text(R.id.tv_main_page_activate_hint));

        // the start-up check is refused (30) and the first country of the list is chosen
        assertFalse(AppHost.server.hits("/api/abroad/radio/wifiActive").isEmpty());
        // Null data means any message of type 30 counts, whatever it carries.
        assertTrue(sent(30, null));
        String country = SharedPreferenceUtil.getString(activity, "key_click_country_name", "");
        // With no country chosen before, the first entry of the database's country list is the one
        // stored.
        assertEquals(DataOperateManager.getInstance().selectAllCountry().get(0), country);
        assertTrue(SharedPreferenceUtil.getString(activity, "key_click_country_info", "").contains(country));

        // the hint and the region icon answer with the activation dialog
        click(R.id.tv_main_page_activate_hint);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActivateDialog && dialog.isShowing());
        dialog.dismiss();
        click(R.id.img_region);
        // The region icon shows the same ActivateDialog instance again rather than a new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        // While the app is not activated, the region icon must not start SelectRegionActivity.
        assertNull(started(SelectRegionActivity.class));
        dialog.dismiss();

        // back asks to confirm the exit
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmExitAppDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
