package com.lorrarix.sdk;

import com.lorrarix.sdk.bean.InitParam;
import com.lorrarix.sdk.callback.IActivateInfoCallback;
import com.lorrarix.sdk.callback.IApiCallback;
import com.lorrarix.sdk.callback.IBaseLicenseCallback;
import com.lorrarix.sdk.callback.ILicenseCallback;
import com.lorrarix.sdk.callback.ILoginCallback;
import com.lorrarix.sdk.callback.IQueryActiveCallback;
import com.lorrarix.sdk.callback.IReadConfigCallback;
import com.lorrarix.util.LicenseUtil;

import java.util.List;

/**
 * Singleton facade. Each method passes its arguments to LicenseUtil, and results arrive through
 * the callbacks.
 */
public class TxzLicenseManager {
    private static final TxzLicenseManager sInstance = new TxzLicenseManager();

    private TxzLicenseManager() {
    }

    public static TxzLicenseManager getInstance() {
        return sInstance;
    }

    /**
     * 清除授权
     *
     * @param callback 执行回调
     */
    public void cleanLicense(IBaseLicenseCallback callback) {
        LicenseUtil.cleanLicense(callback);
    }

    /***
     * 登录
     */
    public void login(ILoginCallback callback) {
        LicenseUtil.login(callback);
    }

    /**
     * 获取激活信息
     *
     * @param callback 获取到激活信息的回调
     */
    public void requestActivateInfo(IActivateInfoCallback callback) {
        LicenseUtil.requestActivateInfo(callback);
    }

    /**
     * 请求授权码
     *
     * @param callback 获取到授权码的回调
     */
    public void requestLicense(ILicenseCallback callback) {
        LicenseUtil.requestLicense(callback);
    }

    /**
     * 请求激活码
     *
     * @param activeId        需要激活的激活码
     * @param iLicenseCallback 获取到授权码的回调
     */
    public void requestActive(String activeId, ILicenseCallback iLicenseCallback) {
        LicenseUtil.requestActive(activeId, iLicenseCallback);
    }

    protected void onReconnectTXZ() {
        // Reconnect handling for licensing is left entirely to LicenseUtil.
        LicenseUtil.onReconnectTXZ();
    }

    /**
     * 请求激活码具体内容
     */
    public void queryActive(String[] keys, String appId, String appSecret, IQueryActiveCallback callback) {
        LicenseUtil.queryActive(keys, appId, appSecret, callback);
    }


    /**
     * UUID绑定检查
     *
     * @param type      {@link UuidCheckType}
     * @param uuid      新UUID
     * @param oldUuid   老UUID
     * @param token     应用token
     * @param extraData 扩充字段
     * @param callback  回调接口
     */
    public void uuidBindCheck(UuidCheckType type, String uuid, String oldUuid, String token, String extraData, IApiCallback callback) {
        // A null type throws NullPointerException here. The appId is the one given at init.
        InitParam initParam = TxzInitManager.getInstance().getInitParam();
        LicenseUtil.uuidBindCheck(oldUuid, uuid, type.value, initParam == null ? null : initParam.getAppid(), token, callback);
    }

    /**
     * 读取本地配置文件
     *
     * @param configList 配置项
     * @param pkgName    实际读取的包名
     * @param callback   读取回调
     */
    public void readLocalConfig(List<String> configList, String pkgName, IReadConfigCallback callback) {
        LicenseUtil.readLocalConfig(configList, pkgName, callback);
    }

    /**
     * UUID绑定检查类型
     */
    public enum UuidCheckType {
        //检查新UUID是否被绑定
        TYPE_CHECK_NEW_UUID_BIND(1),
        //检查老UUID是否被绑定
        TYPE_CHECK_OLD_UUID_BIND(2);
        /**
         * Values passed on: 1 checks the new UUID and 2 checks the old one.
         */
        final int value;

        UuidCheckType(int value) {
            this.value = value;
        }
    }
}
