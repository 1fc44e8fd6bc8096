package com.lorrarix.sdk.callback;

/**
 * Result of a request answered by the core with a JSON text or message.
 */
public interface ILoginCallback {
    void onSuccess(String jsonInfo);

    void onFailure(String jsonInfo);
}
