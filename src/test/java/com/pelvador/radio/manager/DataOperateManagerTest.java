/*
 * Exercises the DataOperateManager singleton in several areas: per-country station lookup and
 * counts, favourites with duplicate adds and name search, a capped newest-first play history, a
 * per-country top-30 cache, and a combined name search. setUp first empties favourites and
 * history, because the database persists across test methods. It then registers a receiver so
 * tests can count dispatched messages. Message assertions come only after an idle call.
 */
package com.pelvador.radio.manager;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.db.RadioDataDBOperationTest;
import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.MsgDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DataOperateManagerTest {
    private DataOperateManager manager;
    /**
     * Copy-on-write, so a test can stream over the list while the receiver appends to it.
     */
    private final List<MsgDispatcher.MsgData> messages = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        RadioDataDBOperationTest.startApp();
        manager = DataOperateManager.getInstance();
        // the app's database outlives a test method (AppLogicUtil keeps the first app)
        for (CollectRadio radio : manager.selectAllCollectData()) {
            manager.cancelCollect(radio.getUrl());
        }
        manager.clearPlayHistory();
        // Lets messages caused by the cleanup settle before the receiver is registered below, so
        // they are not counted by the tests.
        AppHost.idle(200);
        MsgDispatcher.getInstance().addMsgReceiver(messages::add);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void stationsOfCountryAndCount() {
        List<Radio> us = manager.selectPremiumRadioResults("United States");
        assertEquals(Arrays.asList(2001, "United States", "Harbor Lights Jazz", "Jazz,Smooth Jazz"),
                Arrays.asList(us.get(0).getId(), us.get(0).getCountry(), us.get(0).getAudioName(), us.get(0).getTags()));
        assertEquals(us.size(), manager.selectCount(new String[]{"United States"}));
        // The United States and Nigeria together give 7 rows, and an empty country array yields
        // 18.
        assertEquals(7, manager.selectCount(new String[]{"United States", "Nigeria"}));
        assertEquals(18, manager.selectCount(new String[]{}));
    }

    @Test
    public void favouritesAddListSearchRemove() throws Exception {
        List<Radio> us = manager.selectPremiumRadioResults("United States");
        manager.confirmCollect(us.get(0));
        manager.confirmCollect(us.get(1));
        // Collecting the same station twice still leaves one favourite for it, as the list size of
        // 2 below shows.
        manager.confirmCollect(us.get(1));
        List<CollectRadio> all = manager.selectAllCollectData();
        // Route 66 Rock, collected second, is listed first, so the favourites list is not in
        // insertion order.
        assertEquals(Arrays.asList(2, "Route 66 Rock", true),
                Arrays.asList(all.size(), all.get(0).getAudioName(), all.get(0).isFavorite()));
        // both names hold "r"; the one starting with it comes first
        List<CollectRadio> found = manager.selectCollectByRadioName("r");
        assertEquals(Arrays.asList("Route 66 Rock", "Harbor Lights Jazz"),
                Arrays.asList(found.get(0).getAudioName(), found.get(1).getAudioName()));
        manager.cancelCollect(us.get(1).getUrl());
        assertFalse(manager.checkRadioIsFavorite(us.get(1)));
        assertEquals(1, manager.selectAllCollectData().size());
        AppHost.idle(200);
        // Three type-25 messages carry the second station's URL, matching the three calls made
        // with that station: two confirms and one cancel.
        assertEquals(3, messages.stream().filter(msg -> msg.type == 25 && us.get(1).getUrl().equals(msg.data)).count());
    }

    @Test
    public void historyNewestFirstCappedAndCleared() throws Exception {
        // Forty distinct URLs overflow the history, which keeps 36. The newest, played/39, comes
        // first and played/4 comes last, so played/0 to played/3 are dropped.
        for (int i = 0; i < 40; i++) {
            Radio radio = new Radio();
            radio.setUrl("http://played/" + i);
            manager.saveRadioPlayHistory(radio);
        }
        List<Radio> history = manager.selectRecentlyPlayedRadio();
        assertEquals(Arrays.asList(36, "http://played/39", "http://played/4"),
                Arrays.asList(history.size(), history.get(0).getUrl(), history.get(35).getUrl()));
        Radio again = new Radio();
        again.setUrl("http://played/10");
        // Replaying a URL already in the history moves it to the front without growing the list:
        // the size stays 36.
        manager.saveRadioPlayHistory(again);
        history = manager.selectRecentlyPlayedRadio();
        assertEquals(Arrays.asList(36, "http://played/10"), Arrays.asList(history.size(), history.get(0).getUrl()));
        manager.clearPlayHistory();
        assertTrue(manager.selectRecentlyPlayedRadio().isEmpty());
        AppHost.idle(200);
        // Clearing the history yields at least one type-23 message.
        assertTrue(messages.stream().anyMatch(msg -> msg.type == 23));
    }

    @Test
    public void top30CacheIsKeptPerCountry() {
        ArrayList<Radio> germany = manager.selectPremiumRadioResults("Germany");
        // Storing the same country list twice still leaves 3 entries, so a repeat update replaces
        // the country's cache instead of appending to it.
        manager.updateTop30RadioResults("Germany", germany);
        manager.updateTop30RadioResults("Germany", germany);
        List<Radio> top = manager.selectTop30RadioResults("Germany");
        assertEquals(3, top.size());
        assertEquals(germany.get(2).toString(), top.get(2).toString());
        // A country never stored gives an empty list, not null.
        assertTrue(manager.selectTop30RadioResults("France").isEmpty());
    }

    @Test
    public void nameSearchJoinsFavouritesHistoryStationsAndTop30() {
        Radio tokyo = manager.selectPremiumRadioResults("Japan").get(1);
        Radio harbor = manager.selectPremiumRadioResults("United States").get(0);
        manager.confirmCollect(tokyo);
        manager.saveRadioPlayHistory(harbor);
        manager.updateTop30RadioResults("Japan", manager.selectPremiumRadioResults("Japan"));
        Map<String, Boolean> found = new HashMap<>();
        // put must return null each time, so every name appears once even when the station exists
        // in several sources.
        for (CollectRadio radio : manager.selectAllDataByRadioName("jazz", "United States")) {
            assertEquals(null, found.put(radio.getAudioName(), radio.isFavorite()));
        }
        // Harbor is in history and radio_data once; Tokyo's radio_data and top-30 rows are of another country
        Map<String, Boolean> expected = new HashMap<>();
        expected.put("Tokyo Night Jazz", true);
        expected.put("Harbor Lights Jazz", false);
        // Tokyo is found despite its Japanese country because it is a favourite, while Harbor,
        // found through history and station data, is not a favourite.
        assertEquals(expected, found);
    }
}
