package com.lorrarix.sdk.callback;

public interface IBaseLicenseCallback {
    void onSuccess();

    /**
     * @param errCode 3 when the core did not answer in time
     */
    void onError(int errCode);
}
