/*
 * Stand-in for the photo quality check of libmgpbase behind
 * com.obbelix.bangbang.common.ImEvalIF. The engine is not rebuilt: this one only measures
 * sharpness (the variance of the Laplacian of the grey levels, on a grid of at most about
 * 256 x 256 points) and marks a photo below the threshold as blurred. It reads no text and
 * reports every photo upright, to be kept at full size.
 */
#include <jni.h>
#include <stdlib.h>

#define BLUR_THRESHOLD 100.0

static int grey(jint argb)
{
    int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
    return (r * 299 + g * 587 + b * 114) / 1000;
}

/* Variance of the Laplacian, or -1 when the bitmap can't be read. */
static double sharpness(JNIEnv *env, jobject img)
{
    jclass cls = (*env)->GetObjectClass(env, img);
    jmethodID getWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getPixels == NULL) {
        return -1;
    }
    jint w = (*env)->CallIntMethod(env, img, getWidth);
    jint h = (*env)->CallIntMethod(env, img, getHeight);
    if (w < 3 || h < 3) {
        return -1;
    }
    jint step = (w > h ? w : h) / 256 + 1;
    jintArray rows = (*env)->NewIntArray(env, w * 3);
    jint *row = malloc(sizeof(jint) * w * 3);
    if (rows == NULL || row == NULL) {
        free(row);
        return -1;
    }
    double sum = 0, sum2 = 0;
    long n = 0;
    for (jint y = 1; y < h - 1; y += step) {
        (*env)->CallVoidMethod(env, img, getPixels, rows, 0, w, 0, y - 1, w, 3);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
            free(row);
            return -1;
        }
        (*env)->GetIntArrayRegion(env, rows, 0, w * 3, row);
        for (jint x = 1; x < w - 1; x += step) {
            int c = grey(row[w + x]);
            double lap = 4 * c - grey(row[w + x - 1]) - grey(row[w + x + 1])
                    - grey(row[x]) - grey(row[2 * w + x]);
            sum += lap;
            sum2 += lap * lap;
            n++;
        }
    }
    free(row);
    (*env)->DeleteLocalRef(env, rows);
    if (n == 0) {
        return -1;
    }
    double mean = sum / n;
    return sum2 / n - mean * mean;
}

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
    /* A bitmap whose pixels can't be read is not marked blurred. */
    double s = sharpness(env, img);
    values[3] = s >= 0 && s < BLUR_THRESHOLD ? 1 : 0;
    (*env)->SetIntArrayRegion(env, info, 0, 7, values);
    return 0;
}
