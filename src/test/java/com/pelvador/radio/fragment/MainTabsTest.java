/*
 * Launches the main activity from the package launch intent and drives its tabs while the app is
 * not activated. It covers a search that lists one matching station and a favourites tab filled
 * from a station stored before launch. It covers the settings tab with its version, state and two
 * gated switches. It covers the feedback dialog, which uploads and deletes log files. Gated
 * actions are checked through the msgs list inherited from SharedServer, which records the message
 * numbers sent during the test. Each test calls launch, after storing any data the activity must
 * find when it starts.
 */
package com.pelvador.radio.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.NetworkRadioActivity;
import com.pelvador.radio.R;
import com.pelvador.radio.SharedServer;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.dialog.ConfirmDeleteLogDialog;
import com.pelvador.radio.dialog.UploadLogDialog;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import com.lorrarix.util.AppLogicUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search results, favourites, settings and the feedback dialog in the main page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainTabsTest extends SharedServer {
    /**
     * Set by launch; each test must call launch before reading any views.
     */
    private NetworkRadioActivity activity;

    private void launch() throws Exception {
        // Builds the activity from the package's launch intent, as a home-screen start does.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(NetworkRadioActivity.class, intent).setup().get();
        // Two seconds lets the start-up loads fill the views before the test reads them.
        AppHost.idle(2000);
    }

    private static byte[] randomBytes() {
        // 300 KiB (307,200 bytes) from a Random seeded with 1, so the content is the same on every
        // run. The file is large enough for the dialog's size text to read at least 0.3 MB.
        byte[] bytes = new byte[300 * 1024];
        new java.util.Random(1).nextBytes(bytes);
        return bytes;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchingStationsAndClickAsksForActivation() throws Exception {
        launch();
        EditText search = activity.findViewById(R.id.search_text);
        search.setText("Harbor");
        // Fires the search editor action directly, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle(1000);
        RecyclerView rv = activity.findViewById(R.id.search_radio_rcv);
        // Exactly one result row is expected for this word.
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Harbor Lights Jazz", text(row, R.id.tv_radio_name));

        row.findViewById(R.id.tv_radio_name).performClick();
        AppHost.idle(300);
        // Message 32 without 24 means the tap was gated and no station was passed to the play
        // panel.
        assertTrue(msgs.contains(32));
        assertFalse(msgs.contains(24));
    }

    @Test
    public void favouritesListShowsStoredStationsAndGatesUnfavourite() throws Exception {
        Radio radio = new Radio();
        radio.setAudioName("Kept Station");
        radio.setUrl("http://s/kept");
        radio.setTags("Talk");
        radio.setCountry("United States");
        // Stored before launch so the favourites list finds it when the activity starts.
        DataOperateManager.getInstance().confirmCollect(radio);
        launch();
        activity.findViewById(R.id.tv_collect).performClick();
        AppHost.idle(1000);
        RecyclerView rv = activity.findViewById(R.id.collect_rcv);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kept Station", text(row, R.id.tv_radio_name));

        // The favourite icon is gated: message 32 follows and the station stays stored.
        row.findViewById(R.id.img_favorite).performClick();
        AppHost.idle(300);
        assertTrue(msgs.contains(32));
        assertTrue(DataOperateManager.getInstance().checkRadioIsFavorite("http://s/kept"));
    }

    @Test
    public void settingsShowVersionAndStateAndGateTheSwitches() throws Exception {
        launch();
        activity.findViewById(R.id.tv_setting).performClick();
        AppHost.idle(300);
        assertEquals("Version 2.1.6", ((TextView) activity.findViewById(R.id.tv_setting_version_info)).getText().toString());
        assertEquals(app.getString(R.string.str_unactivated_hint),
                ((TextView) activity.findViewById(R.id.tv_activate_state_hint)).getText().toString());

        // Both switches open the activation dialog instead of changing state. Each dialog is
        // dismissed so that the next click's dialog is the latest one.
        for (int id : new int[]{R.id.img_auto_play_btn, R.id.img_mini_player_btn}) {
            activity.findViewById(id).performClick();
            AppHost.idle(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ActivateDialog && dialog.isShowing());
            dialog.dismiss();
        }
        // Both stored states keep their false default, so neither switch turned on.
        assertFalse(SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_auto_play_state", false));
        assertFalse(SharedPreferenceUtil.getBoolean(AppLogicUtil.get(), "key_mini_player_state", false));
    }

    @Test
    public void feedbackDialogUploadsLogsAndDeletesThemAfterConfirm() throws Exception {
        // The log folder under external storage that the feedback dialog measures, uploads and
        // clears.
        File logDir = new File(Environment.getExternalStorageDirectory(), "txz/NetworkRadioLog");
        logDir.mkdirs();
        Files.write(new File(logDir, "extra.log").toPath(), randomBytes());
        launch();
        activity.findViewById(R.id.tv_setting).performClick();
        activity.findViewById(R.id.product_feedback_part).performClick();
        AppHost.idle(500);
        UploadLogDialog dialog = (UploadLogDialog) ShadowDialog.getLatestDialog();
        // A fresh run shows uid 0 and an empty last-upload time.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_content_uid)).getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_content_last_upload)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content_current_log)).getText().toString().matches("0\\.[3-9] MB"));

        dialog.findViewById(R.id.btn_upload_logs).performClick();
        AppHost.idle(2000);
        // Only hits whose query starts with m=p are counted, and exactly one is expected.
        assertEquals(1, AppHost.server.hits("/tools/UpAbroadLog").stream().filter(h -> h.query.startsWith("m=p")).count());
        String uploaded = SharedPreferenceUtil.getString(AppLogicUtil.get(), "key_last_upload_time", "");
        assertFalse(uploaded.isEmpty());
        // After the upload, the dialog shows the same stored time string.
        assertEquals(uploaded, ((TextView) dialog.findViewById(R.id.tv_content_last_upload)).getText().toString());
        // The success toast uses a custom view from the library's layout, so its text is read from
        // that view and not from the toast's plain text.
        assertEquals(app.getString(R.string.str_successfully_upload),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.lorrarix.comm.R.id.lorrarix_upload_toast_text)).getText().toString());

        dialog.findViewById(R.id.btn_delete_logs).performClick();
        AppHost.idle(300);
        ConfirmDeleteLogDialog confirm = (ConfirmDeleteLogDialog) ShadowDialog.getLatestDialog();
        // The file is removed only after this confirm, and the dialog's size text then reads 0.0
        // MB.
        confirm.findViewById(R.id.btn_clear_confirm).performClick();
        AppHost.idle(300);
        assertFalse(new File(logDir, "extra.log").exists());
        assertEquals("0.0 MB", ((TextView) dialog.findViewById(R.id.tv_content_current_log)).getText().toString());
    }
}
