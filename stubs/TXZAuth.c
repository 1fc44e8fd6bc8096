/* Stand-in for the native library TXZAuth that RadioApplication loads (System.loadLibrary):
 * a plain host-side replacement so the app can start under Robolectric. Its one native
 * method, JniUtils.getUid, answers with this machine's host name as the device uid. */
#include <jni.h>
#include <unistd.h>

JNIEXPORT jstring JNICALL Java_com_lorrarix_comm_jni_JniUtils_getUid(JNIEnv *env, jclass cls,
        jstring key, jstring appId, jstring channelId)
{
    char host[64] = "";
    gethostname(host, sizeof(host) - 1);
    return (*env)->NewStringUTF(env, host);
}
