/*
 * Reports the result of an activation status query as a code and a message.
 */
package com.lorrarix.sdk.callback;

/**
 * 激活状态查询回调接口
 */
public interface IQueryActiveCallback {
    public void onResult(int code, String message);
}
