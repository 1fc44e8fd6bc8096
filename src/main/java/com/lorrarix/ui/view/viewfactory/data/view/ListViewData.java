/*
 * Base for paged list payloads. parseData reads one JSON string through JSONBuilder and stores the
 * header fields: message type, count and action. It then builds a TitleInfo from the paging and
 * title keys and finally hands the "beans" array to the subclass's parseItemData. Every getVal
 * call passes a fallback as its third argument (-1 for type, 0 for the numbers, null for the
 * strings). Subclasses own the item list; this class keeps only the header and title.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;
import com.lorrarix.util.JSONBuilder;
import com.lorrarix.util.LogUtil;

import org.json.JSONArray;

public abstract class ListViewData extends ViewData {
    private TitleInfo titleInfo;
    private String action;
    private int msgType;
    /**
     * Protected so subclasses can set it. parseData overwrites it with "count", with 0 as the
     * fallback.
     */
    protected int count;

    public ListViewData(int type) {
        super(type);
    }

    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    public int getCount() {
        return count;
    }

    public String getAction() {
        return action;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * parseTitle runs before parseItemData, so a subclass parsing items can already read
     * getTitleInfo. parseItemData receives the null fallback when "beans" is absent, and both list
     * subclasses handle null.
     */
    public void parseData(String data){
        JSONBuilder builder = new JSONBuilder(data);

        // -1 is the fallback for the message type and 0 for the count.
        msgType = builder.getVal("type",Integer.class,-1);
        count = builder.getVal("count",Integer.class,0);
        LogUtil.logd("getListMsgFromJson type " + msgType);
        action = builder.getVal("action",String.class,null);

        // 设置list项的数据
        JSONArray jsonArray = builder.getVal("beans",JSONArray.class,null);

        // 设置标题的数据
        parseTitle(builder);

        parseItemData(jsonArray);
    }

    /**
     * Public, so a subclass can override it. Each call builds a fresh TitleInfo, replacing the
     * earlier one. Note the key mapping: "city" fills cityfix and "tips" fills tip, while the
     * other keys match their field names.
     */
    public void parseTitle(JSONBuilder builder){
        int curPage = builder.getVal("curPage",Integer.class,0);
        int maxPage = builder.getVal("maxPage",Integer.class,0);
        String prefix = builder.getVal("prefix",String.class,null);
        String titlefix = builder.getVal("titlefix",String.class,null);
        String aftfix = builder.getVal("aftfix",String.class,null);
        String cityfix = builder.getVal("city",String.class,null);
        String midfix = builder.getVal("midfix",String.class,null);
        String prevPage = builder.getVal("prevPage",String.class,null);
        String nextPage = builder.getVal("nextPage",String.class,null);

        titleInfo = new TitleInfo();
        titleInfo.prefix = prefix;
        titleInfo.aftfix = aftfix;
        titleInfo.cityfix = cityfix;
        titleInfo.curPage = curPage;
        titleInfo.titlefix = titlefix;
        titleInfo.midfix = midfix;
        titleInfo.maxPage = maxPage;
        titleInfo.nextPage = nextPage;
        titleInfo.prevPage = prevPage;
        titleInfo.tip = builder.getVal("tips",String.class,null);
    }

    /**
     * Called last by parseData, with the "beans" array or null.
     */
    public abstract void parseItemData(JSONArray jsonArray);

    public static class TitleInfo {
        public int curPage;
        public int maxPage;
        public String prefix;
        public String midfix;
        public String aftfix;
        public String cityfix;
        public String titlefix;
        public String nextPage;
        public String prevPage;
        public String tip;

        /**
         * Not set by parseTitle, so it stays false unless other code sets it.
         */
        public boolean hideDrawable;
    }


}
