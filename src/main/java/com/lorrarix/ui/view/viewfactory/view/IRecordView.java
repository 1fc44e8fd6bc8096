package com.lorrarix.ui.view.viewfactory.view;

import com.lorrarix.ui.view.viewfactory.ViewBase;

/**
 * 语音录制界面的抽象
 */
public abstract class IRecordView extends ViewBase {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_RECORDING = 1;
    public final static int STATE_ASR = 2;
    public final static int STATE_HANDLE = 3;
    public final static int STATE_TTS = 4;
    public final static int STATE_DISMISS = 5;
    public final static int STATE_SHOW = 6;
    public final static int STATE_SHOW_LISTENING = 7;// 显示听写图标
    public final static int STATE_HIDE_LISTENING = 8;// 隐藏听写图标
    public final static int STATE_REMOVE_APPEND_VIEWS = 9;// 移除附带的view
    public final static int STATE_REMOVE_TRANSIENCE_VIEW = 10;// 移除编辑指令界面
    public static final int STATE_PAUSE = 11; // 暂停状态
    public static final int STATE_DEEPSEEK = 13; // DEEPSEEK状态

    public static final int STATE_GPT_BASE = 100; // 对话状态基础值

    /**
     * 更新录音状态界面
     *
     * @param state 状态
     * @see #STATE_NORMAL
     * @see #STATE_RECORDING
     * @see #STATE_ASR
     * @see #STATE_HANDLE
     * @see #STATE_TTS
     * @see #STATE_PAUSE
     * @see #STATE_GPT_BASE
     * @see #STATE_SHOW
     * @see #STATE_SHOW_LISTENING
     * @see #STATE_HIDE_LISTENING
     * @see #STATE_REMOVE_APPEND_VIEWS
     * @see #STATE_DEEPSEEK
     */
    public abstract void updateState(int state);

    /**
     * 更新音量界面
     *
     * @param volume 音量级别
     */
    public abstract void updateVolume(int volume);
}
