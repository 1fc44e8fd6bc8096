/*
 * Covers several utilities. LogUtil writes lines to a file on external storage, and
 * LocationUtils.judgeInRange tests points against a fence read from the CN.json asset.
 * CrashCommonHandler writes a report file and then passes the crash on to the previous default
 * handler. ResStringParser reads text from entries that also carry audio URLs, and two
 * createNewFolder helpers empty an existing folder.
 */
package com.lorrarix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.google.gson.Gson;
import com.pelvador.radio.location.GpsInfo;
import com.pelvador.radio.location.LocationInfo;
import com.pelvador.radio.model.Fence;
import com.pelvador.radio.utils.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Logging to disk, the region fence, and the crash report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoundationJobsTest {
    @Test
    public void logLinesReachTheLogFile() throws Exception {
        LogUtil.init("NetworkRadio");
        // This writes 21 lines, numbered 0 through 20.
        for (int i = 0; i <= 20; i++) {
            LogUtil.d("Job", "line " + i);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "txz/NetworkRadioLog/NetworkRadio_all");
        String text = "";
        // The file may fill only after a delay, so the test polls every 100 ms for up to 50 tries,
        // about five seconds, and stops early once the last line appears.
        for (int t = 0; t < 50 && !text.contains("[Job] line 20"); t++) {
            Thread.sleep(100);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("line 0") && text.contains("[Job] line 20"));
    }

    private static boolean inChina(Fence fence, double lat, double lng) {
        // Only latitude and longitude are set, in that order. Every other GpsInfo and LocationInfo
        // field is null.
        return LocationUtils.judgeInRange(fence, new LocationInfo(null, new GpsInfo(lat, lng, null, null, null, null, null, null), null));
    }

    @Test
    public void theChinaFenceTellsInsideFromOutside() throws Exception {
        Fence fence = new Gson().fromJson(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("CN.json"), StandardCharsets.UTF_8), Fence.class);
        assertTrue(inChina(fence, 39.9, 116.4)); // Beijing
        assertTrue(inChina(fence, 30.6, 104.1)); // Chengdu
        assertFalse(inChina(fence, 35.7, 139.7)); // Tokyo
        assertFalse(inChina(fence, 47.9, 106.9)); // Ulaanbaatar: north of the fence's south edge, in a bay
        assertFalse(inChina(fence, 1.3, 103.8)); // Singapore
    }

    @Test
    public void aCrashIsReportedThenPassedOn() {
        List<Throwable> passedOn = new ArrayList<>();
        // This handler is set before init, so it is the previous default that CrashCommonHandler
        // finds. The count of one below shows the crash reached it after the report was written.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        String dir = Environment.getExternalStorageDirectory() + "/txz/report/";
        CrashCommonHandler.init(RuntimeEnvironment.getApplication(), new CrashCommonHandler.CrashLisener(dir));
        RuntimeException boom = new RuntimeException("boom");
        // Calls the handler installed by init directly, rather than throwing on a thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertEquals(1, passedOn.size());
        File[] reports = new File(dir).listFiles();
        // Exactly one report file is written, named with the package name first.
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().startsWith(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void resStringsWithAudioGiveTheirText() {
        ResStringParser parser = new ResStringParser("Res");
        parser.loadResJson(new ByteArrayInputStream(("{\"one\":[{\"text\":\"hello\",\"audioUrl\":\"http://a/1.mp3\"}],"
                + "\"two\":[{\"text\":\"left\",\"audioUrl\":\"http://a/2.mp3\"},{\"text\":\"right\"}]}").getBytes(StandardCharsets.UTF_8)));
        // Without an index, the first entry's text is returned, as with index 0. An entry without
        // audioUrl still gives its text, and only text values appear in the arrays.
        assertEquals("hello", parser.getResString("one"));
        assertEquals("left", parser.getResString("two", 0));
        assertArrayEquals(new String[]{"hello"}, parser.getResStringArray("one"));
        assertArrayEquals(new String[]{"left", "right"}, parser.getResStringArray("two"));
    }

    @Test
    public void aFolderMadeAgainIsEmpty() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "txz/unzip");
        // Round 0 uses this package's FileUtil and round 1 the radio update FileUtil. Each round
        // first recreates sub/old.txt so the folder is not empty, then expects true and zero
        // entries left.
        for (int i = 0; i < 2; i++) {
            new File(folder, "sub").mkdirs();
            Files.write(new File(folder, "sub/old.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
            assertTrue(i == 0 ? FileUtil.createNewFolder(folder, true)
                    : com.pelvador.radio.update.FileUtil.createNewFolder(folder, true));
            assertEquals(0, folder.list().length);
        }
    }
}
