/*
 * Stand-in for the photo quality check of libmgpbase behind
 * com.obbelix.bangbang.common.ImEvalIF. The engine is not rebuilt: it looks at
 * no pixel and reports every photo as clear and upright, to be kept at full size.
 */
#include <jni.h>

/* info: [0] flag, [1] quality, [2] ocr time, [3] blur, [4] unused, [5] size ratio in percent, [6] unused */
JNIEXPORT jint JNICALL
Java_com_obbelix_bangbang_common_ImEvalIF_fun_1372e20cf5ece410586813e19f8d97d21(JNIEnv *env, jobject thiz,
        jobject img, jintArray info)
{
    jint values[7] = {0, 0, 0, 0, 0, 100, 0};
    (void) thiz;
    if (img == NULL || info == NULL || (*env)->GetArrayLength(env, info) < 7) {
        return -1;
    }
    (*env)->SetIntArrayRegion(env, info, 0, 7, values);
    return 0;
}
