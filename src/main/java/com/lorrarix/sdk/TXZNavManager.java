/*
 * Singleton that links navigation between this app and "com.lorrarix.txz" over IPC. Outgoing calls
 * send commands, or request results, under the "txz.nav." prefix. Incoming events come through one
 * CommandProcessor that is registered with TXZService under "txz.nav.event." whenever a listener
 * or remote tool is set. The processor reports nav tool changes, routes NavigateTo payloads to a
 * client INav, and forwards option events. currentNavTool keeps the last selection so it can be
 * re-sent when a change listener registers.
 */
package com.lorrarix.sdk;

import app.ipc.IpcSender;

import com.lorrarix.sdk.bean.INav;
import com.lorrarix.sdk.bean.NavigateInfo;
import com.lorrarix.sdk.service.TXZService;
import com.lorrarix.util.JSONBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航仪设置与导航事件回调
 */
public class TXZNavManager {
    /**
     * Created during class initialisation, so getInstance needs no locking.
     */
    private static final TXZNavManager instance = new TXZNavManager();

    public static TXZNavManager getInstance() {
        return instance;
    }

    private TXZNavManager() {
    }

    /**
     * Registration prefix for the processor; process itself compares bare names such as onChange,
     * NavigateTo and eventNavigateOption.
     */
    public static final String PREFIX_CALLBACK_EVENT = "txz.nav.event.";

    public static final String PREFIX_SEND = "txz.nav.";

    public static final String SEND_GET_NAV_TOOL_INFOS = "txz.nav.getNavToolInfos";
    /**
     * Each suffix equals its SEND_ constant with PREFIX_SEND removed.
     */
    public static final String GET_NAV_TOOL_INFOS_SUFFIX = "getNavToolInfos";
    public static final String SEND_SET_NAV_TOOL = "txz.nav.setNavTool";
    public static final String SET_NAV_TOOL_SUFFIX = "setNavTool";

    public static final String EVENT_START_NAV = "txz.nav.startNavigate";


    /**
     * 监听回传的导航内容
     */
    public static final String EVENT_NAVIGATE_TO = "NavigateTo";


    /**
     * 导航可选项事件通知
     */
    public static final String EVENT_NAVIGATE_OPTION = "eventNavigateOption";

    /**
     * 导航仪类型枚举
     */
    public enum NavToolType {
        UNKNOWN(-1),           // 未知类型
        GOOGLE_MAP(0),         // 谷歌地图
        WAZE_MAP(1),           // Waze地图
        NAVITEL_MAP(2),        // Navitel地图
        REMOTE_MAP(3),         // 远程地图
        YANDEX_MAP(4),         // yandex地图
        IGO_MAP(5);            // IGO地图

        /**
         * The integer exchanged over IPC: setNavTool sends it as text, and onChange data is
         * matched against it.
         */
        private final int value;

        NavToolType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 监听导航仪软件改变接口
     */
    public interface OnNavToolChangeListener {
        void onChange(NavToolType type);
    }

    public interface OnOptionNavEventListener {
        void onEvent(String eventName);
    }

    /**
     * Last tool chosen locally or reported by onChange; null until one is known.
     */
    private NavToolType currentNavTool;

    /**
     * 注册导航仪发生改变监听事件
     */
    public void setOnNavToolChangeListener(OnNavToolChangeListener onNavToolChangeListener) {
        this.navToolChangeListener = onNavToolChangeListener;
        TXZService.setCommandProcessor(PREFIX_CALLBACK_EVENT, navCommandProcessor);
        // Re-sends an earlier choice so the service again holds the last tool recorded here.
        if (null != currentNavTool) {
            setNavTool(currentNavTool);
        }
    }

    public void setOnOptionNavEventListener(OnOptionNavEventListener l) {
        this.optionNavEventListener = l;
        TXZService.setCommandProcessor(PREFIX_CALLBACK_EVENT, navCommandProcessor);
    }

    private OnNavToolChangeListener navToolChangeListener;
    private OnOptionNavEventListener optionNavEventListener;

