/*
 * Walks the home page of an app that is not activated, as MainPageRun sets it up. It checks the
 * top 30 list loaded for the stored country and cached in the database. It checks the gated play,
 * favourite and playlist controls. It checks the premium grid and count along with the intent sent
 * by their more link. It checks that the recently played grid fills once a play is saved to
 * history. Each list size is compared with the database query for the same country, so the test
 * does not depend on the exact rows.
 */
package com.pelvador.radio.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.MainPageRun;
import com.pelvador.radio.R;
import com.pelvador.radio.activity.QualityRadioActivity;
import com.pelvador.radio.activity.RecentlyPlayedActivity;
import com.pelvador.radio.dialog.ActivateDialog;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeFragmentTest extends MainPageRun {

    /**
     * Item count of the adapter of the RecyclerView with this id in the activity.
     */
    int count(int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsItsListsAndGatesItsControls() throws Exception {
        // The country the home page loaded; the empty default would make the queries below return
        // nothing and fail the size check.
        String country = SharedPreferenceUtil.getString(activity, "key_click_country_name", "");
        DataOperateManager db = DataOperateManager.getInstance();

        // the top 30 of the country from the stand-in, kept in the DB cache
        List<Radio> top = db.selectTop30RadioResults(country);
        assertTrue(top.size() > 1);
        assertEquals(top.size(), count(R.id.top30_rcv));
        // Only the first hit is checked, and only for the presence of a country parameter, not its
        // value.
        assertTrue(AppHost.server.hits("/api/abroad/radio/radioTop30").get(0).query.contains("country="));

        // behind the gate: play and favourite answer with message 32, the list with the dialog
        click(R.id.radio_btn_play);
        assertTrue(sent(32, ""));
        // Cleared so that the favourite click is checked on its own message 32.
        msgs.clear();
        click(R.id.radio_btn_favorite);
        assertTrue(sent(32, ""));
        // The gated favourite stores nothing.
        assertTrue(db.selectAllCollectData().isEmpty());
        click(R.id.radio_btn_play_list);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActivateDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // premium grid and count of the country; "more" opens QualityRadioActivity with the list
        List<Radio> premium = db.selectPremiumRadioResults(country);
        assertEquals(premium.size(), count(R.id.rcv_premium));
        assertEquals(String.valueOf(db.selectCount(new String[]{country})), text(R.id.tv_quality_radio_count));
        click(R.id.clickable_quality_play_part);
        Intent quality = started(QualityRadioActivity.class);
        assertTrue(quality.getStringExtra("premiumRadioList").contains(premium.get(0).getUrl()));
        // The more link sends playState 0 from this state; -1 is only the default used when the
        // extra is missing.
        assertEquals(0, quality.getIntExtra("playState", -1));

        // a played station enters the recently-played grid (message 22); "more" opens its page
        db.saveRadioPlayHistory(top.get(1));
        AppHost.idle(1000);
        assertEquals(1, count(R.id.rcv_recently_played));
        click(R.id.clickable_recently_play_part);
        Intent recent = started(RecentlyPlayedActivity.class);
        assertTrue(recent.getStringExtra("recentlyPlayRadioList").contains(top.get(1).getUrl()));
    }
}
