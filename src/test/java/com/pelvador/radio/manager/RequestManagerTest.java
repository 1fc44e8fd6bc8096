/*
 * Tests the RequestManager singleton against a local radio server. Each request is checked by the
 * path, query or body the server recorded, and by the message type or shared preference the app
 * produced. Expected station names are read from stubs/radio-data/stations.json. Other tests cut
 * the network, stop the server, or restart it on the same port with other data to drive the
 * offline queue and the failure paths, which are checked through getTasks.
 */
package com.pelvador.radio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorrarix.comm.config.ConfigManager;
import com.lorrarix.util.AppLogicUtil;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.pelvador.radio.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.radio.RadioServerStub;

/** The app's server requests against the radio server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RequestManagerTest {
    private Msgs msgs;
    private Application app;
    private final RequestManager rm = RequestManager.getInstance();

    @Before
    public void start() throws Exception {
        // Registered before AppHost.start so the start-up type-30 message is caught and can be
        // awaited below.
        msgs = new Msgs();
        AppHost.start();
        app = AppLogicUtil.get(); // the app's own context: the first RadioApplication of this JVM
        msgs.await(30); // start-up: LoginManager.init asks for the device's state
    }

    @After
    public void stop() {
        AppHost.stop();
    }

    private List<String> names(Object top30) {
        // The type-21 data is parsed as JSON text of a Radio list; the anonymous TypeToken keeps
        // the element type for Gson, and only the names are compared.
        List<Radio> radios = new Gson().fromJson(top30.toString(), new TypeToken<ArrayList<Radio>>() {
        }.getType());
        return radios.stream().map(Radio::getAudioName).collect(Collectors.toList());
    }

    private List<String> standInStations(String country) throws Exception {
        // The path is relative to the test run's working directory. The loop collects each
        // station's audioName from the country's array in file order.
        try (FileReader reader = new FileReader("stubs/radio-data/stations.json")) {
            List<String> names = new ArrayList<>();
            for (JsonElement station : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray(country)) {
                names.add(station.getAsJsonObject().get("audioName").getAsString());
            }
            return names;
        }
    }

    @Test
    public void activationStateQueriesAnswerNotActive() throws Exception {
        // Start-up already made one wifiActive request; requestActivateState then hits the record
        // path with the uid in its query.
        assertEquals(1, AppHost.server.hits("/api/abroad/radio/wifiActive").size());
        rm.requestActivateState("4242");
        msgs.await(30);
        assertTrue(AppHost.server.hits("/api/abroad/radio/record").get(0).query.contains("uid=4242"));
        assertFalse(ConfigManager.INSTANCE.isActive());
        assertFalse(msgs.has(31));
    }

    @Test
    public void top30OfACountryArrivesAsMessage21() throws Exception {
        rm.getTop30RadioList("United Kingdom");
        assertEquals(standInStations("United Kingdom"), names(msgs.await(21)));
        assertTrue(AppHost.server.hits("/api/abroad/radio/radioTop30").get(0).query.contains("country=United%20Kingdom"));
    }

    @Test
    public void flagPrefixAndPrivacyTextAreStoredForTheScreens() throws Exception {
        rm.getCountryPicturePrefix();
        rm.getUserPrivacyAgreement();
        // Polls until both keys are non-empty, since either request may finish first.
        Msgs.until(() -> !SharedPreferenceUtil.getString(app, "key_user_privacy_agreement", "").isEmpty()
                && !SharedPreferenceUtil.getString(app, "key_country_picture_prefix", "").isEmpty());
        // The stored prefix is the server's base URL plus /flag/, so it depends on the port chosen
        // at start.
        assertEquals("http://127.0.0.1:" + AppHost.server.getPort() + "/flag/",
                SharedPreferenceUtil.getString(app, "key_country_picture_prefix", ""));
        assertEquals(new String(Files.readAllBytes(new File("stubs/radio-data/privacy.html").toPath()), "UTF-8"),
                SharedPreferenceUtil.getString(app, "key_user_privacy_agreement", ""));
        assertFalse(msgs.has(27)); // only a changed prefix: the activity has no country list yet
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        Radio radio = new Radio();
        radio.setAudioName("Sunset Hits");
        radio.setUrl("http://stream.radio-vendor.example/stream/sunset-hits.wav");
        rm.reportCollectInfo(radio, true);
        rm.reportPlayInfo(radio);
        rm.reportPlayFailInfo(radio);
        rm.reportOtherInfo(false, 3);
        rm.reportBeginCalculateValidityPeriod();
        RadioServerStub s = AppHost.server;
        Msgs.until(() -> !s.hits("/api/abroad/report/report5km").isEmpty() && !s.hits("/api/abroad/radio/removeRadio").isEmpty()
                && !s.hits("/api/abroad/radio/saveRadio").isEmpty() && !s.hits("/api/abroad/radio/addOrDelRadioFavorite").isEmpty()
                && s.hits("/light/service/Report").stream().anyMatch(h -> h.bodyText().contains("\"type\":3")));
        assertTrue(s.hits("/api/abroad/radio/addOrDelRadioFavorite").get(0).bodyText().contains("\"favorite\":true"));
        assertTrue(s.hits("/api/abroad/radio/saveRadio").get(0).bodyText().contains("sunset-hits.wav"));
        assertTrue(s.hits("/light/service/Report").stream().anyMatch(h -> h.bodyText().contains("\"type\":0")));
    }

    @Test
    public void offlineRequestIsQueuedAndReplayedWhenTheNetworkReturns() throws Exception {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo up = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // The active network's type is marked disconnected and the active network is cleared, so
        // Utils.isNetworkConnected reports false.
        cm.setNetworkInfo(up.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                up.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        cm.setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkConnected());

        rm.getTop30RadioList("Germany");
        // Offline, the type-21 data is an empty string. The request is kept as one queued task and
        // never reaches the server.
        assertEquals("", msgs.await(21));
        assertEquals(1, rm.getTasks().size());
        assertTrue(AppHost.server.hits("/api/abroad/radio/radioTop30").isEmpty());

        // Restoring the saved NetworkInfo and broadcasting CONNECTIVITY_ACTION is what lets the
        // queued request run again.
        cm.setNetworkInfo(up.getType(), up);
        cm.setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the replay waits 1 s
        assertEquals(standInStations("Germany"), names(msgs.await(21)));
        // After the replay the queue is empty, so a task is removed once it has run.
        assertTrue(rm.getTasks().isEmpty());
    }

    @Test
    public void serverDownGivesFailedStateAndKeepsTheRequest() throws Exception {
        AppHost.stop();
        rm.requestActivateState("4242");
        // With the server stopped, the failure arrives as type 41 with empty data, the request
        // stays queued as one task, and no type-30 message follows.
        assertEquals("", msgs.await(41));
        assertEquals(1, rm.getTasks().size());
        assertFalse(msgs.has(30));
        assertFalse(ConfigManager.INSTANCE.isActive());
    }

    @Test
    public void malformedTop30AnswerFallsBackWithoutReplay() throws Exception {
        File data = Files.createTempDirectory("bad-radio-data").toFile();
        Files.write(new File(data, "stations.json").toPath(),
                "{\"Atlantis\":[{\"id\":\"n/a\",\"audioName\":\"Deep Blue\",\"url\":\"{base}/stream/deep.wav\"}]}".getBytes());
        Files.write(new File(data, "server.properties").toPath(), new byte[0]);
        int port = AppHost.server.getPort();
        AppHost.stop();
        // Restarted on the same port, so the app's base URL still points at this server.
        AppHost.server = new RadioServerStub(data).start(port);

        rm.getTop30RadioList("Atlantis");
        assertEquals("", msgs.await(21));
        assertEquals(1, AppHost.server.hits("/api/abroad/radio/radioTop30").size());
        // One server hit and an empty queue: a malformed answer gives empty type-21 data without
        // queueing a retry.
        assertTrue(rm.getTasks().isEmpty());
    }
}
