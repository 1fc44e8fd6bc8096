package com.lorrarix.ui.view.bean;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * @comment 聊天消息类
 *
 */
public class ChatMessage {

	/**
	 * Values for owner. They start at 0 like the type codes below, so owner and type must not be
	 * swapped.
	 */
	public static final int OWNER_SYS = 0;// 语音秘书消息
	public static final int OWNER_USER = 1;// 用户语音消息
	public static final int OWNER_USER_PART = 2;// 用户语音消息

	/**
	 * Values for type. Numbering jumps from 10 to 19, so the codes are not a contiguous range and
	 * cannot be used as array indexes.
	 */
	public static final int TYPE_UNDEFINED = 0;// 未定义
	public static final int TYPE_FROM_SYS_TEXT = 1;// 语音秘书文本消息
	public static final int TYPE_TO_SYS_TEXT = 2;// 用户语音文本消息
	public static final int TYPE_FROM_SYS_CONTACT = 3;// 语音秘书联系筛选消息
	public static final int TYPE_FROM_SYS_SIMPLE_LIST = 4;// 语音秘书通用列表
	public static final int TYPE_FROM_SYS_MUSIC_LIST = 5;// 语音秘书音乐列表
	public static final int TYPE_FROM_SYS_CALL_LIST = 6;// 语音秘书通话列表
	public static final int TYPE_FROM_SYS_NAV_LIST = 7;// 语音秘书导航列表
	public static final int TYPE_FROM_SYS_POI_LIST = 8;// 语音秘书POI列表
	public static final int TYPE_FROM_SYS_GOOGLE_POI_LIST = 9;// 语音秘书Google列表
	public static final int TYPE_FROM_SYS_IM_LIST = 10;// 语音秘书即时通讯列表
	public static final int TYPE_FROM_SYS_HELP_TIPS = 19;// 语音秘书帮助内容列表
	public static final int TYPE_FROM_SYS_WEATHER = 20;// 语音秘书天气消息
	public static final int TYPE_TO_SYS_PART_TEXT = 21;// 用户语音实时识别结果
	public static final int TYPE_FROM_SYS_STOCK = 22;// 语音秘书股票
	public static final int TYPE_FROM_SYS_FATIGUE_REMINDER = 23;
	public static final int TYPE_FROM_SYS_SPOTIFY = 24; //语音秘书 spotify视频列表
	public static final int TYPE_FROM_SYS_YOUTUBE = 25; //语音秘书 youtube视频列表

	// 通用内容
	public int type;// 类型
	public int owner;// 消息来源
	public CharSequence text;// 消息正文

	// 增强内容
	public String title;// 消息标题
	public Drawable icon;// 消息图标
	public View.OnClickListener iconCallback;// 消息图标点击回调

	/**
	 * Only type is set here. owner defaults to 0 (OWNER_SYS), and text, title, icon and
	 * iconCallback stay null until assigned.
	 */
	public ChatMessage(int type) {
		this.type = type;
	}

}
