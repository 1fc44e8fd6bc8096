/*
 * Lazily created singleton that configures accessibility command handling in "com.lorrarix.txz"
 * over IPC. Commands go out under "txz.accessibility.". A static CommandProcessor registered under
 * "txz.accessibility.event." answers onCommand events by asking the registered
 * AccessibilityCmdTool, and passes switch-status changes to a static listener. The config
 * directory, command tool, click animation and control mode are kept in fields so onReconnectTXZ
 * can send them again. Switch, permission and set-switch queries return false when no boolean
 * comes back.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

import android.text.TextUtils;

import com.lorrarix.sdk.bean.RegCmdBean;
import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.GsonUtil;
import com.lorrarix.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TxzAccessibilityManager {

    /**
     * Kept for onReconnectTXZ; when empty or null, no directory is sent.
     */
    private String cfgDir;

    public static final String PREFIX_ACCESSIBILITY = "txz.accessibility.";
    public static final String PREFIX_ACCESSIBILITY_EVENT = "txz.accessibility.event.";

    public static final String CMD_SET_CFG_DIR = "setCfgDir";
    public static final String CMD_IS_ACCESSIBILITY_PERMISSION_GRANTED = "isAccessibilityPermissionGranted";
    public static final String CMD_IS_ACCESSIBILITY_SWITCH_ON = "isAccessibilitySwitchOn";

    public static final String CMD_SET_ACCESSIBILITY_CMD_TOOL = "setAccessibilityCmdTool";


    public static final String EVENT_ON_COMMAND = "onCommand";
    public static final String EVENT_SWITCH_STATUS = "switchStatus";

    public static final String CMD_SET_CLICK_ANIMATION = "setClickAnimation";
    public static final String CMD_SET_CONTROL_MODE = "setControlMode";
    private ClickAnimationType clickAnimationType;
    private ControlMode controlMode;
    public static final String CMD_SET_SWITCH_STATUS = "setSwitchStatus";

    public static final String CMD_REQUEST_ACCESSIBILITY_PERMISSION = "requestAccessibilityPermission";
    /**
     * Static because the static processor reads it directly; each call to setSwitchStatusListener
     * replaces it for all callers.
     */
    private static AccSwitchStatusListener switchStatusListener;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile TxzAccessibilityManager instance;

    public static TxzAccessibilityManager getInstance() {
        if (instance == null) {
            synchronized (TxzAccessibilityManager.class) {
                if (instance == null) {
                    instance = new TxzAccessibilityManager();
                }
            }
        }
        return instance;
    }

    private TxzAccessibilityManager() {
    }

    /**
     * The processor is registered before the directory is sent, even when cfgDir is empty, in
     * which case nothing is sent.
     */
    public void init(String cfgDir) {
        LogUtil.i("TxzAccessibilityManager", "init:" + cfgDir);
        this.cfgDir = cfgDir;
        TXZService.setCommandProcessor(PREFIX_ACCESSIBILITY_EVENT, accessibilityCommandProcessor);
        if (!TextUtils.isEmpty(this.cfgDir)) {
            IpcSender.getInstance().sendCommand("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_SET_CFG_DIR, this.cfgDir.getBytes());
        }
    }

    public boolean isAccessibilitySwitchOn() {
        IpcSender.Result result = IpcSender.getInstance().requestForResult("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_IS_ACCESSIBILITY_SWITCH_ON, null);
        // A missing result or a null boolean counts as false, so false can also mean no answer
        // came back.
        if (result != null && result.getBoolean() != null) {
            return result.getBoolean();
        }
        return false;
    }

    public boolean isAccessibilityPermissionGranted() {
        IpcSender.Result result = IpcSender.getInstance().requestForResult("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_IS_ACCESSIBILITY_PERMISSION_GRANTED, null);
        // Same false default as isAccessibilitySwitchOn.
        if (result != null && result.getBoolean() != null) {
            return result.getBoolean();
        }
        return false;
    }

    private AccessibilityCmdTool accessibilityCmdTool;

    /**
     * 注册文本到指令的监听接口
     */
    public void registerAccessibilityCmdListener(AccessibilityCmdTool accessibilityCmdTool) {
        // Stored before the null check, so null clears the saved tool and onCommand then returns
        // false, but nothing is sent to the service.
        this.accessibilityCmdTool = accessibilityCmdTool;
        if (this.accessibilityCmdTool == null) {
            return;
        }
        // Sends the tool's toString JSON, which carries its command tasks.
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_SET_ACCESSIBILITY_CMD_TOOL, this.accessibilityCmdTool.getBytes());
    }

    /**
     * Replays saved state in a fixed order: directory (which also re-registers the processor),
     * command tool, click animation, control mode; fields never set are skipped.
     */
    public void onReconnectTXZ() {
        LogUtil.i("TxzAccessibilityManager", "onReconnectTXZ");
        if (!TextUtils.isEmpty(cfgDir)) {
            init(cfgDir);
        }
        if (accessibilityCmdTool != null) {
            registerAccessibilityCmdListener(accessibilityCmdTool);
        }
        if (clickAnimationType != null) {
            setClickAnimation(clickAnimationType);
        }
        if (controlMode != null) {
            setControlMode(controlMode);
        }

    }

    /**
     * Reaches instance state through getInstance. onCommand expects JSON with string keys data and
     * cmd and replies "1" if the tool handled it, else "0"; a missing key or bad JSON falls
     * through to an empty reply, as do switch-status events.
     */
    private static final TXZService.CommandProcessor accessibilityCommandProcessor = (commandId, command, data) -> {
        if (EVENT_ON_COMMAND.equals(command)) {
            if (null == data) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(new String(data));

                String text = jsonObject.getString("data");
                String cmdText = jsonObject.getString("cmd");
                boolean handled = getInstance().onCommand(text, cmdText);
                return (handled ? "1" : "0").getBytes();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (EVENT_SWITCH_STATUS.equals(command)) {
            if (null != switchStatusListener && null != data) {
                // Any text other than "true" (case-insensitive) parses as false.
                boolean status = Boolean.parseBoolean(new String(data));
                switchStatusListener.onStatus(status);
            }

        }
        return new byte[0];
    };

    /**
     * With no tool registered this returns false, so the service receives "0".
     */
    public boolean onCommand(String text, String cmdText) {
        if (accessibilityCmdTool != null) {
            return accessibilityCmdTool.onCommand(text, cmdText);
        }
        return false;
    }

    /**
     * Null is ignored and the saved value kept; otherwise the enum's integer, such as 2 for TYPE2,
     * is sent as text and stored for reconnect.
     */
    public void setClickAnimation(ClickAnimationType type) {
        if (type == null) {
            return;
        }
        this.clickAnimationType = type;
        byte[] bytes = String.valueOf(type.value).getBytes();
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_SET_CLICK_ANIMATION, bytes);
    }

    public void setControlMode(ControlMode mode) {
        if (mode == null) {
            return;
        }
        this.controlMode = mode;
        byte[] bytes = String.valueOf(mode.value).getBytes();
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_SET_CONTROL_MODE, bytes);
    }

    /**
     * Registering the processor here lets switch events arrive even if init was never called.
     */
    public void setSwitchStatusListener(AccSwitchStatusListener switchStatusListener) {
        TxzAccessibilityManager.switchStatusListener = switchStatusListener;
        TXZService.setCommandProcessor(PREFIX_ACCESSIBILITY_EVENT, accessibilityCommandProcessor);
    }

    public boolean setSwitchStatus(boolean on) {
        // The requested state goes out as "true" or "false"; the reply's boolean is returned, or
        // false when none arrives.
        IpcSender.Result result = IpcSender.getInstance().requestForResult("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_SET_SWITCH_STATUS, Boolean.toString(on).getBytes());
        if (result != null && result.getBoolean() != null) {
            return result.getBoolean();
        }
        return false;
    }

    public void requestAccessibilityPermission() {
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", PREFIX_ACCESSIBILITY + CMD_REQUEST_ACCESSIBILITY_PERMISSION, null);
    }

    /**
     * Subclasses supply the tasks to register and handle matched commands. toString stores the
     * Gson JSON of getCmdTasks as a string value under regCmds, so that array is JSON-encoded
     * inside JSON.
     */
    public static abstract class AccessibilityCmdTool {

        public RegCmdBean[] getCmdTasks() {
            return null;
        }

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                String json = GsonUtil.toJson(getCmdTasks());
                jsonObject.put("regCmds", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public byte[] getBytes() {
            return toString().getBytes();
        }


        /**
         * Receives the data and cmd strings of an onCommand event; the boolean becomes the "1" or
         * "0" reply.
         */
        public abstract boolean onCommand(String text, String cmdText);

    }

    /**
     * 点击动画
     */
    public enum ClickAnimationType {

        TYPE_NONE(0),
        TYPE1(1),
        TYPE2(2);

        private final int value;

        ClickAnimationType(int value) {
            this.value = value;
        }

        /**
         * 1 and 2 map to TYPE1 and TYPE2 and any other integer to TYPE_NONE; non-numeric text
         * throws NumberFormatException.
         */
        public static ClickAnimationType getType(String s) {
            ClickAnimationType type;
            switch (Integer.parseInt(s)) {
                case 1:
                    type = TYPE1;
                    break;
                case 2:
                    type = TYPE2;
                    break;
                case 0:
                default:
                    type = TYPE_NONE;
                    break;
            }
            return type;
        }
    }

    /**
     * setControlMode sends the value as text: 0 for USE_LISTENING_STATE, 1 for NO_LISTENING_STATE.
     */
    public enum ControlMode {
        USE_LISTENING_STATE(0),
        NO_LISTENING_STATE(1);

        ControlMode(int value) {
            this.value = value;
        }

        private final int value;

        public int getValue() {
            return value;
        }
    }

    public interface AccSwitchStatusListener {
        void onStatus(boolean status);
    }

}
