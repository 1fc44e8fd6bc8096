package com.lorrarix.comm.license;

/**
 * 授权事件回调
 */
public interface IEventListener {

    /**
     * 登录专用回调
     */
    void onLogin(int errorCode, String errorMsg);

    /**
     * 通用消息回调
     */
    void onAuth(int errorCode, String errorMsg);
}
