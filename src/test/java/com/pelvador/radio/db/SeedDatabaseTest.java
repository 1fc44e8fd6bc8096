package com.pelvador.radio.db;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lorrarix.util.AppLogicUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The seed database over an old one, without the rest of the app: the copy at start, then an upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeedDatabaseTest {
    @Test
    public void theSeedReplacesAnOldDatabase() throws Exception {
        AppLogicUtil.init(RuntimeEnvironment.getApplication());
        RadioDataDBHelper helper = new RadioDataDBHelper(AppLogicUtil.get(), RadioDataDBHelper.DATABASE_NAME, null,
                RadioDataDBHelper.DATABASE_VERSION);
        RadioDataDBOperation operation = new RadioDataDBOperation(helper);
        File file = AppLogicUtil.get().getDatabasePath(RadioDataDBHelper.DATABASE_NAME);
        byte[] seed = AppLogicUtil.getAssets().open(RadioDataDBHelper.DATABASE_NAME).readAllBytes();
        // an old database that the copy cannot write over on this start, then can on the next
        file.mkdirs();
        operation.cloneData();
        file.delete();
        Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        operation.cloneData();
        assertArrayEquals(seed, Files.readAllBytes(file.toPath()));

        // a later version of the app upgrades a database of an earlier one
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("insert into radio_data (id, name) values (?, ?)", new Object[]{99, "Old Station"});
        old.setVersion(2);
        old.close();
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals("ok", DatabaseUtils.stringForQuery(db, "pragma integrity_check", null));
        assertEquals(RadioDataDBHelper.DATABASE_VERSION, db.getVersion());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "radio_data", "name = ?", new String[]{"Old Station"}));
        assertEquals(7, DatabaseUtils.queryNumEntries(db, "country_rank"));
    }
}
