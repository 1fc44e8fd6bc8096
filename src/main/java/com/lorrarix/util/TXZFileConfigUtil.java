/*
 * Loads a flat key=value configuration once and serves lookups from it as strings, numbers or
 * booleans. Every getter first calls ensureConfigLoaded, which asks IpcSender for a config stream,
 * falling back to an asset query. Only while neither that nor an earlier file load has succeeded
 * does it scan a list of directories for a local file of the same name. All sources are parsed by
 * loadConfigStream into the shared static configMap, where entries are added or overwritten but
 * never removed. addConfigPathList can put caller directories ahead of the built-in ones and makes
 * the next lookup scan again.
 */
package com.lorrarix.util;

import app.ipc.AssetsUtil;
import app.ipc.IpcSender;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 检索读取配置文件工具类.
 */
public class TXZFileConfigUtil {
    private static final String TAG = "TXZFileConfigUtil";

    /**
     * These string values are the keys matched against the file, not the constant names, and the
     * HashMap lookup is case-sensitive: KEY_USE_NANO_UI is read from a "key_not_use_top_resource="
     * line, and KEY_HIDE_ENERGY_BALL only from the upper-case "KEY_HIDE_ENERGY_BALL=".
     */
    public static final String TTS_START_SILENCE_LENGTH = "tts_start_silence_length";
    public static final String TTS_END_SILENCE_LENGTH = "tts_end_silence_length";
    public static final String KEY_PLAY_BEEP = "key_play_beep";
    public static final String KEY_NUANCE_PARAM_TTS_SPEED = "key_oversea_tts_speed";
    public static final String KEY_UNZIP_TXZ_SO = "key_unzip_txz_so";
    public static final String KEY_ENABLE_KEY_GUARD_LOCK = "enableKeyGuardLock";//是否允许使用键盘锁
    public static final String KEY_USE_TES_UI = "key_use_tes_ui";//是否使用TES UI全局显示控件
    public static final String KEY_USE_EXT_AUDIO_RECORD = "key_use_ext_audio_record";
    public static final String KEY_INIT_SXD_LAUNCHER_ACTIVE_STATUS = "key_init_sxd_launcher_active_status";//设置初始化激活方式
    public static final String KEY_USE_ADAM_UI = "key_use_adam_ui";//是否使用ADAM UI效果
    public static final String KEY_USE_SXD_UI = "key_use_sxd_ui";//是否使用SXD UI效果
    public static final String KEY_RESET_GOOGLE_MAP_BEFORE_NAVIGATION = "reset_google_map_before_navigation";
    public static final String KEY_NUANCE_PARAM_MAXNBEST_SECONDPASS = "key_nuance_max_result_second_pass";
    public static final String KEY_NUANCE_PARAM_ACCURACY = "key_nuance_accuracy";
    public static final String KEY_ASR_DEFAULT_TIMEOUT = "key_asr_default_timeout";  //默认识别超时配置
    public static final String KEY_ASR_IMPORT_SLOT_TIMEOUT = "key_asr_import_slot_timeout"; //导入词槽识别超时配置
    public static final String KEY_ASR_BEEP_SKIP_BYTE = "key_asr_beep_skip_byte";  //提示音播放时丢弃录音缓冲的最小字节数配置
    public static final String KEY_WEATHER_URL = "key_weather_url"; //天气接口地址
    public static final String KEY_RESET_YOUTUBE_BEFORE_SEARCH_SINGER = "key_reset_youtube_before_search_singer";
    public static final String KEY_DEFAULT_MUSIC_TOOL = "key_default_music_tool"; //设置默认的音乐播放工具
    public static final String KEY_ASR_NAME_PREFIX = "key_asr_name_prefix"; //自定义前缀
    public static final String KEY_SET_DPI = "key_set_dpi";
    public static final String KEY_ENABLE_WAKEUP = "key_enable_wakeup";
    public static final String KEY_ENABLE_NAVIGATION_OPEN_EMPTY_ACTIVITY_SEND_INTENT = "key_enable_navigation_open_empty_activity_send_intent";
    public static final String KEY_CERENCE_WAKEUP_CTX_TSILENCE_FX = "key_cerence_wakeup_ctx_tsilence_fx"; //Nuance  唤醒静默时间，唤醒出结果后，等待自动进识别的时间
    public static final String KEY_SHOW_EMPTY_ACTIVITY_WHEN_OPEN_SKILL_CENTER = "key_show_empty_activity_when_open_skill_center"; //打开技能中心时，先拉起一个透明的页面
    public static final String KEY_SKIN_UI4X_SCALE = "key_skin_ui4x_scale"; //皮肤配置中配置的Skin UI4x缩放比例
    public static final String KEY_HIDE_SKILL_CENTER_VIDEO = "key_hide_skill_center_video";
    public static final String KEY_HIDE_SKILL_CENTER_TXZ_LOGO = "key_hide_skill_center_txz_logo";
    public static final String KEY_ENABLE_SCAN_MEDIA_LIBRARY = "enableScanMediaLibrary";  //扫描媒体库
    public static final String KEY_DISABLE_NAVI_CONTROLLER_SPECIAL_WAKEUP_AND_CMD = "key_disable_navi_controller_special_wakeup_and_cmd"; //禁用导航控制的 语音唤醒和唤醒词
    public static final String KEY_DISABLE_MEDIA_CONTROLLER_SPECIAL_WAKEUP_AND_CMD = "key_disable_media_controller_special_wakeup_and_cmd";//禁用媒体控制的特殊唤醒命令
    public static final String KEY_NUANCE_TTS_VOLUME = "key_nuance_tts_volume";
    public static final String KEY_DISABLE_MEDIA_CONTROLLER = "key_disable_media_controller";//禁用媒体控制功能
    public static final String KEY_HIDE_ENERGY_BALL = "KEY_HIDE_ENERGY_BALL";//隐藏四周的能量圈显示
    public static final String KEY_DISABLE_WHATS_YOUR_NAME = "key_disable_whats_your_name";//禁用“你叫什么名字”命令词
    public static final String KEY_CHECK_LICENSE_UN_USE_ANDROID_ID = "key_check_license_un_use_android_id";//不使用安卓的AndroidId作为设备的唯一标识
    public static final String KEY_HELP_FLOAT_VIEW_DISPLAY_INTERVAL = "key_help_float_view_display_interval";//设置使用帮助浮层显示间隔时间，单位：秒，只支持正数，0为不限制间隔时间，-1为程序启动后只自动出现1次
    public static final String KEY_PREFERENTIAL_SKIN_FILE = "key_preferential_skin_file";//开发环境下的皮肤文件path
    public static final String KEY_CALL_RINGING_TTS_DELAY = "key_call_ringing_tts_delay";//来电响铃是tts的延时播放时间，单位毫秒
    public static final String KEY_DISABLE_WAKEUP_WHEN_INCOMING_TTS = "key_disable_wakeup_when_incoming_tts";//在来电播报时禁止使用唤醒词
    public static final String KEY_SILENCE_TIME_BEFORE_ASR_TTS = "key_silence_time_before_asr_tts";//收到交互性播报后多长时间进入识别
    public static final String KEY_SILENCE_TIME_BEFORE_INCOMING_TTS = "key_silence_time_before_incoming_tts";
    public static final String KEY_SHOW_MSG_WHEN_RECORD_ERROR = "showMsgWhenRecordError";//录音失败是否Toast提示
    public static final String KEY_GUIDE_SHOW = "key_guide_show";
    public static final String KEY_LOW_PERFORMANCE = "key_low_performance";  //设置当前设备是否属于低性能的
    public static final String KEY_HOBOT_NEED_LOAD_HRSC = "keyNeedLoadHrsLib";
    public static String KEY_HOBOT_AUTH_PATH = "keyHobotAuthPath";
    public static final String KEY_CHECK_INSTALL_AIPAL = "checkInstallAipal";//检测安装艾拍语记
    public static final String KEY_AIPAL_APP_NAME = "key_aipal_app_name";
    public static final String KEY_MULTI_LANGUAGE_CONFIG = "key_multi_language_config";
    public static final String KEY_DISABLE_WRITE_LOG_FILE = "key_disable_write_log_file";//是否禁止写日志文件
    public static final String KEY_HIDE_ACTIVATE_GUIDE = "key_hide_activate_guide";//是否隐藏激活引导界面
    public static final String KEY_HIDE_ACTIVATE_URL = "key_hide_activate_url";//是否隐藏二维码链接
    public static final String KEY_SET_LICENCE_DATA_PATH = "key_set_licence_data_path";//设置授权文件存储的路径
    public static final String KEY_ENGINE_RESOURCE_PATH = "key_engine_resource_path";//设置引擎资源路径
    public static final String KEY_LEFT_SIDEBAR_WIDTH = "key_left_sidebar_width"; //设置左侧侧边栏宽度配置
    public static final String KEY_RIGHT_SIDEBAR_WIDTH = "key_right_sidebar_width"; //设置右侧侧边栏宽度配置
    public static final String KEY_USE_NANO_UI = "key_not_use_top_resource";
    public static final String KEY_ENABLE_ONLINE_NLU_DEFAULT_VALUE = "key_enable_online_nlu_default_value"; //在线NLU，默认值
    public static final String KEY_SHOW_START_USER_EDUCATION = "key_show_start_user_education";//是否显示用户引导
    public static final String KEY_DISABLE_SPOTIFY_CMD = "key_disable_spotify_cmd";
    public static final String KEY_SPOTIFY_WEB_USE_DEFAULT_USER_AGENT = "key_spotify_web_use_default_user_agent";
    public static final String KEY_RESTART_RECORD_INTERVAL = "key_restart_record_interval";//重启录音的时间间隔，单位毫秒
    public static final String KEY_RESTART_RECORDER_WHEN_START_SESSION = "key_restart_recorder_when_start_session";//是否在会话开始重启麦克风录音器
    public static final String KEY_TXZ_APP_NAME = "key_txz_app_name";
    public static final String KEY_OPEN_GOOGLE_EMPTY_ACTIVITY = "key_open_google_empty_activity";//用于控制谷歌空Activity打开机制
    public static final String KEY_SHOW_SKILL_CENTER_BEFORE_FLOATVIEW = "key_show_skill_center_before_floatview";//是否打开技能中心自动隐藏语音面板
    public static final String KEY_USE_APPLICATION_DATA_DIR = "key_use_application_data_dir"; //设置配置文件路径
    public static final String KEY_SDK_FLOAT_VIEW_INIT = "key_sdk_float_view_init"; //设置语音面板是否初始化隐藏
    public static final String KEY_FLOAT_VIEW_ENABLE_SHOW = "floatViewEnableShow"; //初始状态语音面板是否显示
    public static final String KEY_FLOAT_VIEW_WIN_TYPE = "floatViewWinType"; //语音面板窗口类型
    public static final String KEY_FLOAT_VIEW_X = "floatViewX"; //初始状态语音面板X坐标
    public static final String KEY_FLOAT_VIEW_Y = "floatViewY"; //初始状态语音面板Y坐标
    public static final String KEY_WIN_RECORD_THEME = "winRecordTheme"; //设置录音机UI样式
    public static final String KEY_WIN_DEFAULT_USE_UI_2 = "winRecordUseUi2"; //设置录音机UI样式
    public static final String KEY_WIN_VIDEO_PLAYER_WIN_TYPE = "winVideoPlayerWinType"; //设置播放器窗口类型
    public static final String KEY_WIN_RECORD_VIEW_WIN_TYPE = "winRecordViewWinType"; //设置语音面板窗口类型
    public static final String KEY_DEFAULT_BIND_NOTIFICATION_LISTENER_SERVICE = "key_default_bind_notification_listener_service";//是否自动绑定系统通知栏的监听服务
    public static final String KEY_TIP_FLOAT_VIEW_WIN_TYPE = "key_tip_float_view_win_type";//配置气泡显示
    public static final String KEY_HELP_FLOAT_WIN_TYPE = "key_help_float_win_type";
    public static final String KEY_HELP_FLOAT_CMD_LIST_WIN_TYPE = "key_help_float_cmd_list_win_type";
    public static final String KEY_ENABLE_LONG_CONNECT_MODULE = "key_enable_long_connect_module";//是否启用长连接模块
    public static final String KEY_VIDEO_PLAYER_AUDIO_STREAM = "key_video_player_audio_stream";//视频播放器音频流类型
    public static final String KEY_ENABLE_USER_EXPERIENCE_IMPROVEMENT_PROGRAM_DIALOG = "key_enable_user_experience_improvement_program_dialog";//是否加入体验提升计划
    public static final String KEY_ASR_SHOW_PARTIAL_RESULT = "key_ars_show_partial_result";//是否显示识别部分结果
    public static final String KEY_ASR_GOOGLE_USE_PARTIAL_RESULT = "key_asr_google_use_partial_result";
    public static final String KEY_STANDARD_VERSION_VIDEO_CMD_AVAILABLE = "key_standard_version_video_cmd_available";//是否标准版也使用视频指令
    public static final String KEY_SKIN_UI4X_START_ANI = "key_skin_ui4x_start_ani";//是否使用aui4x作为打开动画
    public static final String KEY_PLAY_RING_FREE_AUDIO_TRACK = "key_play_ring_free_audio_track";//是否使用RING_FREE音频流进行播报
    public static final String KEY_YZS_SSP_MODE = "key_yzs_ssp_mode"; //SSP模式
    public static final String KEY_YZS_TTS_VOLUME = "key_yzs_tts_volume"; //TTS增益
    public static final String KEY_ENABLE_TOP_CHAT = "key_enable_top_chat"; //是否开启聊天界面置顶
    public static final String KEY_LOCATION_INTERVAL = "location_interval"; //定位间隔时间 ms
    public static final String KEY_LOCATION_MIN_DISTANCE = "location_min_distance"; //定位最小更新距离 m
    public static final String KEY_USE_SPOTIFY_API_PLAY_ONLINE_MUSIC = "key_use_spotify_api_play_online_music"; //是否使用Spotify的API播放在线音乐
    public static final String KEY_ENABLE_GRAY_FLOAT_VIEW = "key_enable_gray_float_view"; //是否显示灰色或单色的浮层
    public static final String KEY_ENABLE_FOREGROUND_SERVICE = "enableForegroundService";//  是否启用前台服务
    public static final String KEY_ENABLE_START_SERVICE_FROM_ACTIVITY = "key_enable_start_service_from_activity";
    public static final String KEY_ENABLE_FLOAT_VIEW_FREE = "key_enable_float_view_free";  //  悬浮面板是否可以拖动
    public static final String KEY_INVOKE_SECURITY_WHITE_LIST = "invokeWhiteList";  //  setInvokeSecurity白名单列表
    public static final String KEY_DISABLE_GREETING = "key_disable_greeting";//删除问候类交互
    public static final String KEY_ENABLE_SECONDARY_INTERACTION_SPEAK_TTS = "key_enable_secondary_interaction_speak_tts";//搜索并交互
    public static final String KEY_MUSIC_LIST_SEARCH_TIMEOUT = "key_music_list_search_timeout";//多版本多语言-搜索歌单，列表相关默认超时时间
    public static final String KEY_SKIP_GUIDE_LANG_DIA = "key_skip_guide_lang_dia";//多版本多语言-跳过导航变成中文弹框
    public static final String KEY_GOOGLE_POI_TIME_OUT = "key_google_poi_time_out";//多版本多语言-谷歌查询POI，列表的超时时间
    public static final String KEY_USE_GOOGLE_POI_LIST = "use_google_poi_list";//多版本多语言-谷歌使用搜索poi，列表的接口
    public static final String KEY_END_SESSION_RESET_GOOGLE_APP = "end_session_reset_google_app";
    public static final String KEY_ENABLE_USE_INTERACTIVE_VIDEO = "key_enable_use_interactive_video";//多版本多语言-云之声，是否使用视频互动
    public static final String KEY_ENABLE_NO_SPEAK_CHECK = "key_enable_no_speak_check";
    public static final String KEY_AEC_YZS_SSP_ENABLE = "key_aec_yzs_ssp_enable";//是否使用SSP回声处理
    public static final String KEY_AEC_HOBOT_ENABLE = "key_aec_hobot_enable";//是否使用地平线BlueOne回声处理
    public static final String KEY_AEC_HOBOT_2MIC_ENABLE = "key_aec_hobot_2mic_enable";//是否使用地平线BlueOne双麦回声处理
    public static final String KEY_SKILL_CENTER_DIALOG_TYPE = "key_skill_center_dialog_type";//打开技能中心的type
    public static final String KEY_SKIP_ASK_FOR_HELP_TIPS = "key_skip_ask_for_help_tips";//跳过请你帮帮我命令
    public static final String KEY_ENABLE_CHECK_SYSTEM_LANGUAGE_WITH_CHANGE = "key_enable_check_system_language_with_change";//跟随系统语言变化
    public static final String KEY_HELP_FLOAT_VIEW_INIT = "key_help_float_view_init";//使用说明展示问题
    public static final String KEY_SKIP_WELCOME_TIP = "key_skip_welcome_tip";//跳过开机欢迎语
    public static final String KEY_START_LOCAL_ARS_DELAY = "key_start_local_ars_delay";
    public static final String KEY_TTS_DELAY_TIME = "key_tts_delay_time";

