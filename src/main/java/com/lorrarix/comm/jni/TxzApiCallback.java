/*
 * Callback that receives a subtype code with its string payload.
 */
package com.lorrarix.comm.jni;

public interface TxzApiCallback {
    void onReceive(int subtype, String stringData);
}
