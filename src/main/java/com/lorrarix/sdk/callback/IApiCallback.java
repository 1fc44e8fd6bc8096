package com.lorrarix.sdk.callback;

/**
 * API通用回调接口
 */
public interface IApiCallback {
    /**
     * 调用结果
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public void onResult(int errCode, String errMsg);
}
