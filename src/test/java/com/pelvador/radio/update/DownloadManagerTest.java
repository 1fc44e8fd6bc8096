/*
 * Runs the app under Robolectric against the local radio server stub. It checks that start-up
 * sends one manifest request carrying the device uuid and downloads the catalogue zip once. It
 * also checks that the zip's stations replace the Nigerian seed rows and that the zip's MD5 is
 * stored in shared preferences. manifestRequests separates the manifest bodies from the other
 * reports posted to the same path, and tearDown stops the host after every test.
 */
package com.pelvador.radio.update;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrarix.util.MD5Util;
import com.pelvador.radio.AppHost;
import com.pelvador.radio.RadioApplication;
import com.pelvador.radio.db.RadioDataDBOperationTest;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.utils.DeviceUtil;
import com.pelvador.radio.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import stubs.radio.RadioServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadManagerTest {
    @After
    public void tearDown() {
        // Runs after each test, passed or failed, so the host that startApp brought up is stopped
        // before the next test starts one.
        AppHost.stop();
    }

    /** DownloadManager's requests; the app's start-up report (with a type) goes to the same path. */
    private static List<JsonObject> manifestRequests() {
        List<JsonObject> list = new ArrayList<>();
        for (RadioServerStub.Hit hit : AppHost.server.hits("/light/service/Report")) {
            JsonObject body = JsonParser.parseString(hit.bodyText()).getAsJsonObject();
            // The start-up report carries a "type" field, so a body without one is counted as a
            // manifest request.
            if (!body.has("type")) {
                list.add(body);
            }
        }
        return list;
    }

    @Test
    public void startUpFetchesCatalogueAndLoadsIt() throws Exception {
        RadioApplication app = RadioDataDBOperationTest.startApp();
        // Exactly one means start-up asked for the manifest once and did not retry or repeat it.
        assertEquals(1, manifestRequests().size());
        assertEquals(DeviceUtil.getUuid(), manifestRequests().get(0).get("uuid").getAsString());
        assertEquals(1, AppHost.server.hits("/radio/audio.zip").size());
        // the seed's Nigerian stations (1016, 1017) are replaced by this server's catalogue
        List<Radio> nigeria = DataOperateManager.getInstance().selectPremiumRadioResults("Nigeria");
        assertEquals(2017, nigeria.get(0).getId());
        // A url on the stub server's own port shows the row came from the served catalogue and not
        // from the seed.
        assertTrue(nigeria.get(0).getUrl().startsWith("http://127.0.0.1:" + AppHost.server.getPort() + "/"));
        // what it holds is remembered with the served file's md5
        byte[] zip = new URL("http://127.0.0.1:" + AppHost.server.getPort() + "/radio/audio.zip").openStream().readAllBytes();
        // The zip is fetched again and hashed here, then hex-encoded, so the stored value must
        // equal the MD5 of the exact bytes served, keyed by the local zip path.
        assertEquals(MD5Util.convertToHex(MessageDigest.getInstance("MD5").digest(zip)),
                SharedPreferenceUtil.getAll(app, SharedPreferenceUtil.FILE_NAME_PUSH).get("/sdcard/txz/radio/audio.zip"));
    }
}
