/*
 * Stand-in for libmgpbase behind com.belvolia.util.NativeUtil. It decodes nothing: a path is
 * given back as it came, data passes the encrypt/decrypt/encode calls unchanged, and protected
 * values are kept as key/value pairs in memory for the life of the process. A blank key names a
 * value whose real key is hidden, and one blank key can't be told from another: under a blank key
 * nothing is kept, so no value is handed out for another and the callers' defaults apply.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct entry {
    char *key;
    char *value;
    struct entry *next;
};

static struct entry *entries = NULL;
static pthread_mutex_t entries_lock = PTHREAD_MUTEX_INITIALIZER;

static struct entry *find_entry(const char *key)
{
    struct entry *e;
    for (e = entries; e != NULL; e = e->next) {
        if (strcmp(e->key, key) == 0) {
            return e;
        }
    }
    return NULL;
}

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray data)
{
    jsize length;
    jbyteArray copy;
    jbyte *bytes;
    if (data == NULL) {
        return NULL;
    }
    length = (*env)->GetArrayLength(env, data);
    copy = (*env)->NewByteArray(env, length);
    if (copy == NULL) {
        return NULL;
    }
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, copy, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return copy;
}

JNIEXPORT jstring JNICALL
Java_com_belvolia_util_NativeUtil_nativeSign(JNIEnv *env, jclass clazz, jstring path)
{
    (void) env;
    (void) clazz;
    return path;
}

JNIEXPORT jstring JNICALL
Java_com_belvolia_util_NativeUtil_nativeHash(JNIEnv *env, jclass clazz, jstring key)
{
    const char *k;
    struct entry *e;
    jstring result = NULL;
    (void) clazz;
    if (key == NULL || (*env)->GetStringLength(env, key) == 0) {
        return NULL;
    }
    k = (*env)->GetStringUTFChars(env, key, NULL);
    pthread_mutex_lock(&entries_lock);
    e = find_entry(k);
    if (e != NULL) {
        result = (*env)->NewStringUTF(env, e->value);
    }
    pthread_mutex_unlock(&entries_lock);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

JNIEXPORT void JNICALL
Java_com_belvolia_util_NativeUtil_nativeSave(JNIEnv *env, jclass clazz, jstring key, jstring value)
{
    const char *k;
    const char *v = NULL;
    struct entry *e;
    struct entry **link;
    (void) clazz;
    if (key == NULL || (*env)->GetStringLength(env, key) == 0) {
        return;
    }
    k = (*env)->GetStringUTFChars(env, key, NULL);
    if (value != NULL) {
        v = (*env)->GetStringUTFChars(env, value, NULL);
    }
    pthread_mutex_lock(&entries_lock);
    if (v == NULL) {
        for (link = &entries; *link != NULL; link = &(*link)->next) {
            if (strcmp((*link)->key, k) == 0) {
                e = *link;
                *link = e->next;
                free(e->key);
                free(e->value);
                free(e);
                break;
            }
        }
    } else {
        e = find_entry(k);
        if (e == NULL) {
            e = malloc(sizeof(struct entry));
            e->key = strdup(k);
            e->value = NULL;
            e->next = entries;
            entries = e;
        }
        free(e->value);
        e->value = strdup(v);
    }
    pthread_mutex_unlock(&entries_lock);
    if (v != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, v);
    }
    (*env)->ReleaseStringUTFChars(env, key, k);
}

JNIEXPORT jbyteArray JNICALL
Java_com_belvolia_util_NativeUtil_nativeEncrypt(JNIEnv *env, jclass clazz, jbyteArray raw)
{
    (void) clazz;
    return copy_bytes(env, raw);
}

JNIEXPORT jbyteArray JNICALL
Java_com_belvolia_util_NativeUtil_nativeDecrypt(JNIEnv *env, jclass clazz, jbyteArray raw)
{
    (void) clazz;
    return copy_bytes(env, raw);
}

JNIEXPORT jbyteArray JNICALL
Java_com_belvolia_util_NativeUtil_nativeEncryptTimed(JNIEnv *env, jclass clazz, jlong time_stamp,
        jbyteArray raw)
{
    (void) clazz;
    (void) time_stamp;
    return copy_bytes(env, raw);
}

JNIEXPORT jbyteArray JNICALL
Java_com_belvolia_util_NativeUtil_nativeDecryptTimed(JNIEnv *env, jclass clazz, jlong time_stamp,
        jbyteArray raw)
{
    (void) clazz;
    (void) time_stamp;
    return copy_bytes(env, raw);
}

JNIEXPORT jstring JNICALL
Java_com_belvolia_util_NativeUtil_nativeEncodeTimed(JNIEnv *env, jclass clazz, jlong time_stamp,
        jstring request)
{
    (void) env;
    (void) clazz;
    (void) time_stamp;
    return request;
}

JNIEXPORT void JNICALL
Java_com_belvolia_util_NativeUtil_sendMessage(JNIEnv *env, jclass clazz, jint type, jstring message)
{
    const char *m;
    (void) clazz;
    if (message == NULL) {
        fprintf(stderr, "mgpbase: message %d\n", (int) type);
        return;
    }
    m = (*env)->GetStringUTFChars(env, message, NULL);
    fprintf(stderr, "mgpbase: message %d: %s\n", (int) type, m);
    (*env)->ReleaseStringUTFChars(env, message, m);
}
