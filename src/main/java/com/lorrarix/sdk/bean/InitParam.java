/*
 * Carries the configuration handed over at initialization. Most setters return this so calls can
 * be chained, but setLicensePath, setOverseaHost, setCanUseInterrupt, setExtraInfo,
 * setAdapterVersionInfo, setCustomType, setCustomerName, setVersion and the two screen-size
 * setters return void. Wrapper-typed fields that start as null mean "not configured", while
 * primitive fields and the initialized wrappers carry defaults. A few members adjust values:
 * setViVnLanguageId limits the id to two values, getVin never returns null, and the ASR engine is
 * stored as its int code.
 */
package com.lorrarix.sdk.bean;

import com.lorrarix.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化时传递的参数配置
 */
public class InitParam {
    private static final String TAG = "InitParam";
    /**
     * 三方语音/通用TTS的文本请求
     */
    public static final int OPTION_INCOMING_TTS = 1 << 0;

    /**
     * 三方语音/通用ASR的文本请求
     */
    public static final int OPTION_INCOMING_ASR = 1 << 1;

    /**
     * 单麦模式
     */
    public static final int MODE_1_MIC = 100;
    /**
     * 双麦模式
     */
    public static final int MODE_2_MIC = 200;

    private String appid = null;
    private String appToken = null;
    private String uuid = null;
    private String extraInfo = null;
    private String adapterVersionInfo = null;
    private String customType = null;
    private String customerName = null;// 车厂名称，提供给三方定制
    private String[] mWakeupKeywords = null;
    private String[] mMainWakeupKeywords = null;
    /**
     * Keyed by wakeup word, with the wakeup threshold as the value.
     */
    private HashMap<String, Integer> thresholdKeyWords = null; //唤醒词阈值
    private String wakeupKeywordsGrammaerPath = null;
    private boolean needAEC = false;
    private boolean compareWithRightChannel = true;
    /**
     * Null means not configured, which is distinct from false.
     */
    private Boolean enableChangeLanguageWithSystem = null;
    private String language = null;
    /**
     * These URL fields start as empty strings rather than null.
     */
    private String ftUrl_N = "";
    private String ftUrl_P = "";
    private String ftUrl_N_free = "";
    private String ftUrl_P_free = "";

    private Integer mVoiceAssistantWidth;// 语音助手宽
    private Integer mVoiceAssistantHeight;// 语音助手高
    private Integer mNavigationHeight; // 导航栏高度
    private Boolean bFloatViewShow = null;// 是否显示全局悬浮球
    private Boolean bOpenWeatherBroadcast = null;// 是否开启天气广播
    private String licensePath = null;// 三方授权文件路径
    private String overseaHost = null;// 海外部署的host
    private Boolean canUseInterrupt = null; //是否允许语音被打断

    /**
     * Defaults to 35; setViVnLanguageId only stores 35 or 42.
     */
    private Integer mViVnLanguageId = 35;  // 越南语主播
    private String mTxzTtsSpeakerName = "";
    private Map<String, String> mTtsSpeakerMap = null;
    private Map<String, Integer> mIncomingOption = null;
    @Deprecated
    private int defaultMusicToolType = 0;
    private boolean enablePlayVoiceHit = true;

    /**
     * In milliseconds, so 10000L is the 10 seconds named in the comment.
     */
    private long recordReleaseDelay = 10000L; // 录音闭麦延迟, 默认10s
    private boolean bGptSwitchOn = true; // GPT开关
    /**
     * Stays null until setFloatViewAreaOffset, which stores {left, top, right, bottom}.
     */
    private int[] mFloatViewAreaOffset = null; // 悬浮球的安全区域
    private int mMicMode = MODE_1_MIC;
    /**
     * Holds the AsrEngine int code rather than the enum; null means no engine was chosen.
     */
    private Integer mHighPriorityAsrEngine = null; // 高优先级的识别引擎

    /**
     * These start as true and their setters take primitives, so their getters never return null.
     */
    private Boolean mEnableWakeupBackground = true; //后台唤醒开关
    private Boolean mEnableMainWakeupLaunch = true; //后台唤醒启动主应用开关

    private String mLogoPath = null;

    private String mPackageName;

    /**
     * Defaults to 0 until setVersion is called.
     */
    private int mVersion;
    /**
     * Null until set; the getter returns this Boolean as is, so callers must handle null.
     */
    private Boolean mForceUseUI1;

