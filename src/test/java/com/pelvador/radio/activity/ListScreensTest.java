/*
 * Opens the list screens Home leads to, passing the same Gson JSON extras a caller would, and
 * checks their rows, the playing marker and the behaviour while the app is not activated. The
 * class builds on SharedServer, so its tests share one server across app starts, and msgs holds
 * the message types sent after start-up. open sets the list extra, playRadioInfo and a playState
 * of 1, sets up the activity and idles 300 ms. row reads a laid-out row by its adapter position.
 * The checks cover the play list, premium dedup, clearing the recently played history and the
 * privacy agreement text.
 */
package com.pelvador.radio.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.R;
import com.pelvador.radio.SharedServer;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.dialog.ConfirmClearDialog;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.manager.RequestManager;
import com.pelvador.radio.model.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sub-screens Home opens: play list, premium, recently played, privacy text. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ListScreensTest extends SharedServer {

    /**
     * Every station gets the same tag and country, so rows differ only by name and URL, and the
     * URL is what the premium list dedups on.
     */
    private static Radio radio(String name, String url) {
        Radio radio = new Radio();
        radio.setAudioName(name);
        radio.setUrl(url);
        radio.setTags("Jazz");
        radio.setCountry("United States");
        return radio;
    }

    private static ArrayList<Radio> stations() {
        ArrayList<Radio> list = new ArrayList<>();
        list.add(radio("One", "http://s/1"));
        list.add(radio("Two", "http://s/2"));
        list.add(radio("Three", "http://s/3"));
        return list;
    }

    /**
     * The intent is built against the app under test. playState is always 1, and the generic type
     * returns the concrete activity so callers need no cast.
     */
    private <T extends Activity> T open(Class<T> type, String listExtra, ArrayList<Radio> list, Radio playing) throws Exception {
        Intent intent = new Intent(app, type).putExtra(listExtra, new Gson().toJson(list))
                .putExtra("playRadioInfo", new Gson().toJson(playing)).putExtra("playState", 1);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idle(300);
        return activity;
    }

    private static View row(Activity activity, int rcv, int pos) {
        RecyclerView rv = activity.findViewById(rcv);
        // Only rows the RecyclerView has laid out have a view holder; for any other position this
        // call returns null.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void playListShowsExtrasHighlightsPlayingRowAndGatesClick() throws Exception {
        PlayListActivity activity = open(PlayListActivity.class, "radioPlayList", stations(), radio("Two", "http://s/2"));
        RecyclerView rv = activity.findViewById(R.id.recently_played_rcv);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("One", ((TextView) row(activity, R.id.recently_played_rcv, 0).findViewById(R.id.tv_radio_name)).getText().toString());
        // Row 1 is Two, the station passed as playing, so its ranking animation is shown.
        assertEquals(View.VISIBLE, row(activity, R.id.recently_played_rcv, 1).findViewById(R.id.tv_ranking_anim).getVisibility());
        // The ranking shows the position plus one, so row 2 reads "3".
        assertEquals("3", ((TextView) row(activity, R.id.recently_played_rcv, 2).findViewById(R.id.tv_ranking)).getText().toString());

        // While the app is not activated, clicking a row opens ActivateDialog instead of playing.
        row(activity, R.id.recently_played_rcv, 2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qualityListDropsDuplicateUrlsHighlightsAndGatesClick() throws Exception {
        ArrayList<Radio> list = stations();
        // Four stations go in, but "One again" has One's URL, so only three rows are shown.
        list.add(radio("One again", "http://s/1"));
        QualityRadioActivity activity = open(QualityRadioActivity.class, "premiumRadioList", list, radio("Three", "http://s/3"));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.quality_radio_rcv)).getAdapter().getItemCount());
        // Row 2 is Three, the station passed as playing.
        assertEquals(View.VISIBLE, row(activity, R.id.quality_radio_rcv, 2).findViewById(R.id.playing_animation).getVisibility());

        row(activity, R.id.quality_radio_rcv, 0).findViewById(R.id.tv_radio_name).performClick();
        AppHost.idle(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivateDialog);
        // contains compares boxed Integers with equals, so this checks that message 20 was not
        // sent after the blocked click.
        assertFalse(msgs.contains(20));
    }

    @Test
    public void recentlyPlayedClearEmptiesListAndStoredHistory() throws Exception {
        // Saving the three stations gives the stored history that the screen's clear must empty.
        for (Radio radio : stations()) {
            DataOperateManager.getInstance().saveRadioPlayHistory(radio);
        }
        ArrayList<Radio> history = DataOperateManager.getInstance().selectRecentlyPlayedRadio();
        assertEquals(3, history.size());
        RecentlyPlayedActivity activity = open(RecentlyPlayedActivity.class, "recentlyPlayRadioList", history, history.get(0));
        View clean = activity.findViewById(R.id.btn_recently_play_clean);
        assertEquals(View.VISIBLE, clean.getVisibility());

        clean.performClick();
        AppHost.idle(200);
        // The cast throws if the clean button showed any dialog other than ConfirmClearDialog.
        ConfirmClearDialog dialog = (ConfirmClearDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_clear_confirm).performClick();
        AppHost.idle(300);

        assertFalse(dialog.isShowing());
        assertTrue(DataOperateManager.getInstance().selectRecentlyPlayedRadio().isEmpty());
        assertTrue(msgs.contains(23));
        // The clean button becomes INVISIBLE, not GONE, once the list is empty.
        assertEquals(View.INVISIBLE, clean.getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recently_played_rcv)).getAdapter().getItemCount());
    }

    @Test
    public void privacyScreenShowsAgreementFetchedFromServer() throws Exception {
        // The agreement is fetched and given 1500 ms (30 looper rounds) before the screen is
        // built, so the screen opens with it already fetched.
        RequestManager.getInstance().getUserPrivacyAgreement();
        AppHost.idle(1500);
        UserPrivacyAgreementActivity activity = Robolectric.buildActivity(UserPrivacyAgreementActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.tv_user_privacy_agreement)).getText().toString();
        // The text is passed as the assertion message so a failure shows what was displayed; the
        // absence of "<h3>" shows the HTML was rendered rather than shown as raw tags.
        assertTrue(text, text.startsWith("User privacy agreement"));
        assertFalse(text.contains("<h3>"));
    }
}
