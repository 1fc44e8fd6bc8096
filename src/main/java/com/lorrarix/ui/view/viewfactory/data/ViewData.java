/*
 * Base for the view payloads: each instance carries an integer type, set once in the constructor,
 * that says what kind of view it describes, plus an optional language code. The constants group
 * the types into chat bubbles, full lists, record and title views, floating views mostly in the
 * 500 range, accessibility views at 600 and up, and dialogs from 1000 up. Each subclass passes one
 * constant to this constructor and adds its own fields.
 */
package com.lorrarix.ui.view.viewfactory.data;

public class ViewData {
    public static final int TYPE_CHAT_FROM_SYS = 1;
    public static final int TYPE_CHAT_TO_SYS = 2;
    public static final int TYPE_CHAT_TO_SYS_PART = 3;
    public static final int TYPE_CHAT_WEATHER = 4;

    public static final int TYPE_FULL_LIST_POI = 5;
    public static final int TYPE_FULL_LIST_MAPPOI = 6;
    public static final int TYPE_FULL_LIST_CALL = 7;
    public static final int TYPE_FULL_LIST_MUSIC = 8;
    public static final int TYPE_FULL_LIST_HELP_TIP = 9;
    public static final int TYPE_FULL_LIST_SIMPLE = 10;
    public static final int TYPE_FULL_LIST_NAV = 11;
    public static final int TYPE_FULL_LIST_IM = 12;
    public static final int TYPE_FULL_LIST_SPOTIFY = 19;
    public static final int TYPE_FULL_LIST_YOUTUBE = 20;
    /**
     * The record and title view types are numbered between the list types, not after them.
     */
    public static final int TYPE_BOTTOM_RECORD_VIEW = 15;
    public static final int TYPE_LEFT_RECORD_VIEW = 14;
    public static final int TYPE_LIST_TITLE_VIEW = 16;

    public static final int TYPE_CHAT_STOCK = 17;
    public static final int TYPE_CHAT_FATIGUE_REMINDER = 18;
    public static final int TYPE_CHAT_ACTIVE_CARE = 21;
    public static final int TYPE_CHAT_LONG_TEXT_CARD = 22;
    public static final int TYPE_CHAT_FLOATING_TEXT = 23;

    /**
     * TYPE_FLOAT_VIEW below is 34, outside the 500 range used by the other floating-view types.
     */
    public static final int TYPE_HELP_FLOAT_VIEW = 501;// 帮助精灵小球帮助view
    public static final int TYPE_TIP_FLOAT_VIEW = 502;// 帮助精灵小球tip view
    public static final int TYPE_HELP_GPT_FLOAT_VIEW = 504; // GPT帮助精灵小球帮助界面
    public static final int TYPE_HELP_FLOAT_VIEW_GPT_QUOTAS = 508; // GPT 额度不足
    public static final int TYPE_FLOAT_VIEW = 34;// 小球悬浮的view
    public static final int TYPE_ENERGY_BALL_FLOAT_VIEW = 503;// 能量球
    public static final int TYPE_GPT_BALL_FLOAT_VIEW = 505;// GPT界面
    public static final int TYPE_USER_EDUCATION_FLOAT_VIEW = 509; // 用户引导悬浮view
    public static final int TYPE_USER_EDUCATION_VIEW = 510; // 用户引导

    public static final int TYPE_THINKING_VIEW = 511;// 思考中界面
    public static final int TYPE_ONLINE_SEARCH_VIEW = 512;// 联网搜索UI
    public static final int TYPE_NO_AI_POWER_VIEW = 513;


    /**
     * Dialog types start at 1000, above every other type here.
     */
    public static final int TYPE_DIALOG_HELP_EXIT_TIP = 1000;// 帮助界面退出确认框
    public static final int TYPE_DIALOG_OUT_OF_DATE = 1001; // 车机已过期
    public static final int TYPE_DIALOG_ACTIVATE_EXCEED = 1002; // 车机激活上限
    public static final int TYPE_DIALOG_ACTIVATE_ABROAD = 1003; // 海外激活车机不在位
    public static final int TYPE_DIALOG_ACTIVATE_RENEW = 1004; // 续期
    public static final int TYPE_DIALOG_ACTIVATE_APPEAL = 1005; // 车机申诉
    public static final int TYPE_DIALOG_GUIDE_LANG_SELECT = 1006; // 车机引导语种选择
    public static final int TYPE_DIALOG_GUIDE = 1007; // 车机引导
    public static final int TYPE_DIALOG_ACTIVATE_DIA = 1008; // 激活
    // accessibility
    public static final int TYPE_ACCESSIBILITY_FLOAT_VIEW = 600;
    public static final int TYPE_ACCESSIBILITY_COMMAND_TIP = 601;
    /**
     * Has the same value, 505, as TYPE_GPT_BALL_FLOAT_VIEW, so a check on the type number alone
     * cannot tell these two apart.
     */
    public static final int TYPE_CHARACTER_INTRODUCTION_VIEW = 505;


    /**
     * There is no setter, so the type cannot change after construction. The initial 0 matches no
     * constant and is always replaced by the constructor.
     */
    private int type = 0;
    /**
     * Stays as the initial value until setLangCode is called. No check is made on what is passed.
     */
    private String langCode = "";

    /**
     * No check is made that type is one of the constants above.
     */
    public ViewData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return langCode;
    }

}
