/*
 * Native bridge that returns a UID string for a key, app ID and channel ID.
 */
package com.lorrarix.comm.jni;

public class JniUtils {
    public static native String getUid(String key, String appId, String channelId);
}
