/*
 * Delivers the configuration text that was read and whether it exists, or an error message.
 */
package com.lorrarix.sdk.callback;

public interface IReadConfigCallback {
    /**
     * 获取配置文件成功
     */
    void onSuccess(String readText, boolean exist);


    /**
     * 获取配置文件失败
     */
    void onFailed(String errMsg);
}
