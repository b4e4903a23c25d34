/*
 * Stand-in for libwb_client, the whiteboard client that com.obbelix.rtc.ObbelixRtcManager loads before the voice engine.
 * No Java method is bound to it; it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
