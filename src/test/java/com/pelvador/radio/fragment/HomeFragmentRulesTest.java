/*
 * Checks two rules of the home fragment. With the static position set to the list size, one past
 * the last index, play, next (39) and collect (37) do nothing: no message 32, no change of
 * position and no favourite. A later message 36 still comes through, which shows the dispatcher
 * kept running. Then a search result is put into the panel by message 24. Un-favouriting that URL
 * sends a favourite report that names the panel's station.
 */
package com.pelvador.radio.fragment;

import com.google.gson.Gson;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.MainPageRun;
import com.pelvador.radio.R;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeFragmentRulesTest extends MainPageRun {

    @Test
    public void controlsRejectAPositionPastTheListAndUnFavouriteReportsThePanelStation() throws Exception {
        HomeFragment home = fragment(HomeFragment.class);
        List<Radio> list = home.getRadioPlayList();
        int size = list.size();
        assertTrue(size > 1);

        // position == size is out of the list for play, next (39) and collect (37)
        ReflectionHelpers.setStaticField(HomeFragment.class, "position", size);
        // Cleared so that the check below sees only what the play click sends.
        msgs.clear();
        click(R.id.radio_btn_play);
        assertFalse(sent(32, null));
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(39, ""));
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(37, ""));
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(36, "after"));
        AppHost.idle(600);
        // Still equal to size, so neither next nor collect moved or wrapped it.
        assertEquals(size, (int) ReflectionHelpers.getStaticField(HomeFragment.class, "position"));
        assertTrue(sent(36, "after"));
        assertTrue(DataOperateManager.getInstance().selectAllCollectData().isEmpty());

        // un-favouriting the panel's station (a search result, message 24) reports that station
        ReflectionHelpers.setStaticField(HomeFragment.class, "position", 0);
        // A station from the premium results plays the search result, so it does not have to be at
        // the current play position.
        Radio panel = DataOperateManager.getInstance().selectPremiumRadioResults(list.get(0).getCountry()).get(1);
        MsgDispatcher.getInstance().sendMsg(new MsgDispatcher.MsgData(24, new Gson().toJson(panel)));
        AppHost.idle(600);
        // cancelCollectRadio is private, so it is called by reflection with the panel station's
        // URL.
        ReflectionHelpers.callInstanceMethod(home, "cancelCollectRadio", from(String.class, panel.getUrl()));
        AppHost.idle(1500);
        String report = AppHost.server.hits("/api/abroad/radio/addOrDelRadioFavorite").get(0).bodyText();
        // The URL may appear raw or as a JSON-escaped string, so either form passes; the body is
        // passed as the failure message.
        assertTrue(report, report.contains(panel.getUrl()) || report.contains(new Gson().toJson(panel.getUrl())));
    }
}
