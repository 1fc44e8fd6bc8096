/*
 * Walks the main page through search and tab switching in one test whose steps build on each
 * other's state. It takes the country the app chose and that country's premium stations from
 * DataOperateManager, then searches the second station's name. It checks that a repeat search and
 * a leave-and-return cycle ask no new search (message 0). Cancel goes back to Home. Then it
 * switches to Collect, Settings (message 11 with data 2) and Home, checking the fragments' hidden
 * state and icon visibility. Last, two stored favourites are filtered from the box on Collect
 * (message 1), and the clean icon empties it.
 */
package com.pelvador.radio;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvador.radio.fragment.CollectFragment;
import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.fragment.SearchResultFragment;
import com.pelvador.radio.fragment.SettingFragment;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainPageSearchTest extends MainPageRun {

    @Test
    public void tabsSwitchAndSearchFindsStationsAndFavourites() throws Exception {
        String country = SharedPreferenceUtil.getString(activity, "key_click_country_name", "");
        List<Radio> radios = DataOperateManager.getInstance().selectPremiumRadioResults(country);
        // Index 1 needs at least two premium stations for the chosen country; stations 0 and 1 are
        // both stored as favourites further down.
        String name = radios.get(1).getAudioName();

        // the global search shows the DB's stations of the country by that name
        search(name);
        assertFalse(fragment(SearchResultFragment.class).isHidden());
        assertTrue(fragment(HomeFragment.class).isHidden());
        assertEquals(View.GONE, visibility(R.id.tv_home));
        assertEquals(View.VISIBLE, visibility(R.id.img_cancel_search));
        RecyclerView results = activity.findViewById(R.id.search_radio_rcv);
        // Exactly one row is expected, so the name must match only that one station among the
        // country's stations.
        assertEquals(1, results.getAdapter().getItemCount());
        // a second search asks once, and coming back to the app asks no search again
        search(name);
        assertEquals(1, results.getAdapter().getItemCount());
        // The list is cleared so that the next check only sees messages sent after the activity
        // comes back.
        msgs.clear();
        // A full leave-and-return cycle, which would bring back any search the activity redoes on
        // resume.
        controller.pause().stop().restart().start().resume();
        AppHost.idle(600);
        assertFalse(sent(0, name));

        // cancel goes back to Home with the tabs and an empty box
        click(R.id.img_cancel_search);
        assertEquals("", ((EditText) activity.findViewById(R.id.search_text)).getText().toString());
        assertFalse(fragment(HomeFragment.class).isHidden());
        assertTrue(fragment(SearchResultFragment.class).isHidden());
        assertEquals(View.VISIBLE, visibility(R.id.tv_home));
        assertEquals(View.INVISIBLE, visibility(R.id.img_cancel_search));

        // Collect, then Settings (search and region hidden by message 11), then Home
        click(R.id.tv_collect);
        assertFalse(fragment(CollectFragment.class).isHidden());
        assertTrue(fragment(HomeFragment.class).isHidden());
        assertEquals(View.INVISIBLE, visibility(R.id.tv_main_page_activate_hint));
        click(R.id.tv_setting);
        assertFalse(fragment(SettingFragment.class).isHidden());
        assertTrue(fragment(CollectFragment.class).isHidden());
        // The data 2 is boxed to Integer, so it equals only an Integer payload.
        assertTrue(sent(11, 2));
        assertEquals(View.INVISIBLE, visibility(R.id.img_region));
        assertEquals(View.INVISIBLE, visibility(R.id.img_home_port_search));
        click(R.id.tv_home);
        assertFalse(fragment(HomeFragment.class).isHidden());
        assertTrue(fragment(SettingFragment.class).isHidden());
        assertEquals(View.VISIBLE, visibility(R.id.img_region));
        assertEquals(View.VISIBLE, visibility(R.id.tv_main_page_activate_hint));

        // on Collect the box filters the favourites (message 1); the clean icon empties it
        DataOperateManager.getInstance().confirmCollect(radios.get(0));
        DataOperateManager.getInstance().confirmCollect(radios.get(1));
        click(R.id.tv_collect);
        search(name);
        assertTrue(sent(1, name));
        assertFalse(fragment(CollectFragment.class).isHidden());
        RecyclerView favourites = fragment(CollectFragment.class).getView().findViewById(R.id.collect_rcv);
        assertEquals(1, favourites.getAdapter().getItemCount());
        click(R.id.clean_icon);
        assertEquals("", ((EditText) activity.findViewById(R.id.search_text)).getText().toString());
    }
}