    /**
     * The one processor instance passed by all three registration paths; payloads are decoded with
     * the platform default charset, and every branch returns null.
     */
    private final TXZService.CommandProcessor navCommandProcessor = new TXZService.CommandProcessor() {
        @Override
        public byte[] process(String commandId, String command, byte[] data) {
            // Data is the tool's integer as text, so "1" maps to WAZE_MAP; the listener is called
            // and currentNavTool updated only when a listener is set, and non-numeric data then
            // throws NumberFormatException.
            if ("onChange".equals(command)) {
                if (null == data) {
                    return null;
                }
                if (null != navToolChangeListener) {
                    for (NavToolType value : NavToolType.values()) {
                        if (value.value == Integer.parseInt(new String(data))) {
                            navToolChangeListener.onChange(value);
                            currentNavTool = value;
                        }
                    }
                }

            } else if (EVENT_NAVIGATE_TO.equals(command)) {
                if (null == data) {
                    return null;
                }
                // The payload is JSON with keys name, add, city, country, street, region and area;
                // it is used only when a remote tool is set, and always with the recommended plan
                // type.
                if (null != remoteNavTool) {
                    JSONBuilder jsonBuilder = new JSONBuilder(data);
                    NavigateInfo navigateInfo = new NavigateInfo();
                    navigateInfo.strTargetName = jsonBuilder.getVal("name", String.class);//目标点名称
                    navigateInfo.strTargetAddress = jsonBuilder.getVal("add", String.class);//地址
                    navigateInfo.strCity = jsonBuilder.getVal("city", String.class);//目标点所在市名
                    navigateInfo.strCountry = jsonBuilder.getVal("country", String.class);//目标点所在国家名
                    navigateInfo.strStreet = jsonBuilder.getVal("street", String.class);//目标点所在街名
                    navigateInfo.strRegion = jsonBuilder.getVal("region", String.class);//目标点所在区域名
                    navigateInfo.strArea = jsonBuilder.getVal("area", String.class);//目标点所处的area
                    remoteNavTool.NavigateTo(INav.NavPlanType.NAV_PLAN_TYPE_RECOMMEND, navigateInfo);
                }
            } else if (EVENT_NAVIGATE_OPTION.equals(command)) {
                if (null == data) {
                    return null;
                }
                // The payload text is passed through unchanged as the event name.
                if (null != optionNavEventListener) {
                    optionNavEventListener.onEvent(new String(data));
                }
            }
            return null;
        }
    };


    /**
     * Holds the type integer from one entry of the getNavToolInfos reply, comparable with
     * NavToolType values.
     */
    public static class NavToolInfo {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * 直接启动导航仪
     *
     * @param destinationName 导航目的地poi
     */
    public void startNav(String destinationName) {
        // Sends the destination as UTF-8 bytes and returns nothing; a null name throws
        // NullPointerException.
        IpcSender.getInstance().sendCommand("com.lorrarix.txz", EVENT_START_NAV, destinationName.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 获取当前可用的导航仪
     *
     * @return 导航仪列表
     */
    public List<NavToolInfo> getNavToolInfos() {
        // Null comes back when there is no result or the array is missing or empty; entries
        // without an integer type are skipped, so the list can be shorter than the array.
        IpcSender.Result result = IpcSender.getInstance().requestForResult("com.lorrarix.txz", SEND_GET_NAV_TOOL_INFOS, null);
        if (null == result) {
            return null;
        }
        JSONArray jsonArray = result.getJsonArray();
        if (null != jsonArray && jsonArray.length() > 0) {
            List<NavToolInfo> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    NavToolInfo info = new NavToolInfo();
                    info.setType(jsonObject.getInt("type"));
                    list.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return list;
        } else {
            return null;
        }
    }


    /**
     * 设置当前使用的导航仪
     */
    public void setNavTool(NavToolType type) {

        // Recorded before sending so that setOnNavToolChangeListener can re-send it later.
        currentNavTool = type;

        IpcSender.getInstance().sendCommand("com.lorrarix.txz", SEND_SET_NAV_TOOL,
                String.valueOf(type.value).getBytes());
    }

    /***
     * 设置远程导航工具：用于客户自定义的导航工具，通过回调的方式将导航信息传回来。
     * */
    public void setRemoteNavTool(INav navTool) {
        // A non-null tool switches the service to REMOTE_MAP (3) and registers the processor so
        // NavigateTo events reach it; null only clears the field, leaving currentNavTool and the
        // service's selection unchanged.
        this.remoteNavTool = navTool;
        if (navTool != null) {
            this.currentNavTool = NavToolType.REMOTE_MAP;
            IpcSender.getInstance().sendCommand("com.lorrarix.txz", SEND_SET_NAV_TOOL,
                    String.valueOf(this.currentNavTool.value).getBytes());
            TXZService.setCommandProcessor(PREFIX_CALLBACK_EVENT, navCommandProcessor);
        }
    }

    /**
     * Receives NavigateTo events; while null, those events are ignored.
     */
    private INav remoteNavTool = null;

    /**
     * Nothing is re-sent here; the tool choice is re-sent only when a change listener is set.
     */
    protected void onReconnectTXZ() {
        //do nothing;
    }

}
