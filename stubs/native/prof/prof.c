/*
 * Stand-in for libprof, a profiling library that com.obbelix.live.NativeLibLoader loads first.
 * No Java method is bound to it; it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
