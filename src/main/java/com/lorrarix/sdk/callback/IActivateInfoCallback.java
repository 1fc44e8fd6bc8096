package com.lorrarix.sdk.callback;

/**
 * 激活信息回调: onSuccess carries the activation info, onFailure the reason.
 */
public interface IActivateInfoCallback extends ILoginCallback {
}
