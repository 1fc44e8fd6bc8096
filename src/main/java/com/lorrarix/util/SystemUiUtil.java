/*
 * Triggers system UI actions by broadcasting intents, such as launcher mode switches, screenshot,
 * reboot, night mode or app launch. Most methods go through sendCommandWithValue, which puts the
 * command name in the 'mode' extra of a com.android.systemui.command intent and sends it through
 * AppLogicUtil.get().sendBroadcast. The launcher switch uses its own action, and openForActionApp
 * adds 'action' and 'packageName' extras.
 */
package com.lorrarix.util;

import android.content.Intent;

public class SystemUiUtil {

    /**
     * A private constructor, as the class offers only static methods.
     */
    private SystemUiUtil() {

    }

    /**
     * 切换桌面模式
     * @param mode
     */
    public static void switchLauncherMode(String mode){
        // This uses a separate modeChange action, where 'mode' carries the launcher mode itself
        // rather than a command name.
        Intent i = new Intent( "com.android.systemui.plugin.modeChange");
        i.putExtra("mode", mode);
        AppLogicUtil.get().sendBroadcast(i);
    }
    /**
     * 切换夜间模式
     * @param isOpen
     */
    public static void switchNightMode(boolean isOpen){
        sendCommandWithValue("dark_mode", isOpen);
    }
    /**
     * 截屏
     */
    public static void screenshot() {
        sendCommand("screenshot");
    }

    /**
     * 唤醒语音
     */
    public static void voiceStart() {
        sendCommand("voice_start");
    }
    /**
     * 退回到桌面
     */
    public static void toHome() {
        sendCommand("to_home");
    }

    /**
     * 退出导航
     */
    public static void exitNavi() {
        sendCommand("exit_navi");
    }

    /**
     * 一键加速
     */
    public static void oneClickAcceleration() {
        sendCommand("one_click_acceleration");
    }

    /**
     * 清理垃圾
     */
    public static void cleanUpJunk() {
        sendCommand("clean_up_junk");

    }

    /**
     * 屏幕清洁
     */
    public static void screenCleaning() {
        sendCommand("screen_cleaning");
    }

    /**
     * 灭屏模式
     */
    public static void screenAod() {
        sendCommand("screen_aod");
    }

    /**
     * 重启
     */
    public static void reboot() {
        sendCommand("reboot");
    }
    /**
     * 打开APP
     */
    public static void openApp(String packageName) {
        sendCommandWithValue("open_app", packageName);
    }

    /**
     * 打开APP,type 决定命令码
     *
     * @param packageName
     * @param type
     */
    public static void openForActionApp(String packageName, String type) {
        Intent i = new Intent( "com.android.systemui.command");
        // 'start_action' is the command, and type goes in the 'action' extra to choose the command
        // code.
        i.putExtra("mode", "start_action");
        i.putExtra("action", type);
        i.putExtra("packageName", packageName);
        AppLogicUtil.get().sendBroadcast(i);
    }

    /**
     * 打开应用中心
     */
    public static void appCenter(boolean isOpen) {
        sendCommandWithValue("app_center", isOpen);
    }

    private static void sendCommandWithValue(String command, Object value) {
        Intent i = new Intent( "com.android.systemui.command");
        i.putExtra("mode", command);
        // With a null value the command is sent without a 'value' extra; types other than String,
        // Integer, Double or Boolean also add no 'value' extra.
        if (null != value) {
            if (value instanceof String) {
                i.putExtra("value", (String) value);
            } else if (value instanceof Integer) {
                i.putExtra("value", (Integer) value);
            } else if (value instanceof Double) {
                i.putExtra("value", (Double) value);
            } else if (value instanceof Boolean) {
                i.putExtra("value", (Boolean) value);
            }
        }
        AppLogicUtil.get().sendBroadcast(i);
    }

    private static void sendCommand(String command) {
        // Commands without a parameter pass null, so no 'value' extra is added.
        sendCommandWithValue(command, null);
    }

}
