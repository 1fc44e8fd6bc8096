/*
 * Keeps the SQLite database for stations, favourites, play history, top stations, country ranking
 * and mapping, and the floating window's position and open flag. SQLiteOpenHelper calls onCreate
 * the first time the database is opened and onUpgrade when the requested version is higher than
 * the stored one, and it runs both inside a transaction. onUpgrade copies the bundled asset to the
 * cache directory, opens that copy read-only and rebuilds each of its tables in the live database
 * row by row. The context, set in the constructor or through setContext, must be non-null by the
 * time onUpgrade runs.
 */
package com.pelvador.radio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the empty schema on first open. On a version change it replaces the database's tables with
 * those of the Radio.db bundled in assets.
 */
public class RadioDataDBHelper extends SQLiteOpenHelper {
    /**
     * This value only has an effect if callers pass it as the version. Raising it makes
     * SQLiteOpenHelper call onUpgrade on a device whose stored version is lower, and that replaces
     * every table the asset also contains.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "Radio.db";

    /**
     * onUpgrade reads this for getDatabasePath and getCacheDir outside its try block, so a null
     * here makes the upgrade throw.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * name, factory and version go straight to SQLiteOpenHelper. The database is opened, and
     * onCreate or onUpgrade runs, only on the first getReadableDatabase or getWritableDatabase
     * call.
     */
    public RadioDataDBHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 电台数据表
        String sqlString = "create table radio_data" +
                "(id Integer,country varchar(50),type varchar(30),name varchar(50),logo varchar(120),url varcahr(120),tags varchar(50),language varchar(30),copyright varchar(100))";
        // 国家表
        String sqlStringRadioCountry = "create table radio_country" +
                "(country varchar(50))";
        // 历史表
        String sqlStringRadioHistory = "create table radio_history" +
                "(id Integer,country varchar(50),type varchar(30),name varchar(50),logo varchar(120),url varcahr(120),tags varchar(50),language varchar(30),copyright varchar(100),position Integer)";
        // 悬浮窗位置表
        String sqlStringFloatingPosition = "create table floating_position" +
                "(id Integer,position_x varchar(50),position_y varchar(50))";
        // 是否需要重新打开表
        String sqlStringNextNeedOpen = "create table floating_open" +
                "(id Integer,nextNeedOpen varchar(50))";
        // 收藏表
        String sqlStringCollectRadio = "create table collect_radio_data" +
                "(id Integer,country varchar(50),type varchar(30),name varchar(50),logo varchar(120),url varcahr(120),tags varchar(50),language varchar(30),copyright varchar(100))";
        // 历史记录表
        String sqlStringHistoryRadio = "create table history_radio_data" +
                "(id Integer,country varchar(50),type varchar(30),name varchar(50),logo varchar(120),url varchar(120),tags varchar(50),language varchar(30),copyright varchar(100))";
        // 热门表
        String sqlStringTopRadio = "create table top_radio_data" +
                "(id Integer,country varchar(50),type varchar(30),name varchar(50),logo varchar(120),url varchar(120),tags varchar(50),language varchar(30),copyright varchar(100))";
        // 国家排行表、国家映射表
        String sqlStringCountryRank = "create table country_rank" +
                "(rank INTEGER PRIMARY KEY,country TEXT)";
        String sqlStringCountryMapping = "create table country_mapping" +
                "(countryId INTEGER,englishName TEXT)";
        // 执行创建
        db.execSQL(sqlString);
        // If any statement fails, onCreate throws, the helper's transaction rolls back and no
        // table is kept, so the next open tries creation again.
        db.execSQL(sqlStringRadioCountry);
        db.execSQL(sqlStringRadioHistory);
        db.execSQL(sqlStringFloatingPosition);
        db.execSQL(sqlStringNextNeedOpen);
        db.execSQL(sqlStringCollectRadio);
        db.execSQL(sqlStringHistoryRadio);
        db.execSQL(sqlStringTopRadio);
        db.execSQL(sqlStringCountryRank);
        db.execSQL(sqlStringCountryMapping);
        // 创建成功
        LogUtil.d("DBHelper", "create database success！");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when oldVersion is lower than newVersion, since a
        // downgrade goes to onDowngrade. This guard is therefore a second check.
        if (oldVersion != newVersion) {
            LogUtil.d("DBHelper", "version is different,update database.");
            // 需重新更新数据库，将最新的数据库.db拷贝至指定目录覆盖原有旧数据库
            File cloneData = context.getDatabasePath(DATABASE_NAME);
            LogUtil.i("DBHelper", "目录路径 -> cloneData: " + cloneData);
            // 判断此路径是否存在
            if (!cloneData.getParentFile().exists()) {
                // mkdir creates a single level, which is enough when only the databases directory
                // itself is absent.
                cloneData.getParentFile().mkdir();
            }
            // 写入数据库 RadioData
            try {
                // The asset's tables replace every table, including favourites and play history,
                // inside the upgrade's transaction; the open database file is not written over.
                File assetCopy = new File(context.getCacheDir(), "upgrade_" + DATABASE_NAME);
                InputStream is = AppLogicUtil.getAssets().open(DATABASE_NAME);
                OutputStream outputStream = new FileOutputStream(assetCopy);
                // The loop copies in 1024-byte chunks until read reports no more data. For
                // example, a 2500-byte asset takes reads of 1024, 1024 and 452 bytes.
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
                outputStream.flush();
                outputStream.close();
                is.close();
                SQLiteDatabase asset = SQLiteDatabase.openDatabase(assetCopy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                // Each row gives a user table's name and its CREATE statement. The filter skips
                // internal tables such as sqlite_sequence, which cannot be dropped or created by
                // hand.
                Cursor tables = asset.rawQuery("select name, sql from sqlite_master where type = 'table' and name not like 'sqlite_%'", null);
                while (tables.moveToNext()) {
                    String table = tables.getString(0);
                    // Dropping first lets the asset's CREATE statement give the table the asset's
                    // columns even when the old schema differs. Without the drop, the CREATE would
                    // fail on the existing name.
                    db.execSQL("drop table if exists " + table);
                    db.execSQL(tables.getString(1));
                    Cursor rows = asset.query(table, null, null, null, null, null, null);
                    while (rows.moveToNext()) {
                        ContentValues values = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(rows, values);
                        // insert returns -1 instead of throwing when a row is rejected, so that
                        // row is skipped and the copy goes on.
                        db.insert(table, null, values);
                    }
                    rows.close();
                }
                tables.close();
                asset.close();
                // The temporary copy is removed only when every step above succeeded.
                assetCopy.delete();
            } catch (Exception e) {
                LogUtil.e("DBHelper", "失败 -> cloneData: " + cloneData, e);
                e.printStackTrace();
            }
        }
    }
}
