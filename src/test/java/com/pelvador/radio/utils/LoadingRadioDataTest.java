/*
 * Builds a catalogue zip of five JSON texts at the fixed path that LoadingRadioData.saveRadioData
 * reads, then runs that load on a started app. The test then checks the stations and country
 * tables through DataOperateManager and RadioDataDBOperation. An entry's file name, less a
 * trailing "-number", gives its country, as Germany-2 does for Germany. Its filetype chooses how
 * the data array is read. tearDown removes the zip and the unzipped entries, because these host
 * paths are fixed and would otherwise be seen by later runs.
 */
package com.pelvador.radio.utils;

import com.pelvador.radio.AppHost;
import com.pelvador.radio.RadioApplication;
import com.pelvador.radio.db.RadioDataDBOperation;
import com.pelvador.radio.db.RadioDataDBOperationTest;
import com.pelvador.radio.manager.DataOperateManager;
import com.pelvador.radio.model.Radio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoadingRadioDataTest {
    // saveRadioData reads this literal path, which is on the host's own file system in a test run
    private static final File ZIP = new File("/sdcard/txz/radio/audio.zip");
    /**
     * Paired by index with the texts array in the test, so entry i is written with text i;
     * tearDown deletes these names from the unzip folder.
     */
    private static final String[] ENTRIES = {"Guinea-Bissau-1.txt", "Germany.txt", "Germany-2.txt", "Japan.txt", "Niger.txt"};

    @After
    public void tearDown() {
        ZIP.delete();
        for (String name : ENTRIES) {
            new File("/sdcard/txz/radio/unzip_audio", name).delete();
        }
        AppHost.stop();
    }

    @Test
    public void catalogueZipReplacesStationsCountryByCountry() throws Exception {
        // Starting through the shared helper gives a database with seed rows, so the load can be
        // seen replacing some countries and leaving others.
        RadioApplication app = RadioDataDBOperationTest.startApp();
        // Single quotes keep the JSON readable without escapes; they are turned into double quotes
        // when written.
        String[] texts = {
                "{'filetype':'online','data':[{'id':7,'country':'Guinea-Bissau','audioName':'Bissau FM','url':'http://gb/1'}]}",
                "{'filetype':'tunein','data':[{'id':1,'type':'station','audioName':'Elbe Neu','url':'http://de/1','categoryOne':'Rock'},"
                        + "{'id':2,'type':'station','audioName':'No Url'},"
                        + "{'id':3,'type':'program','audioName':'Podcast','bokeList':[{'programUrl':''},{'programUrl':'http://de/p1'},{'programUrl':'http://de/p2'}]}]}",
                "{'filetype':'skyeye','data':[{'name':'Sky DE','logo':'http://de/l.png','url':'http://de/s'}]}",
                // an entry without a program list, and one without a type: the file is skipped, the rest loads
                "{'filetype':'tunein','data':[{'id':8,'type':'program','audioName':'No List'},{'id':9,'audioName':'No Type'}]}",
                "{'data':[]}"};
        // try-with-resources closes the stream, which writes the zip's central directory; without
        // it the zip would be unreadable when saveRadioData opens it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ZIP))) {
            for (int i = 0; i < ENTRIES.length; i++) {
                zip.putNextEntry(new ZipEntry(ENTRIES[i]));
                zip.write(texts[i].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // The asserts follow at once, so they rely on saveRadioData finishing its load before it
        // returns.
        new LoadingRadioData(app).saveRadioData();

        DataOperateManager manager = DataOperateManager.getInstance();
        Map<String, Radio> germany = new HashMap<>();
        // Keyed by audio name so each station can be picked out; two stations sharing a name would
        // leave only the last one.
        for (Radio radio : manager.selectPremiumRadioResults("Germany")) {
            germany.put(radio.getAudioName(), radio);
        }
        // the old German rows are gone, the station without a url is dropped, Germany-2 adds to Germany
        assertEquals(3, germany.size());
        // Tags join categoryOne with the absent second category, giving "Rock,null". Podcast takes
        // the first non-empty programUrl (the empty first one is passed over, so p1, not p2). A
        // skyeye station gets the type "music".
        assertEquals(Arrays.asList("Rock,null", "http://de/p1", "music"), Arrays.asList(germany.get("Elbe Neu").getTags(),
                germany.get("Podcast").getUrl(), germany.get("Sky DE").getType()));
        // Guinea-Bissau-1.txt loads under Guinea-Bissau, so only the trailing "-1" is cut and the
        // country's own hyphen stays.
        assertEquals("Bissau FM", manager.selectPremiumRadioResults("Guinea-Bissau").get(0).getAudioName());
        // Niger.txt has no filetype: its stations stay and it leaves the country table with France
        assertEquals(1, manager.selectCount(new String[]{"Niger"}));
        // The app's own database operation object answers the country-table checks.
        RadioDataDBOperation db = app.radioDataDbOperation;
        assertEquals(Arrays.asList(true, true, false, false), Arrays.asList(db.checkCountryIsExist("Germany"),
                db.checkCountryIsExist("Guinea-Bissau"), db.checkCountryIsExist("Niger"), db.checkCountryIsExist("France")));
    }
}
