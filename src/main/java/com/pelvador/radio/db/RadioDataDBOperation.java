/*
 * Stores and reads radio stations and related lists in a SQLite database reached through a helper.
 * The lists are station rows by country, a top list per country, country names, favourites, play
 * history, a country ranking and a mapping from country id to English name. Most methods first
 * fetch the writable database from the helper into the shared db field, then run one query or
 * write, mapping Radio or CollectRadio objects to and from the same nine columns. Bulk writes wrap
 * their inserts in one transaction that is marked successful before it ends. cloneData copies the
 * Radio.db asset into the app's database directory, and selectAllCountry rebuilds a missing
 * country_rank table from a temporary copy of that asset.
 */
package com.pelvador.radio.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.pelvador.radio.model.CollectRadio;
import com.pelvador.radio.model.Radio;
import com.pelvador.radio.model.RadioCountry;
import com.pelvador.radio.utils.SharedPreferenceUtil;
import com.lorrarix.util.AppLogicUtil;
import com.lorrarix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class RadioDataDBOperation {
    private static final String DB_PATH = "/data/data/com.pelvador.radio/databases/";
    /**
     * File name used both for the asset that cloneData reads and for the target file under the
     * app's database directory.
     */
    private static final String DB_NAME = "Radio.db";
    private static final String TAG = "RadioDataDBOperation";

    /**
     * Source of every database handle; getWritableDatabase is called on it at the start of each
     * data operation rather than once here.
     */
    private RadioDataDBHelper radioDataDbHelper;
    /**
     * Last handle fetched by any method; each method that uses it reassigns it first, so no method
     * depends on a handle left by an earlier call.
     */
    private SQLiteDatabase db;


    /**
     * Only keeps the helper; no database is opened until the first operation.
     */
    public RadioDataDBOperation(RadioDataDBHelper radioDataDbHelper) {
        this.radioDataDbHelper = radioDataDbHelper;
    }

    /**
     * 批量插入，先开启一个事务，之后循环插入数据。最后再关闭该事务。
     */
    public void insertRadio(ArrayList<Radio> radioInfoList) {
        db = radioDataDbHelper.getWritableDatabase();
        long startTime = System.currentTimeMillis();
        db.beginTransaction();//手动设置开始事务
        // A single ContentValues is refilled for each station; clear() after each insert makes the
        // next row hold nothing but its own nine values.
        ContentValues contentValues = new ContentValues();

        int len = radioInfoList.size();
        for (int i = 0; i < len; i++) {
            contentValues.put("id", radioInfoList.get(i).getId());
            contentValues.put("country", radioInfoList.get(i).getCountry());
            contentValues.put("type", radioInfoList.get(i).getType());
            contentValues.put("name", radioInfoList.get(i).getAudioName());
            contentValues.put("logo", radioInfoList.get(i).getLogo());
            contentValues.put("url", radioInfoList.get(i).getUrl());
            contentValues.put("tags", radioInfoList.get(i).getTags());
            contentValues.put("language", radioInfoList.get(i).getLanguage());
            contentValues.put("copyright", radioInfoList.get(i).getCopyright());

            // insert reports failure by returning -1 instead of throwing, so a rejected row is
            // skipped and the others still commit; the "None" argument only matters for an empty
            // row, which cannot occur with nine columns put.
            db.insert("radio_data", "None", contentValues);
            contentValues.clear();
        }

        db.setTransactionSuccessful();//设置事务处理成功，不设置，会自动回滚不提交
        db.endTransaction();//处理完成，结束事务
        long endTime = System.currentTimeMillis();
        // Elapsed milliseconds divided by 1000.0 gives seconds as a decimal, e.g. 1250 ms is
        // logged as 1.25s.
        LogUtil.i(TAG, "insertRadio success! cost time:" + (endTime - startTime) / 1000.0 + "s");
    }

    /**
     * Counts stations in radio_data, over all countries when whereArgs is empty or over the listed
     * countries otherwise; whereArgs must not be null since its length picks the branch, and -1 is
     * returned only when the count query yields no row.
     */
    public int selectRadioCount(String[] whereArgs) {
        long startTime = System.currentTimeMillis();
        db = radioDataDbHelper.getWritableDatabase();
        int ret = -1;
        if (whereArgs.length == 0) {
            // With no selection, the empty argument array binds nothing and getCount gives the
            // number of rows in the whole table.
            Cursor cursor = db.query("radio_data", null, null, whereArgs, null, null, null);
            ret = cursor.getCount();
        } else {
            // Builds one equality test per country joined by or, e.g. two names give "... where
            // country = ?  or  country = ? ;", with the names bound to the placeholders in order.
            StringBuffer sqlStrBuffer = new StringBuffer("SELECT COUNT(*) AS sum FROM radio_data");
            sqlStrBuffer.append(" where ");
            for (int i = 0; i < whereArgs.length; i++) {
                sqlStrBuffer.append(" country = ? ");
                if (i != (whereArgs.length - 1)) {
                    sqlStrBuffer.append(" or ");
                }
            }
            sqlStrBuffer.append(";");
            LogUtil.i(TAG, "sqlStrBuffer : " + sqlStrBuffer.toString());
            Cursor cursor = db.rawQuery(sqlStrBuffer.toString(), whereArgs);
            if (cursor.moveToFirst()) {
                long endTime = System.currentTimeMillis();
                LogUtil.i(TAG, "costTime : " + ((endTime - startTime) / 1000.0));
                // The count is read back through its alias sum as text and parsed to an int.
                ret = Integer.parseInt(cursor.getString(cursor.getColumnIndex("sum")));
            }
        }
        return ret;
    }

    public void cleanRadioDataByCountry(String nameEN) {
        db = radioDataDbHelper.getWritableDatabase();
        // Removes every station row of that country from radio_data; the country list and the
        // other station tables are left as they are.
        db.delete("radio_data", "country = ?", new String[]{nameEN});
        LogUtil.d(TAG, "delete by country = " + nameEN + " success!");
    }

    /***
     * 清空国家列表
     */
    public void cleanCountryData() {
        db = radioDataDbHelper.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete("radio_country", null, null);
        LogUtil.e(TAG, "已清空radio_country数据");
    }

    /**
     * 入库国家数据
     */
    public void insertCountry(ArrayList<String> countryList) {
        db = radioDataDbHelper.getWritableDatabase();
        db.beginTransaction();//手动设置开始事务
        ContentValues contentValues = new ContentValues();
        int len = countryList.size();
        for (int i = 0; i < len; i++) {
            // Only the country key is ever set, so overwriting it on each pass is enough and no
            // clear() is needed.
            contentValues.put("country", countryList.get(i));
            // A name already found in radio_country is skipped and only logged, so calling this
            // again with the same list adds nothing new.
            if (!checkCountryIsExist(countryList.get(i))) {
                db.insert("radio_country", null, contentValues);//执行插入操作
            } else {
                LogUtil.i(TAG, "checkCountryIsExist -> country: " + countryList.get(i) +" is exist!");
            }
        }
        db.setTransactionSuccessful();//设置事务处理成功，不设置，会自动回滚不提交
        db.endTransaction();
    }

    /**
     * 判断某个国家是否已经存在
     *
     * @param countryName
     * @return
     */
    public boolean checkCountryIsExist(String countryName) {
        db = radioDataDbHelper.getWritableDatabase();
        boolean isExist = false;
        LogUtil.i(TAG, "checkCountryIsExist -> country: " + countryName);
        // Looks for a country value exactly equal to the given name.
        Cursor cursor = db.query("radio_country", null, "country = ?", new String[]{countryName}, null, null, null);
        // Exists when at least one row matches.
        if (cursor.getCount() > 0) {
            isExist = true;
        }
        return isExist;
    }


    /**
     * 多表联查电台数据
     *
     * @param text
     * @param whereArgs
     * @return
     */
    public ArrayList<CollectRadio> selectMultiTableRadioData(String text, String whereArgs) {
        //多表查询
        db = radioDataDbHelper.getWritableDatabase();
        // text is wrapped in % for the four like tests and bound bare for the ordering tests;
        // whereArgs is a single country name bound to both country placeholders. Since select *
        // and union match columns by position, the four tables need the same column count.
        ArrayList<CollectRadio> radioList = new ArrayList<>();
        // Favourites matching the name get flag 'true'; history rows matching by name in any
        // country, and radio_data and top_radio_data rows matching by name and country, get flag
        // 'false', with the inner UNIONs dropping identical rows. The CASE yields 0 for an exact
        // name or one starting with text in its given, lower or upper case, and NULL otherwise;
        // NULL sorts below 0, so desc puts those matches first, e.g. for "Jazz", "Jazz FM" comes
        // before "Smooth Jazz".
        Cursor cursor = db.rawQuery("select * from( " +
                "SELECT *,'true' as flag from collect_radio_data " +//把收藏表中的电台flag置为true
                " where name like ? " +
                " union All " +
                "select *,'false' as flag from( " +//历史表、广播表flag默认置为false
                "select * from(select * from history_radio_data " +
                " where  name like ? " +
                " union select * from radio_data where  name like ? " +
                " and country = ? ) " +
                "union select * from top_radio_data where name like ? " +
                " and country = ?" +
                ")" +
                ") order by case when name = ? or instr(name,?)= 1 or instr(name,?)= 1 " +
                        " THEN 0 " +
                        "end desc;",
                new String[]{"%" + text + "%", "%" + text + "%", "%" + text + "%",
                        whereArgs,
                        "%" + text + "%",
                        whereArgs,
                        text,
                        text.toLowerCase(Locale.ROOT),
                        text.toUpperCase(Locale.ROOT)
                });
        // Columns are read by name from the union's result; flag comes from the literal added in
        // the query, not from any table.
        if (cursor.moveToFirst()) {
            do {
                CollectRadio radio = new CollectRadio();
                radio.setId(cursor.getInt(cursor.getColumnIndex("id")));
                radio.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                radio.setType(cursor.getString(cursor.getColumnIndex("type")));
                radio.setAudioName(cursor.getString(cursor.getColumnIndex("name")));
                radio.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                radio.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                radio.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                radio.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                radio.setCopyright(cursor.getString(cursor.getColumnIndex("copyright")));
                // Boolean.parseBoolean turns only "true" into true, so rows from the non-favourite
                // branch come back as false.
                radio.setFavorite(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("flag"))));
                LogUtil.i(TAG, "selectMultiTableRadioData: radio name="+radio.getAudioName()+" , radioFavorite = "+radio.isFavorite());
                radioList.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        LogUtil.d(TAG, "by radioName in radio_data search data");
        LogUtil.d(TAG, "selectMultiTableRadioData: radioList size = " + radioList.size());
        return radioList;
    }

    /**
     * Loads every radio_data row for one country and returns them in the order the query yields.
     */
    public ArrayList<Radio> selectCountryRadio(String country) {
        long startTime = System.currentTimeMillis();
        db = radioDataDbHelper.getWritableDatabase();
        db.beginTransaction();//手动设置开始事务
        Cursor cursor = db.query("radio_data", null, "country = ?", new String[]{country}, null, null, null);

        ArrayList<Radio> radioList = new ArrayList<>();
        //循环移动到下一行
        if (cursor.moveToFirst()) {
            do {
                Radio radio = new Radio();
                radio.setId(cursor.getInt(0));
                radio.setCountry(cursor.getString(1));
                radio.setType(cursor.getString(2));
                radio.setAudioName(cursor.getString(3));
                radio.setLogo(cursor.getString(4));
                radio.setUrl(cursor.getString(5));
                radio.setTags(cursor.getString(6));
                radio.setLanguage(cursor.getString(7));
                radio.setCopyright(cursor.getString(8));
                radioList.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.setTransactionSuccessful();//设置事务处理成功，不设置，会自动回滚不提交
        db.endTransaction();//结束事务
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        LogUtil.i(TAG, "return list len = " + radioList.size());
        LogUtil.i(TAG, "selectCountryRadio select data success! cost time:" + costTime / 1000.0 + "s");
        return radioList;
    }

    /**
     * Same positional mapping as selectCountryRadio, over top_radio_data; the query sets no limit,
     * so every stored row for the country is returned, however many updateTop30Radio wrote.
     */
    public ArrayList<Radio> selectTop30Radio(String country) {
        long startTime = System.currentTimeMillis();
        db = radioDataDbHelper.getWritableDatabase();
        db.beginTransaction();//手动设置开始事务
        Cursor cursor = db.query("top_radio_data", null, "country = ?", new String[]{country}, null, null, null);

        ArrayList<Radio> radioList = new ArrayList<>();
        //循环移动到下一行
        if (cursor.moveToFirst()) {
            do {
                Radio radio = new Radio();
                radio.setId(cursor.getInt(0));
                radio.setCountry(cursor.getString(1));
                radio.setType(cursor.getString(2));
                radio.setAudioName(cursor.getString(3));
                radio.setLogo(cursor.getString(4));
                radio.setUrl(cursor.getString(5));
                radio.setTags(cursor.getString(6));
                radio.setLanguage(cursor.getString(7));
                radio.setCopyright(cursor.getString(8));
                radioList.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.setTransactionSuccessful();//设置事务处理成功，不设置，会自动回滚不提交
        db.endTransaction();//结束事务
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        LogUtil.i(TAG, "return list len = " + radioList.size());
        LogUtil.i(TAG, "selectTop30Radio select data success! cost time:" + costTime / 1000.0 + "s");
        return radioList;
    }

    /**
     * Replaces the stored top list for a country: the old rows are deleted first, then each given
     * station is inserted with its own country value, which is not compared with the country
     * argument.
     */
    public void updateTop30Radio(String country, ArrayList<Radio> radioList) {
        long startTime = System.currentTimeMillis();
        db = radioDataDbHelper.getWritableDatabase();
        //先删除原先该国家下的top30电台
        deleteTop30RadioByCountry(country);
        //插入新的数据
        db.beginTransaction();//手动设置开始事务
        // The deletion above is not part of this transaction; only the inserts below commit
        // together.
        ContentValues contentValues = new ContentValues();
        int len = radioList.size();
        for (int i = 0; i < len; i++) {
            contentValues.put("id", radioList.get(i).getId());
            contentValues.put("country", radioList.get(i).getCountry());
            contentValues.put("type", radioList.get(i).getType());
            contentValues.put("name", radioList.get(i).getAudioName());
            contentValues.put("logo", radioList.get(i).getLogo());
            contentValues.put("url", radioList.get(i).getUrl());
            contentValues.put("tags", radioList.get(i).getTags());
            contentValues.put("language", radioList.get(i).getLanguage());
            contentValues.put("copyright", radioList.get(i).getCopyright());

            // Same column mapping and failure behaviour as in insertRadio: a rejected row makes
            // insert return -1 instead of throwing.
            db.insert("top_radio_data", "None", contentValues);
            contentValues.clear();
        }
        db.setTransactionSuccessful();//设置事务处理成功，不设置，会自动回滚不提交
        db.endTransaction();//处理完成，结束事务
        long endTime = System.currentTimeMillis();
        LogUtil.i(TAG, "insertTop30Radio success! cost time:" + (endTime - startTime) / 1000.0 + "s");
    }

    /**
     * Removes all top_radio_data rows for the country; updateTop30Radio calls it before writing
     * the new list.
     */
    public void deleteTop30RadioByCountry(String country) {
        db = radioDataDbHelper.getWritableDatabase();
        db.delete("top_radio_data", "country = ?", new String[]{country});

    }


    /**
     * Returns the country column of country_rank in the order the query yields rows, as no ORDER
     * BY is given; a missing table leads to a repair from the asset and a fresh query.
     */
    public ArrayList<String> selectAllCountry() {
        ArrayList<String> countryList = new ArrayList<>();
        // Try-with-resources closes the cursor; the helper's shared database handle stays open.
        try (Cursor cursor = radioDataDbHelper.getWritableDatabase().query("country_rank", null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    String country = cursor.getString(cursor.getColumnIndex("country"));
                    countryList.add(country);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            // Only a SQLite error whose message names the missing country_rank table leads to a
            // repair; any other error is logged and the countries read so far are returned.
            if (e.getMessage() != null && e.getMessage().contains("no such table: country_rank")) {
                LogUtil.e(TAG, "country_rank表不存在，尝试从assets修复...");
                if (repairCountryRankTable()) {
                    LogUtil.d(TAG, "修复成功，重新查询数据");
                    // A true result means the CREATE TABLE ran, so the retried query does not fail
                    // again for a missing table.
                    return selectAllCountry();
                } else {
                    LogUtil.e(TAG, "修复失败，返回空列表");
                }
            } else {
                LogUtil.e(TAG, "查询异常", e);
            }
        }
        // Empty when the table has no rows or the repair failed.
        return countryList;
    }

    /**
     * Makes sure country_rank exists in the app database and copies the asset's rows into it;
     * returns true once the table is created even if nothing is copied, and false when the asset
     * cannot be opened or any step throws.
     */
    private boolean repairCountryRankTable() {
        // Both start null so the finally block only ends or closes what was actually opened.
        SQLiteDatabase targetDb = null;
        SQLiteDatabase assetsDb = null;
        try {
            // 1. 打开目标数据库
            targetDb = radioDataDbHelper.getWritableDatabase();

            // 2. 从assets打开数据库
            assetsDb = openAssetsDatabase();
            // openAssetsDatabase returns null on any copy or open failure.
            if (assetsDb == null) {
                LogUtil.e(TAG, "无法打开assets中的Radio.db");
                return false;
            }

            // 3. 先创建表（如果不存在）
            String createTableSql = "CREATE TABLE IF NOT EXISTS country_rank ("
                    + "rank INTEGER PRIMARY KEY, "
                    + "country TEXT)";
            // IF NOT EXISTS leaves an existing table and its rows untouched.
            targetDb.execSQL(createTableSql);

            // 4. 从assets查询数据
            Cursor cursor = assetsDb.query("country_rank", null, null, null, null, null, null);
            // An empty source still counts as success because the table now exists.
            if (cursor == null || !cursor.moveToFirst()) {
                LogUtil.w(TAG, "assets中的country_rank表无数据");
                cursor.close();
                return true; // 返回true，因为表已经创建好了
            }

            // 5. 复制数据
            targetDb.beginTransaction();
            // One ContentValues serves every row; both keys are overwritten on each pass.
            ContentValues values = new ContentValues();
            do {
                int rank = cursor.getInt(cursor.getColumnIndex("rank"));
                String country = cursor.getString(cursor.getColumnIndex("country"));

                values.put("rank", rank);
                values.put("country", country);

                // 已存在的数据忽略
                targetDb.insertWithOnConflict("country_rank", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } while (cursor.moveToNext());

            // Marked successful only after every row is inserted; the commit itself happens in
            // finally.
            targetDb.setTransactionSuccessful();

            cursor.close();
            LogUtil.d(TAG, "country_rank表数据复制完成");
            return true;

        } catch (Exception e) {
            LogUtil.e(TAG, "修复country_rank表失败", e);
            return false;
        } finally {
            // endTransaction commits when marked successful and rolls back otherwise, so an
            // exception mid-copy discards every row copied so far; inTransaction keeps it from
            // running when no transaction was begun.
            if (targetDb != null && targetDb.inTransaction()) targetDb.endTransaction();
            // Closes the temporary copy; its file stays in the cache directory until the next call
            // deletes it.
            if (assetsDb != null) assetsDb.close();
        }
    }

    /**
     * 从assets打开Radio.db数据库
     */
    private SQLiteDatabase openAssetsDatabase() {
        // Copies the asset to the cache directory as temp_Radio.db and opens that copy, because
        // SQLite cannot open a database stored inside the app's assets; the caller must close the
        // returned handle.
        try {
            Context context = radioDataDbHelper.getContext();
            File tempFile = new File(context.getCacheDir(), "temp_Radio.db");

            // 如果临时文件已存在，先删除
            if (tempFile.exists()) {
                // An earlier copy is removed first so the new file holds only the asset's bytes.
                tempFile.delete();
            }

            // 从assets复制到缓存目录
            InputStream is = context.getAssets().open("Radio.db");
            FileOutputStream fos = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes just read, e.g. a 2500-byte asset is copied as 1024, 1024 and 452 bytes.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();

            // 打开临时数据库文件
            return SQLiteDatabase.openOrCreateDatabase(tempFile, null);

        } catch (Exception e) {
            // Any failure, such as a missing asset or a full cache, is logged and reported as
            // null.
            LogUtil.e(TAG, "打开assets数据库失败", e);
            return null;
        }
    }


    /**
     * 从数据库中读取数据，根据 countryId 来查询对应的英文国家名称，并将其返回。
     *
     * @param countryId 国家ID，用于查询数据库中对应的数据
     * @return 返回国家的英文名称，如果没有找到对应的数据，返回 null
     */
    public String selectCountryById(int countryId) {
        // 获取数据库对象，并查询数据
        db = radioDataDbHelper.getWritableDatabase();
        // 查询数据库中与 countryId 相匹配的国家英文名
        Cursor cursor = db.query("country_mapping", null, "countryId = ?", new String[]{String.valueOf(countryId)}, null, null, null);

        // 保存查询到的国家英文名
        String countryName = null;

        // 打印查询结果的行数
        LogUtil.e(TAG, "cursor.getCount(): " + cursor.getCount());

        // 如果查询结果有数据，遍历并取最后一条的英文名
        if (cursor.moveToFirst()) {
            do {
                // 从 Cursor 中获取 "englishName" 字段的值
                countryName = cursor.getString(cursor.getColumnIndex("englishName"));
            } while (cursor.moveToNext());  // 遍历所有结果
        }

        // 关闭 Cursor 以释放资源
        cursor.close();

        // 返回国家英文名，若没有查询到则返回 null
        return countryName;
    }


    /**
     * Adds a favourite unless one with the same URL is stored; no id column is written, and the
     * check never finds a null URL, so a station without one is always inserted.
     */
    public void insertCollect(CollectRadio radio) {
        db = radioDataDbHelper.getWritableDatabase();
        //判断该电台数据在数据库内是否存在
        boolean isExist = checkRadioUrlIsExistInCollect(radio.getUrl());
        if (!isExist) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("country", radio.getCountry());
            contentValues.put("type", radio.getType());
            contentValues.put("name", radio.getAudioName());
            contentValues.put("logo", radio.getLogo());
            contentValues.put("url", radio.getUrl());
            // Tags that are the text "null" or "null,null" are stored as empty; setTags also
            // changes the caller's object, not just the stored row.
            if ("null,null".equals(radio.getTags()) || "null".equals(radio.getTags())) {
                radio.setTags("");
            }
            contentValues.put("tags", radio.getTags());
            contentValues.put("language", radio.getLanguage());
            contentValues.put("copyright", radio.getCopyright());
            db.insert("collect_radio_data", "None", contentValues);
            LogUtil.i(TAG, "collect " + radio.getAudioName() + " success!");
        } else {
            LogUtil.i(TAG, radio.getAudioName() + "already in table!");
        }
    }

    /**
     * Same as the CollectRadio overload, for a plain Radio; the two bodies must be kept in step.
     */
    public void insertCollect(Radio radio) {
        db = radioDataDbHelper.getWritableDatabase();
        //判断该电台数据在数据库内是否存在
        boolean isExist = checkRadioUrlIsExistInCollect(radio.getUrl());
        if (!isExist) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("country", radio.getCountry());
            contentValues.put("type", radio.getType());
            contentValues.put("name", radio.getAudioName());
            contentValues.put("logo", radio.getLogo());
            contentValues.put("url", radio.getUrl());
            if ("null,null".equals(radio.getTags()) || "null".equals(radio.getTags())) {
                radio.setTags("");
            }
            contentValues.put("tags", radio.getTags());
            contentValues.put("language", radio.getLanguage());
            contentValues.put("copyright", radio.getCopyright());
            db.insert("collect_radio_data", "None", contentValues);
            LogUtil.i(TAG, "collect " + radio.getAudioName() + " success!");
        } else {
            LogUtil.i(TAG, radio.getAudioName() + "already in table!");
        }
    }

    /**
     * Searches favourites only, by name, with the same like match and exact-or-prefix ordering as
     * selectMultiTableRadioData; every result is marked favourite since it came from the
     * favourites table.
     */
    public ArrayList<CollectRadio> selectCollectRadioData(String text) {
        db = radioDataDbHelper.getWritableDatabase();
        ArrayList<CollectRadio> radioList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * from collect_radio_data where name like ? " +
                        "order by " +
                        "case " +
                        "when name = ? or instr(name,?)=1 or instr(name,?)=1 " +
                        "THEN 0 " +
                        "end " +
                        "desc;",
                new String[]{"%" + text + "%", text, text.toLowerCase(Locale.ROOT), text.toUpperCase(Locale.ROOT)});
        if (cursor.moveToFirst()) {
            do {
                CollectRadio radio = new CollectRadio();
                radio.setId(cursor.getInt(cursor.getColumnIndex("id")));
                radio.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                radio.setType(cursor.getString(cursor.getColumnIndex("type")));
                radio.setAudioName(cursor.getString(cursor.getColumnIndex("name")));
                radio.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                radio.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                radio.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                radio.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                radio.setCopyright(cursor.getString(cursor.getColumnIndex("copyright")));
                radio.setFavorite(true);
                LogUtil.i(TAG, "selectMultiTableRadioData: radio name="+radio.getAudioName()+" , radioFavorite = "+radio.isFavorite());
                radioList.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        LogUtil.d(TAG, "by radioName in radio_data search data");
        LogUtil.d(TAG, "selectMultiTableRadioData: radioList size = " + radioList.size());
        return radioList;
    }

    /**
     * Removes every favourite stored with this URL, the same key insertCollect uses to avoid
     * duplicates.
     */
    public void deleteCollect(String url) {
        LogUtil.d(TAG, "deleteCollect url = " + url);
        db = radioDataDbHelper.getWritableDatabase();
        db.delete("collect_radio_data", "url = ?", new String[]{url});
        LogUtil.i(TAG, "取消收藏该电台成功!");
    }

    //判断url是否已经存在于收藏表中
    public boolean checkRadioUrlIsExistInCollect(String radioUrl) {
        // Returns false without querying when radioUrl is null.
        boolean isExist = false;
        db = radioDataDbHelper.getWritableDatabase();
        LogUtil.d(TAG, "SelectRadioDataByUrlIsExist -> url: " + radioUrl);
        if (radioUrl != null) {
            // 使用 query 方法执行查询
            Cursor cursor = db.query("collect_radio_data",
                    null, "url = ?", new String[]{radioUrl}, null, null, null);
            // Any matching row counts as present.
            if (cursor.getCount() > 0) {
                cursor.close();
                LogUtil.i(TAG, "UrlIsExist in collect_radio_data True");
                isExist = true;
                cursor.close();
            } else {
                cursor.close();
                LogUtil.i(TAG, "UrlIsExist in collect_radio_data False");
            }
        }
        return isExist;
    }

    //查询所有收藏电台
    public ArrayList<CollectRadio> selectCollect() {
        // Lists favourites newest first, since rowid normally grows with each insert and DESC
        // reverses that order. No id is set on the results, and stored "null" or "null,null" tags
        // come back empty.
        db = radioDataDbHelper.getWritableDatabase();
        ArrayList<CollectRadio> radioList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM collect_radio_data ORDER BY rowid DESC", null);
        if (cursor.moveToFirst()) {
            do {
                CollectRadio radio = new CollectRadio();
                radio.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                radio.setType(cursor.getString(cursor.getColumnIndex("type")));
                radio.setAudioName(cursor.getString(cursor.getColumnIndex("name")));
                radio.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                radio.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                String tags = cursor.getString(cursor.getColumnIndex("tags"));
                if ("null,null".equals(tags) || "null".equals(tags)) {
                    radio.setTags("");
                } else {
                    radio.setTags(tags);
                }
                radio.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                radio.setCopyright(cursor.getString(cursor.getColumnIndex("copyright")));
                radio.setFavorite(true);
                radioList.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return radioList;
    }

    /**
     * 历史功能
     */

    public void insertHistory(Radio radio) {
        // Records a played station: any earlier entry with the same URL is removed first, so a
        // replay moves it to the newest position, and at 36 or more rows one row is dropped before
        // the insert. E.g. with 36 rows and a new URL the count goes 36, 35, 36; replaying a
        // stored URL leaves 35 after the delete, so nothing is trimmed.
        db = radioDataDbHelper.getWritableDatabase();
        //每次插入前预删除一下哈，最多缓存36条
        deleteHistory(radio.getUrl());
        // Only one row is removed per call, so a table already holding 40 rows stays at 40.
        if (selectHistoryCount() >= 36) {
            deleteHistoryFirstItem();
        }
        LogUtil.d(TAG, "insert history radio : " + radio);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", radio.getId());
        contentValues.put("country", radio.getCountry());
        contentValues.put("type", radio.getType());
        contentValues.put("name", radio.getAudioName());
        contentValues.put("logo", radio.getLogo());
        contentValues.put("url", radio.getUrl());
        contentValues.put("tags", radio.getTags());
        contentValues.put("language", radio.getLanguage());
        contentValues.put("copyright", radio.getCopyright());
        //执行插入
        db.insert("history_radio_data", "None", contentValues);
    }

    /**
     * Same as the Radio overload, for a CollectRadio; the station's id is written here, unlike in
     * insertCollect.
     */
    public void insertHistory(CollectRadio radio) {
        db = radioDataDbHelper.getWritableDatabase();
        //每次插入前预删除一下哈，最多缓存36条
        deleteHistory(radio.getUrl());
        if (selectHistoryCount() >= 36) {
            deleteHistoryFirstItem();
        }
        LogUtil.d(TAG, "insert history radio : " + radio);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", radio.getId());
        contentValues.put("country", radio.getCountry());
        contentValues.put("type", radio.getType());
        contentValues.put("name", radio.getAudioName());
        contentValues.put("logo", radio.getLogo());
        contentValues.put("url", radio.getUrl());
        contentValues.put("tags", radio.getTags());
        contentValues.put("language", radio.getLanguage());
        contentValues.put("copyright", radio.getCopyright());
        //执行插入
        db.insert("history_radio_data", "None", contentValues);
    }

    //根据播放url删除数据
    public void deleteHistory(String url) {
        db = radioDataDbHelper.getWritableDatabase();
        // Deletes every history row with this URL.
        db.delete("history_radio_data", "url = ?", new String[]{url});

        LogUtil.i(TAG, "delete history success! url=" + url);
    }

    //删除历史表中的第一条数据
    private void deleteHistoryFirstItem() {
        db = radioDataDbHelper.getWritableDatabase();
        // The subquery has no ORDER BY, so the row removed is whichever one SQLite returns first
        // for the table, normally the one with the lowest rowid.
        String sql = "delete from history_radio_data where rowid in(select rowid from history_radio_data limit 1);";
        db.execSQL(sql);
        LogUtil.i(TAG, "delete first item of the history table success!");
    }

    //查询历史表的数据条数
    public int selectHistoryCount() {
        db = radioDataDbHelper.getWritableDatabase();
        // Counts rows by loading the whole table into a cursor and returning its size.
        Cursor cursor = db.query("history_radio_data",
                null, null, null, null, null, null);
        return cursor.getCount();
    }

    //查询历史播放记录
    public ArrayList<Radio> selectHistory() {
        db = radioDataDbHelper.getWritableDatabase();
        ArrayList<Radio> radioList = new ArrayList<>();
        // Newest first by rowid, the order insertHistory keeps by deleting and re-inserting
        // replayed URLs.
        Cursor cursor = db.rawQuery("SELECT * FROM history_radio_data ORDER BY rowid DESC", new String[]{});
        if (cursor.moveToFirst()) {
            do {
                Radio radio = new Radio();
                radio.setId(cursor.getInt(cursor.getColumnIndex("id")));
                radio.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                radio.setType(cursor.getString(cursor.getColumnIndex("type")));
                radio.setAudioName(cursor.getString(cursor.getColumnIndex("name")));
                radio.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
                radio.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                radio.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                radio.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                radio.setCopyright(cursor.getString(cursor.getColumnIndex("copyright")));
                radioList.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return radioList;
    }

    /**
     * 热门国家的头像功能
     */
    public void selectCountryId(RadioCountry radioCountry) {
        // Fills in id and flag image for a country by exact English name; columns are read by
        // position, so column 0 of country_mapping is taken as the id.
        db = radioDataDbHelper.getWritableDatabase();

        // 按英文国家名精确查询
        Cursor cursor = db.query(
                "country_mapping",
                null,
                "englishName = ?",
                new String[]{radioCountry.getCountryName()},
                null,
                null,
                null
        );

        if (cursor.moveToFirst()) {  // 确保有结果集
            do {  // 遍历查询结果
                // 只有在 imageUrl 为空时才更新
                if (TextUtils.isEmpty(radioCountry.getImageUrl())) {
                    radioCountry.setCountryId(cursor.getInt(0));  // 设置国家id
                    // The URL is the prefix stored under key_country_picture_prefix, or the
                    // built-in default, followed by the id and .png, e.g. id 86 gives the prefix
                    // plus "86.png".
                    radioCountry.setImageUrl(  // 设置头像
                            SharedPreferenceUtil.getString(
                                    AppLogicUtil.get(),
                                    "key_country_picture_prefix",
                                    "https://statictest.example/abroad/network/radio/picture/national_flag/")
                                    + cursor.getInt(0)
                                    + ".png"
                    );
                }
                LogUtil.i(TAG, "selectCountryId: radioCountry=" + radioCountry);
            } while (cursor.moveToNext());  // 遍历所有结果
        }

        cursor.close();  // 关闭游标以释放资源
    }

    // 清空播放历史
    public void clearHistory() {
        db = radioDataDbHelper.getWritableDatabase();
        // Empties history_radio_data in one statement.
        String sql = "delete from history_radio_data;";
        db.execSQL(sql);
        LogUtil.i(TAG, "clear play history success!");
    }

    //  将assets中的数据库复制到应用的数据库目录
    public void cloneData() {
        //首先判断数据库文件是否存在
        //如果不存在数据库，就直接复制数据库
        File file = AppLogicUtil.get().getDatabasePath(DB_NAME);
        // Two cases copy the asset: no file yet, in which case the leftover audio.zip is also
        // removed, or a file exists but KEY_DATABASE_TYPE is still 0, in which case the asset
        // overwrites it once. Once the flag is 1, an existing file is kept.
        if (!file.exists()) {
            LogUtil.d(TAG, "database not exists!");
            //判断文件夹是否存在，如果不存在就新建一个databases目录
            if (!file.getParentFile().exists()) {
                // mkdir creates only the last directory level, which is enough when the app's data
                // directory already exists.
                file.getParentFile().mkdir();
            }
            try {
                //得到资源
                AssetManager am = AppLogicUtil.getAssets();
                //得到数据库的输入流
                InputStream is = am.open(DB_NAME);
                //用输出流写到应用的私有目录
                FileOutputStream fos = new FileOutputStream(file);
                //循环读写
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
                // Set only after a whole copy, so that a failed copy is tried again on the next
                // start through the old-database branch.
                SharedPreferenceUtil.putInt(AppLogicUtil.get(), "KEY_DATABASE_TYPE", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //清除audio.zip
            cleanRadioFile();
        } else {
            //存在旧版本数据库时，从assets目录复制覆盖
            if (SharedPreferenceUtil.getInt(AppLogicUtil.get(), "KEY_DATABASE_TYPE", 0) == 0) {
                LogUtil.i(TAG, "cloneData: exist old database");
                LogUtil.i(TAG, "target path -> cloneData new database: " + file);
                //判断文件夹是否存在，如果不存在就新建一个databases目录
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdir();
                }
                try {
                    //得到资源
                    AssetManager am = AppLogicUtil.getAssets();
                    //得到数据库的输入流
                    InputStream is = am.open(DB_NAME);
                    //用输出流写到应用的私有目录
                    FileOutputStream fos = new FileOutputStream(file);
                    //循环读写
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    // Set only after a complete copy, so an interrupted overwrite is tried again
                    // on the next call.
                    SharedPreferenceUtil.putInt(AppLogicUtil.get(), "KEY_DATABASE_TYPE", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.i(TAG, "cloneData: exist database !");
            }
        }
    }

    //清除残留的audio文件
    private void cleanRadioFile() {
        // Deletes a leftover archive at a fixed external-storage path if present; nothing happens
        // when it is absent.
        File radioFile = new File("/sdcard/txz/radio/audio.zip");
        if (radioFile.exists()) {
            LogUtil.i(TAG, "cleanRadioFile success!");
            radioFile.delete();
        }
    }
}