    public static final String KEY_ENABLE_NAVIGATION_GUIDE = "key_enable_navigation_guide";//导航引导功能
    public static final String KEY_ENABLE_MUSIC_GUIDE = "key_enable_music_guide";//多媒体引导功能
    public static final String KEY_ENABLE_WELCOME_TTS = "key_enable_welcome_tts";//欢迎语功能配置
    public static final String KEY_ENABLE_GPT_FIRST_OPEN_INTRODUCTION = "key_enable_gpt_first_open_introduction";//gpt第一次打开介绍语功能配置
    public static final String KEY_SCREEN_WIDTH = "KEY_SCREEN_WIDTH";
    public static final String KEY_SCREEN_HEIGHT = "KEY_SCREEN_HEIGHT";

    public static final String KEY_ENABLE_SECONDARY_INTERACTION_FIRST_RESULT_SPEAK_TTS = "key_enable_secondary_interaction_first_result_speak_tts";//多结果播报其中之一

    /**
     * Caller-supplied directories, searched before any built-in directory; addConfigPathList
     * replaces the whole list rather than appending to it.
     */
    private static final List<String> configPathList = new ArrayList<>();
    /**
     * True once a local file has been opened and parsed; it keeps later calls from scanning again
     * until addConfigPathList resets it.
     */
    private static boolean isFileLoaded = false;
    /**
     * Once true, ensureConfigLoaded returns at its first check; nothing resets it, so after a
     * remote stream is obtained no source is ever read again.
     */
    private static boolean isRemoteLoaded = false;
    /**
     * Created by the first valid line from any source and stays null when no source gives one; the
     * getters treat null and empty alike as having no configuration.
     */
    private static HashMap<String, String> configMap;

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private TXZFileConfigUtil() {

    }

