/*
 * Holds the SQL strings for the tables that RadioDataDBHelper creates: a station count, favourite
 * and history lists, history deletion and name searches.
 */
package com.pelvador.radio.db;

/**
 * The ? placeholders are bound by position: COLLECT_SEARCH_RADIO_DATA takes 4,
 * SELECT_ALL_RADIO_DATA takes 7 and GLOBAL_SELECT_RADIO_DATA takes 9. In each ORDER BY, CASE gives
 * 0 to rows that match and NULL to the rest, and SQLite sorts NULL last under DESC. For example, a
 * row whose name equals the search term comes before one that only contains it. In
 * GLOBAL_SELECT_RADIO_DATA, the flag column is 'true' for favourite rows and 'false' for all other
 * rows.
 */
public class SqlConstants {

    /** 查询电台的个数 */
    public static final String SELECT_RADIO_COUNT = "SELECT COUNT(*) AS sum FROM radio_data";
    /** 查询所有收藏的电台信息 同时按 rowid 降序排列 */
    public final static String SELECT_COLLECT_RADIO_DATA = "SELECT * FROM collect_radio_data ORDER BY rowid DESC";
    /** 查询所有播放历史的电台信息 同时按 rowid 降序排列 */
    public final static String SELECT_PLAY_HISTORY_RADIO_DATA = "SELECT * FROM history_radio_data ORDER BY rowid DESC";
    /** 删除播放历史的第一个数据 */
    public final static String DELETE_HISTORY_RADIO_FIRST_ITEM = "delete from history_radio_data where rowid in(select rowid from history_radio_data limit 1);";
    /** 清空播放历史的所有数据 */
    public final static String CLEAR_PLAY_HISTORY_RADIO = "delete from history_radio_data;";
    /** 根据关键字查询收藏电台的数据 */
    public final static String COLLECT_SEARCH_RADIO_DATA = "SELECT * from collect_radio_data where name like ? order by case when name = ? or instr(name,?)=1 or instr(name,?)=1 THEN 0 end desc;";
    /** 根据关键字查询所有电台数据 */
    public final static String GLOBAL_SELECT_RADIO_DATA = "select * from( SELECT *,'true' as flag from collect_radio_data  where name like ?  union All select *,'false' as flag from( select * from(select * from history_radio_data  where  name like ?  union select * from radio_data where  name like ?  and country = ? ) union select * from top_radio_data where name like ?  and country = ?)) order by case when name = ? or instr(name,?)= 1 or instr(name,?)= 1  THEN 0 end desc;";
    /** 根据指定 name 查询所有电台数据 */
    public final static String SELECT_ALL_RADIO_DATA = "SELECT * from(SELECT * from(SELECT * from collect_radio_data where ( name = ? ) or name like ? union SELECT * from history_radio_data where ( name = ? ) or name like ? )UNION SELECT * from radio_data where ( name = ? ) or name like ? ) ORDER BY CASE WHEN name = ? THEN 0 END DESC;";
}
