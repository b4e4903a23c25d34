/*
 * Stand-in for libaudio_process, the audio processing library of the audio sdk, loaded by com.obbelix.live.NativeLibLoader.
 * No Java method is bound to it; it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
