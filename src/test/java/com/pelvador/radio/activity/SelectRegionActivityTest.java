/*
 * Opens the region picker over the main page with two countries passed as JSON, then taps the
 * second one. It checks that the choice is stored in shared preferences and that message 26
 * carries its JSON. It then checks that the home page follows the new country with its top 30
 * request, quality count and premium grid.
 */
package com.pelvador.radio.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.MainPageRun;
import com.pelvador.radio.R;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.RadioCountry;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SelectRegionActivityTest extends MainPageRun {

    @Test
    public void pickingACountryStoresItAndHomeFollows() throws Exception {
        RadioCountry us = new RadioCountry(840, "United States", "");
        RadioCountry de = new RadioCountry(276, "Germany", "");
        // The picker reads its countries from this extra as one Gson JSON array, and the list
        // order sets the adapter positions, so position 1 below is Germany.
        Intent intent = new Intent(activity, SelectRegionActivity.class)
                .putExtra("countryArrayList", new Gson().toJson(Arrays.asList(us, de)));
        SelectRegionActivity region = Robolectric.buildActivity(SelectRegionActivity.class, intent).setup().get();
        // Gives the grid time to lay out, because view holders exist only after layout and the
        // lookup below would return null without it.
        AppHost.idle(800);
        RecyclerView grid = region.findViewById(R.id.country_rcv);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_country).performClick();
        // Long enough for the picker to finish and for the home page to react to the new country
        // before the server hits and views are read.
        AppHost.idle(1500);
        assertTrue(region.isFinishing());
        assertEquals("Germany", SharedPreferenceUtil.getString(region, "key_click_country_name", ""));
        assertTrue(SharedPreferenceUtil.getString(region, "key_click_country_info", "").contains("Germany"));
        assertTrue(sent(26, new Gson().toJson(de)));
        // Home: top 30, count and premium grid for Germany
        assertTrue(AppHost.server.hits("/api/abroad/radio/radioTop30").stream().anyMatch(h -> h.query.contains("Germany")));
        DataOperateManager db = DataOperateManager.getInstance();
        // Compared with the same database queries the home page uses, so the check holds for
        // whatever rows the seed holds for Germany.
        assertEquals(String.valueOf(db.selectCount(new String[]{"Germany"})), text(R.id.tv_quality_radio_count));
        assertEquals(db.selectPremiumRadioResults("Germany").size(),
                ((RecyclerView) activity.findViewById(R.id.rcv_premium)).getAdapter().getItemCount());
    }
}
