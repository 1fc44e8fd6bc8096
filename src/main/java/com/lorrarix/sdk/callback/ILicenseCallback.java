/*
 * Receives the license string on success, or an error message otherwise.
 */
package com.lorrarix.sdk.callback;

public interface ILicenseCallback {
    /**
     * 获取License成功
     */
    void onSuccess(String licence);


    /**
     * 获取License失败
     */
    void onError(String error);
}