    /**
     * With no keys this passes an empty list on, so getConfig() returns null rather than an empty
     * map.
     */
    public static HashMap<String, String> getConfig(String... keys) {
        List<String> keyList = Arrays.asList(keys);
        return getConfig(keyList);
    }

    /**
     * Runs at the start of every lookup; when no remote stream has been obtained it retries the
     * IPC query on each call, even after a local file was loaded.
     */
    private static void ensureConfigLoaded() {
        // Checked outside the lock so that, once the remote config is in, lookups skip both the
        // IPC query and the lock here.
        if (isRemoteLoaded) {
            return;
        }

        // If either value is unset, both are reset, so a preset file name is replaced by the
        // package name plus ".cfg" whenever the default directory is still null.
        if (FilePathConstants.mConfigFileName == null || FilePathConstants.CONFIG_PATH_DEFAULT == null) {
            // For example, a package "com.example.app" looks for "com.example.app.cfg" over IPC
            // and in every search directory.
            FilePathConstants.mConfigFileName = AppLogicUtil.getApplication().getPackageName() + ".cfg";
            // The application's own data directory plus "/cfg/" becomes the last directory in the
            // local search order.
            FilePathConstants.CONFIG_PATH_DEFAULT = AppLogicUtil.getApplication().getApplicationInfo().dataDir + "/cfg/";
        }

        // The same class lock guards getSingleConfig, so a lookup there waits until loading has
        // finished.
        synchronized (TXZFileConfigUtil.class) {
            if (!isRemoteLoaded) {
                // The config is looked up over IPC first, by the same file name as the local file.
                // When no stream comes back, the "model" asset of com.lorrarix.smartadapter is tried
                // instead.
                InputStream inputStream = IpcSender.getInstance().openConfigStream(FilePathConstants.mConfigFileName);
                AssetsUtil.AssetEntry cfgFile = null;
                if (inputStream == null) {
                    // The asset entry is used only if the query returns one; its data stream then
                    // goes through the same parser as the IPC stream.
                    cfgFile = IpcSender.getInstance().queryAsset("com.lorrarix.smartadapter", "model", FilePathConstants.mConfigFileName);
                    if (cfgFile != null) {
                        inputStream = cfgFile.getData();
                    }
                }

                // loadConfigStream returns true for any non-null stream, so reaching a source
                // counts as loaded even if it held no valid line; from then on the local file scan
                // is skipped for good.
                isRemoteLoaded = loadConfigStream(inputStream);
                if (cfgFile != null) {
                    // 释放空间
                    cfgFile.setData(null);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The scan runs only while neither a file nor a remote stream has been loaded; values
            // from a file loaded here stay in configMap, and a remote stream reached later
            // overwrites keys it shares with them.
            if (!isFileLoaded && !isRemoteLoaded) {
                //按照添加顺序读取配置，读取成功即停止
                List<String> target = new ArrayList<>(configPathList);
                target.add(FilePathConstants.CONFIG_PATH_PRIOR);
                target.add("/oem/txz/");
                target.add("/oem/app/");
                target.add("/etc/");
                target.add("/vendor/txz/");
                target.add("/custom/etc/");
                target.add("/etc/txz/");
                target.add("/system/app/");
                target.add("/system/txz/");
                target.add(FilePathConstants.CONFIG_PATH_DEFAULT);
                for (String path : target) {
                    File file = new File(path, FilePathConstants.mConfigFileName);
                    // loadConfigFile returns false only when the file cannot be opened, so the
                    // first existing regular file ends the scan even if none of its lines are
                    // valid, and later directories are not consulted.
                    if (file.exists() && !file.isDirectory()) {
                        if (loadConfigFile(file)) {
                            isFileLoaded = true;
                            break;
                        }
                    }
                }
            }
            LogUtil.logd("sIsLoadFile = " + isFileLoaded + ", sIsLoadRemote = " + isRemoteLoaded);
        }
    }

    /**
     * A null list is ignored with a warning, and an empty list clears the caller paths; call this
     * before the first lookup so the paths take part in the first scan.
     */
    public static void addConfigPathList(List<String> pathStringList) {
        if (pathStringList == null) {
            LogUtil.logw("try add null config path list.");
            return;
        }
        LogUtil.logd("add config path:" + Arrays.toString(pathStringList.toArray()));
        List<String> target = configPathList;
        // The list is cleared and then refilled with a copy of the caller's entries, so later
        // changes to the caller's list do not affect the search.
        target.clear();
        target.addAll(pathStringList);
        // Forces a rescan on the next lookup, but only while no remote stream has been loaded;
        // keys from an earlier file remain in configMap unless the new file sets them again.
        isFileLoaded = false;
    }

    /**
     * Returns null both when nothing is configured and when the key is absent; it can return ""
     * for a value that was only spaces in the source.
     */
    public static String getSingleConfig(String key) {
        ensureConfigLoaded();
        synchronized (TXZFileConfigUtil.class) {
            if (configMap == null || configMap.size() == 0) {
                return null;
            }
            return configMap.get(key);
        }
    }

    /**
     * 根据key获取单个配置
     *
     * @param key          对应配置的key
     * @param cls          用于自动转换的类型
     * @param defaultValue 配置为空或转换出错时，直接返回的默认值
     * @return 配置值，或者转换后的对象
     */
    public static <T> T getSingleConfig(String key, Class<T> cls, T defaultValue) {
        // Empty or missing values, failed conversions and any class other than the five below all
        // yield defaultValue.
        String confValue = getSingleConfig(key);
        if (TextUtils.isEmpty(confValue)) {
            return defaultValue;
        }
        try {
            // The class is compared by identity, so Double.class matches but double.class and
            // types like Long.class fall through to the default.
            if (cls == Double.class) {
                return (T) (Double.valueOf(confValue));
            } else if (cls == Integer.class) {
                // "1.5" or "0x10" throws NumberFormatException here, which is logged and turns
                // into defaultValue.
                return (T) (Integer.valueOf(confValue));
            } else if (cls == Float.class) {
                return (T) (Float.valueOf(confValue));
            } else if (cls == Boolean.class) {
                // Boolean.valueOf never throws: "TRUE" gives true, while "yes" or "1" give false
                // rather than defaultValue.
                return (T) (Boolean.valueOf(confValue));
            } else if (cls == String.class) {
                // Returns a new String copy of the stored value.
                return (T) (new String(confValue));
            }
        } catch (Exception e) {
            LogUtil.loge("read config error:" + confValue);
        }
        return defaultValue;
    }

    /**
     * Values are already trimmed at load, so " 5 " in the file parses as 5; "1.5", "0x10" or
     * "2147483648" give defaultValue.
     */
    public static int getIntSingleConfig(String key, int defaultValue) {
        String value = getSingleConfig(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * "1e3" parses to 1000.0 and "NaN" to NaN; a value such as "abc" gives defaultValue.
     */
    public static double getDoubleSingleConfig(String key, double defaultValue) {
        String value = getSingleConfig(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Any non-empty value other than a case-insensitive "true" returns false: with defaultvalue
     * true, a stored "1" or "yes" still yields false.
     */
    public static boolean getBooleanSingleConfig(String key, boolean defaultvalue) {
        String config = getSingleConfig(key);
        if (!TextUtils.isEmpty(config)) {
            try {
                return Boolean.parseBoolean(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultvalue;
    }

    /**
     * A null or empty key list returns null, while an unloaded or empty config returns an empty
     * map, so callers must handle both.
     */
    public static HashMap<String, String> getConfig(List<String> keys) {
        if (null == keys || keys.size() == 0) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        ensureConfigLoaded();
        if (null == configMap || configMap.size() == 0) {
            return result;
        }

        String value;
        for (String key : keys) {
            // Null or empty keys in the list are skipped instead of being looked up.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            value = configMap.get(key);
            // Keys that are absent or stored as "" are left out of the result, so containsKey on
            // the returned map tells which keys have real values.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            result.put(key, value);
        }


        return result;
    }

    /**
     * Opens the file and hands the stream to loadConfigStream, which closes it when parsing ends.
     */
    private static boolean loadConfigFile(File file) {
        LogUtil.logd("loadConfigFromFile:" + file.getPath());
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtil.w(TAG, file.getAbsolutePath() + " not found");
            // The only case where this returns false, so the scan in ensureConfigLoaded moves on
            // to the next directory.
            return false;
        }

        // Once the file is open this is always true, whatever the file contains.
        return loadConfigStream(fis);
    }

    /**
     * This parses "key=value" lines into configMap, trimming both sides. For example,
     * "key_play_beep = true" gives the key "key_play_beep" and the value "true". Blank lines are
     * skipped. Only the first "=" splits, so "a=b=c" gives the key "a" and the value "b=c". "a=" is
     * rejected for its empty value. "=b" is rejected for its empty key. A value of only spaces
     * passes the check and is stored as "" after trimming.
     */
    private static boolean loadConfigStream(InputStream inputstream) {
        // A null stream is the only case that returns false; every other path ends in true, even
        // when reading fails partway.
        if (null == inputstream) {
            return false;
        }

        InputStreamReader reader = null;
        BufferedReader buffer = null;
        try {
            reader = new InputStreamReader(inputstream);
            buffer = new BufferedReader(reader);
            String line = null;//用来保存每行读取的内容

            //循环读取每行内容直到最后一行（读取内容为null表示结束）
            while ((line = buffer.readLine()) != null) {
                LogUtil.logd("readLine:" + line);
                // Only truly empty lines are skipped here; a line of spaces has no "=" and is
                // logged as a format error below.
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                //取出key/value
                String[] values = line.split("=", 2);

                //配置格式不正确
                if (values.length != 2 || TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) {
                    LogUtil.loge(TAG + "config format error:" + line);
                    continue;
                }

                //添加配置
                if (null == configMap) {
                    // Created on the first valid line, so a source with no valid lines leaves
                    // configMap null and the getters return their defaults.
                    configMap = new HashMap<String, String>();
                }
                // A later line, or a later source, with the same key overwrites the earlier value:
                // "a=1" then "a=2" leaves "2".
                configMap.put(values[0].trim(), values[1].trim());
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a kind of IOException; either one stops reading, keeps the
            // lines parsed so far and still leads to true.
            LogUtil.loge(TAG, e);
        } catch (IOException e) {
            LogUtil.loge(TAG, e);
        } finally {
            // The reader, the buffer and the caller's stream are all closed here, so the stream
            // cannot be read again after this returns.
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != buffer) {
                    buffer.close();
                }
                if (null != inputstream) {
                    inputstream.close();
                }
            } catch (IOException e) {
                LogUtil.loge(TAG, e);
            }
        }
        return true;
    }
}