    private Integer mAudioSource;
    /**
     * setEnableShowRecord takes a primitive, but the field is null until it is first called.
     */
    private Boolean mEnableShowRecord;

    /**
     * Null until setLeftTraffic is called.
     */
    private Boolean mLeftTraffic;

    private String mVin;
    /**
     * Null until setEnableFatigueReminder is called.
     */
    private Boolean mEnableFatigueReminder;

    private Float customDesignedScreenHeight;
    private Float customDesignedScreenWidth;

    /**
     * The designed screen sizes start at 0f rather than null; their setters take Float, so a null
     * can still be stored later.
     */
    public InitParam() {
        customDesignedScreenHeight = 0f;
        customDesignedScreenWidth = 0f;
    }

    public String getLicensePath() {
        return licensePath;
    }

    /**
     * 设置授权文件路径
     */
    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public String getOverseaHost() {
        return overseaHost;
    }

    public void setOverseaHost(String overseaHost) {
        this.overseaHost = overseaHost;
    }

    /**
     * Each engine carries a fixed int code, 0 or 1, and that code is what InitParam stores.
     */
    public enum AsrEngine {
        WHISPER(0),
        GOOGLE(1);
        private final int value;

        AsrEngine(int value) {
            this.value = value;
        }

        /**
         * Comparing the Integer to an int unboxes it, so a null argument throws
         * NullPointerException, which getHighPriorityAsrEngine avoids by checking first; an
         * unknown code such as 2 gives null.
         */
        public static AsrEngine from(Integer value) {
            if (value == WHISPER.getValue()) {
                return WHISPER;
            }
            if (value == GOOGLE.getValue()) {
                return GOOGLE;
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    public InitParam setHighPriorityAsrEngine(AsrEngine engine) {
        // engine must be non-null, since getValue is called on it.
        this.mHighPriorityAsrEngine = engine.getValue();
        return this;
    }

    public AsrEngine getHighPriorityAsrEngine() {
        if (mHighPriorityAsrEngine == null) {
            return null;
        }
        // Maps the stored code back to the enum, so a stored 1 gives GOOGLE.
        return AsrEngine.from(mHighPriorityAsrEngine);
    }

    public InitParam setMicMode(int mMicMode) {
        this.mMicMode = mMicMode;
        return this;
    }

    public int getMicMode() {
        // MODE_1_MIC (100) unless setMicMode changed it.
        return this.mMicMode;
    }

    public InitParam setGptSwitchOn(boolean gptSwitchOn) {
        // GPT is on by default.
        bGptSwitchOn = gptSwitchOn;
        return this;
    }

    public boolean isGptSwitchOn() {
        return bGptSwitchOn;
    }

    public Boolean getEnableWakeupBackground() {
        return mEnableWakeupBackground;
    }

    public Boolean getEnableMainWakeupLaunch() {
        return mEnableMainWakeupLaunch;
    }

    public InitParam setEnableWakeupBackground(boolean enableWakeupBackground) {
        this.mEnableWakeupBackground = enableWakeupBackground;
        return this;
    }

    public InitParam setEnableMainWakeupLaunch(boolean enableMainWakeupLaunch) {
        this.mEnableMainWakeupLaunch = enableMainWakeupLaunch;
        return this;
    }

    public Boolean getCanUseInterrupt() {
        return canUseInterrupt;
    }

    public void setCanUseInterrupt(Boolean canUseInterrupt) {
        this.canUseInterrupt = canUseInterrupt;
    }

    public String getAppid() {
        return appid;
    }

    /**
     * 设置AppId
     */
    public InitParam setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getAppToken() {
        return appToken;
    }

    /**
     * 设置token
     */
    public InitParam setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * 设置uuid
     */
    public InitParam setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAdapterVersionInfo() {
        return adapterVersionInfo;
    }

    /**
     * 第三方系统版本信息
     */
    public void setAdapterVersionInfo(String adapterVersionInfo) {
        this.adapterVersionInfo = adapterVersionInfo;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * 车厂名称，提供给三方定制
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String[] getWakeupKeywords() {
        return mWakeupKeywords;
    }

    /**
     * 设置唤醒词, 可设置多个唤醒词
     */
    public InitParam setWakeupKeywords(String[] wakeupKeywords) {
        this.mWakeupKeywords = wakeupKeywords;
        return this;
    }

    public String[] getMainWakeupKeywords() {
        return mMainWakeupKeywords;
    }

    /**
     * 设置主唤醒词, 可设置多个唤醒词
     */
    public InitParam setMainWakeupKeywords(String[] mainWakeupKeywords) {
        this.mMainWakeupKeywords = mainWakeupKeywords;
        return this;
    }

    public HashMap<String, Integer> getThresholdKeyWords() {
        return this.thresholdKeyWords;
    }

    /**
     * 设置唤醒词阈值，key值为唤醒词，value值为唤醒阈值
     */
    public InitParam setThresholdKeyWords(HashMap<String, Integer> thresholdKeyWords) {
        this.thresholdKeyWords = thresholdKeyWords;
        return this;
    }

    public String getWakeupKeywordsGrammaerPath() {
        return this.wakeupKeywordsGrammaerPath;
    }

    /**
     * 设置唤醒词离线语法文件路径
     */
    public InitParam setWakeupKeywordsGrammaerPath(String wakeupKeywordsGrammaerPath) {
        this.wakeupKeywordsGrammaerPath = wakeupKeywordsGrammaerPath;
        return this;
    }

    public boolean isNeedAEC() {
        return needAEC;
    }

    public InitParam setNeedAEC(boolean needAEC) {
        this.needAEC = needAEC;
        return this;
    }

    public boolean isCompareWithRightChannel() {
        return compareWithRightChannel;
    }

    /**
     * 设置AEC数据是右声道(默认true)
     */
    public InitParam setCompareWithRightChannel(boolean compareWithRightChannel) {
        this.compareWithRightChannel = compareWithRightChannel;
        return this;
    }

    public Boolean getEnableChangeLanguageWithSystem() {
        return enableChangeLanguageWithSystem;
    }

    public InitParam setEnableChangeLanguageWithSystem(Boolean bEnable) {
        this.enableChangeLanguageWithSystem = bEnable;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * 设置地区语音
     *
     * @param language 地区语言
     */
    public InitParam setLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getFtUrl_N() {
        return ftUrl_N;
    }

    public InitParam setFtUrl_N(String url) {
        this.ftUrl_N = url;
        return this;
    }

    public InitParam setFtUrl_N_free(String url) {
        this.ftUrl_N_free = url;
        return this;
    }

    public String getFtUrl_P() {
        return ftUrl_P;
    }

    public InitParam setFtUrl_P(String url) {
        this.ftUrl_P = url;
        return this;
    }

    public InitParam setFtUrl_P_free(String url) {
        this.ftUrl_P_free = url;
        return this;
    }

    public Integer getVoiceAssistantWidth() {
        return mVoiceAssistantWidth;
    }

    public InitParam setVoiceAssistantWidth(Integer voiceAssistantWidth) {
        this.mVoiceAssistantWidth = voiceAssistantWidth;
        return this;
    }

    public Integer getVoiceAssistantHeight() {
        return mVoiceAssistantHeight;
    }

    public InitParam setVoiceAssistantHeight(Integer voiceAssistantHeight) {
        this.mVoiceAssistantHeight = voiceAssistantHeight;
        return this;
    }

    public Integer getNavigationHeight() {
        return mNavigationHeight;
    }

    public InitParam setNavigationHeight(Integer navigationHeight) {
        this.mNavigationHeight = navigationHeight;
        return this;
    }

    public Boolean getbFloatViewShow() {
        return bFloatViewShow;
    }

    public InitParam setbFloatViewShow(Boolean bShow) {
        this.bFloatViewShow = bShow;
        return this;
    }

    public InitParam setOpenWeatherBroadcast(Boolean bOpen) {
        this.bOpenWeatherBroadcast = bOpen;
        return this;
    }

    public Boolean getOpenWeatherBroadcast() {
        return bOpenWeatherBroadcast;
    }

    public Integer getViVnLanguageId() {
        return mViVnLanguageId;
    }

    public InitParam setViVnLanguageId(int languageId) {
        // Any id other than 35 or 42 is logged and replaced with 35, so setViVnLanguageId(40)
        // stores 35.
        if (languageId != 35 && languageId != 42) {
            LogUtil.d(TAG, "invalid speaker: " + languageId);
            languageId = 35;
        }
        this.mViVnLanguageId = languageId;
        return this;
    }

    public String getTxzTtsSpeakerName() {
        return mTxzTtsSpeakerName;
    }

    public InitParam setTxzTtsSpeakerName(String speakerName) {
        // The speaker name is logged on every call, and null is stored unchanged.
        LogUtil.d(TAG, "setTxzTtsSpeakerName: speakerName = " + speakerName);
        this.mTxzTtsSpeakerName = speakerName;
        return this;
    }

    public Map<String, String> getTtsSpeakerMap() {
        return mTtsSpeakerMap;
    }

    /**
     * The map reference is kept as given, with no copy.
     */
    public InitParam setTtsSpeakerMap(Map<String, String> mTtsSpeakerMap) {
        this.mTtsSpeakerMap = mTtsSpeakerMap;
        return this;
    }

    @Deprecated
    public int getDefaultMusicToolType() {
        return defaultMusicToolType;
    }

    @Deprecated
    public InitParam setDefaultMusicToolType(int musicToolType) {
        defaultMusicToolType = musicToolType;
        return this;
    }

    public long getRecordReleaseDelay() {
        return recordReleaseDelay;
    }

    public InitParam setRecordReleaseDelay(long delay) {
        // The delay is in milliseconds, and any long is accepted, including zero or negative
        // values.
        recordReleaseDelay = delay;
        return this;
    }

    public boolean isEnablePlayVoiceHit() {
        return enablePlayVoiceHit;
    }

    public InitParam setEnablePlayVoiceHit(boolean enablePlayVoiceHit) {
        // Defaults to true.
        this.enablePlayVoiceHit = enablePlayVoiceHit;
        return this;
    }

    public Map<String, Integer> getIncomingOption() {
        return mIncomingOption;
    }

    public InitParam setIncomingOption(Map<String, Integer> filter) {
        // The map is stored as given; null clears it.
        this.mIncomingOption = filter;
        return this;
    }

    public String getLogoPath() {
        return this.mLogoPath;
    }

    /**
     * logo图片路径
     */
    public InitParam setLogoPath(String logoPath) {
        this.mLogoPath = logoPath;
        return this;
    }

    public void setVersion(int mVersion) {
        // Not chainable, unlike most setters here.
        this.mVersion = mVersion;
    }

    public int getVersion() {
        return mVersion;
    }

    public InitParam setPackageName(String packageName) {
        this.mPackageName = packageName;
        return this;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    /**
     * @param bForce 是否强制使用UI1
     */
    public InitParam setForceUseUI1(Boolean bForce) {
        this.mForceUseUI1 = bForce;
        return this;
    }

    public Boolean getForceUseUI1() {
        return this.mForceUseUI1;
    }

    public InitParam setAudioSource(Integer audioSource) {
        this.mAudioSource = audioSource;
        return this;
    }

    public Integer getAudioSource() {
        return this.mAudioSource;
    }

    public InitParam setEnableShowRecord(boolean bEnable) {
        this.mEnableShowRecord = bEnable;
        return this;
    }

    public Boolean getEnableShowRecord() {
        return this.mEnableShowRecord;
    }

    public InitParam setLeftTraffic(boolean leftTraffic) {
        this.mLeftTraffic = leftTraffic;
        return this;
    }

    public Boolean getLeftTraffic() {
        return this.mLeftTraffic;
    }

    public InitParam setVin(String vin) {
        this.mVin = vin;
        return this;
    }

    public String getVin() {
        // Returns "" instead of null when no VIN was set.
        return this.mVin == null ? "" : mVin;
    }

    /**
     * 疲劳驾驶提醒开关
     */
    public InitParam setEnableFatigueReminder(boolean enable) {
        this.mEnableFatigueReminder = enable;
        return this;
    }

    public Boolean getEnableFatigueReminder() {
        return this.mEnableFatigueReminder;
    }

    public InitParam setFloatViewAreaOffset(int left, int top, int right, int bottom) {
        // A new array is built on each call in the order left, top, right, bottom.
        this.mFloatViewAreaOffset = new int[]{left, top, right, bottom};
        return this;
    }

    public int[] getFloatViewAreaOffset() {
        // Returns the stored array itself, so writing into it changes this object's offsets.
        return mFloatViewAreaOffset;
    }

    public Float getCustomDesignedScreenHeight() {
        // 0f unless a caller sets another value.
        return customDesignedScreenHeight;
    }

    public void setCustomDesignedScreenHeight(Float customDesignedScreenHeight) {
        this.customDesignedScreenHeight = customDesignedScreenHeight;
    }

    public Float getCustomDesignedScreenWidth() {
        // 0f unless a caller sets another value.
        return customDesignedScreenWidth;
    }

    public void setCustomDesignedScreenWidth(Float customDesignedScreenWidth) {
        this.customDesignedScreenWidth = customDesignedScreenWidth;
    }
}
