/*
 * Stand-in for libtrans_cam, the card recognition engine behind
 * com.obbelix.bangbang.common.JNITransCam. The engine is not rebuilt: it loads
 * no model and recognizes no card, so every frame gives an empty result.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_obbelix_bangbang_common_JNITransCam_fun_1b40e6d8973aa4f80869bcd0458336260(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
}

JNIEXPORT void JNICALL
Java_com_obbelix_bangbang_common_JNITransCam_fun_108e33086b5bc4f31a05a1986b712be21(JNIEnv *env, jclass cls, jstring path)
{
    (void) env;
    (void) cls;
    (void) path;
}

JNIEXPORT jstring JNICALL
Java_com_obbelix_bangbang_common_JNITransCam_fun_18122968653ed43eda4f821cf3be9ce27(JNIEnv *env, jclass cls,
        jbyteArray image, jint width, jint height)
{
    (void) cls;
    (void) image;
    (void) width;
    (void) height;
    return (*env)->NewStringUTF(env, "");
}
