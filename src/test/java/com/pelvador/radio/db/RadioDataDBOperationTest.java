/*
 * Checks the country data the app reads from its database after a first start. It covers the
 * country list and the id-to-name lookup that come from the seed copy. It also covers the
 * exact-name lookup, which fills a RadioCountry in place and survives a Gson round trip. Each test
 * starts the app through startApp and stops it in tearDown.
 */
package com.pelvador.radio.db;

import com.google.gson.Gson;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.RadioApplication;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.RadioCountry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RadioDataDBOperationTest {
    /** Starts the app and waits until its start-up catalogue update from this server is loaded. */
    public static RadioApplication startApp() throws Exception {
        RadioApplication app = AppHost.start();
        String base = "http://127.0.0.1:" + AppHost.server.getPort() + "/";
        // Polls in 100 ms steps, up to 150 times (about 15 s), until a Nigeria premium station has
        // a URL on the local server, which shows the start-up update has been written. If that
        // never happens, the loop just ends and the test goes on.
        for (int i = 0; i < 150 && DataOperateManager.getInstance().selectPremiumRadioResults("Nigeria")
                .stream().noneMatch(r -> r.getUrl().startsWith(base)); i++) {
            AppHost.idle(100);
        }
        AppHost.idle(300);
        return app;
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void seedIsCopiedOnFirstRun() throws Exception {
        startApp();
        DataOperateManager manager = DataOperateManager.getInstance();
        // country_rank and country_mapping come only from the seed (onCreate leaves them empty)
        assertEquals(Arrays.asList("United States", "United Kingdom", "Germany", "France", "Japan", "Nigeria", "Niger"),
                manager.selectAllCountry());
        // The expected list shows that names come back in the order of the ids given.
        assertEquals(Arrays.asList("Japan", "Guinea-Bissau"), manager.selectCountryById(new ArrayList<>(Arrays.asList(392, 624))));
    }

    @Test
    public void countryLookupTakesExactNameAndRoundTripsAsJson() throws Exception {
        startApp();
        RadioCountry niger = new RadioCountry(0, "Niger", "");
        // The lookup fills the id and image URL on the object passed in instead of returning them.
        DataOperateManager.getInstance().selectCountryId(niger);
        assertEquals(562, niger.getCountryId());
        assertTrue(niger.getImageUrl().endsWith("/562.png"));
        // as SelectRegionActivity sends it and NetworkRadioActivity reads it back
        RadioCountry back = new Gson().fromJson(niger.toString(), RadioCountry.class);
        assertEquals(Arrays.asList(562, "Niger", niger.getImageUrl()),
                Arrays.asList(back.getCountryId(), back.getCountryName(), back.getImageUrl()));
        // A prefix of a stored name matches nothing, so the id stays 0 and the image URL stays
        // empty.
        RadioCountry part = new RadioCountry(0, "Nige", "");
        DataOperateManager.getInstance().selectCountryId(part);
        assertEquals(Arrays.asList(0, ""), Arrays.asList(part.getCountryId(), part.getImageUrl()));
        // Nigeria is a stored country, yet the test expects id 0 here: an object that arrives with
        // an image URL already set is left as it is.
        RadioCountry known = new RadioCountry(0, "Nigeria", "flag.png");
        DataOperateManager.getInstance().selectCountryId(known);
        assertEquals(0, known.getCountryId());
    }
}
