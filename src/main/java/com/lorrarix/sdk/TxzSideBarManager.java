/*
 * Singleton that asks the com.lorrarix.txz service to hide or show the floating sidebar by sending
 * one of two command names.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

public class TxzSideBarManager {

    public static final String SDK_FLOAT_VIEW_SIDEBAR_PREFIX = "txz.floatView.sidebar.";
    public static final String HIDE_SIDE_BAR_WIDTH = "txz.floatView.sidebar.hide.width";
    public static final String SHOW_SIDE_BAR_WIDTH = "txz.floatView.sidebar.show.width";

    private static final TxzSideBarManager instance = new TxzSideBarManager();

    public static TxzSideBarManager getInstance() {
        return instance;
    }

    /**
     * 关闭侧边栏
     */
    public void hideSideBarWidth() {
        // The payload is an empty byte array rather than null; only the command name carries
        // meaning.
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", HIDE_SIDE_BAR_WIDTH, "".getBytes());
    }

    /**
     * 显示侧边栏
     */
    public void showSideBarWidth() {
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", SHOW_SIDE_BAR_WIDTH, "".getBytes());
    }
}
