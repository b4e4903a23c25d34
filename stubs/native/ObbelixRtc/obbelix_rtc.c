/*
 * Stand-in for libObbelixRtc, the voice engine behind com.obbelix.rtc.ObbelixRtcManager.
 * The engine is not rebuilt: it opens no socket, records and plays nothing. It answers the way
 * the manager expects: a connect is reported back as NET_CONNECT_NOTIFY (event 0) with level 0,
 * and once the host is started the far side's audio is reported as NET_START_PLAY_NOTIFY
 * (event 2) for the connection id the run gave. Events come from a worker thread, a little later,
 * as the engine's network thread would send them.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <time.h>
#include <stdlib.h>

#define RTC(name) Java_com_obbelix_rtc_ObbelixRtcManager_fun_1##name

static JavaVM *vm;
static jint codec = 103;
static jint conn_id;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
    (void) reserved;
    vm = jvm;
    return JNI_VERSION_1_6;
}

struct event {
    jobject manager;
    jint id;
    jlong data;
};

static void *send_event(void *arg)
{
    struct event *ev = arg;
    JNIEnv *env;
    struct timespec delay = {0, 50 * 1000 * 1000};
    nanosleep(&delay, NULL);
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == JNI_OK) {
        jclass cls = (*env)->GetObjectClass(env, ev->manager);
        jmethodID mid = (*env)->GetMethodID(env, cls, "fun_b39f1a5f0b5e4fbeb0a236984f030161", "(IJ)I");
        if (mid != NULL) {
            (*env)->CallIntMethod(env, ev->manager, mid, ev->id, ev->data);
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteGlobalRef(env, ev->manager);
        (*env)->DeleteLocalRef(env, cls);
        (*vm)->DetachCurrentThread(vm);
    }
    free(ev);
    return NULL;
}

/* Sends event id with data to the manager from a worker thread. */
static void post_event(JNIEnv *env, jobject manager, jint id, jlong data)
{
    pthread_t thread;
    struct event *ev = malloc(sizeof(struct event));
    if (ev == NULL) {
        return;
    }
    ev->manager = (*env)->NewGlobalRef(env, manager);
    ev->id = id;
    ev->data = data;
    if (pthread_create(&thread, NULL, send_event, ev) == 0) {
        pthread_detach(thread);
    } else {
        (*env)->DeleteGlobalRef(env, ev->manager);
        free(ev);
    }
}

/* init with the application context */
JNIEXPORT jint JNICALL RTC(30eab24f4b00429e8cd7140da27da4d4)(JNIEnv *env, jobject thiz, jobject context)
{
    (void) env; (void) thiz; (void) context;
    return 0;
}

JNIEXPORT jboolean JNICALL RTC(194730bcd16f4332ae14e18ad8c0882b)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return JNI_TRUE;
}

/* init engine */
JNIEXPORT jint JNICALL RTC(20ad93113cd1412a8785dc48d6b52e1b)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    codec = 103;
    return 0;
}

/* destroy */
JNIEXPORT jint JNICALL RTC(a23bb29e60414d74bee7ca5c168b3154)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return 0;
}

/* version */
JNIEXPORT jint JNICALL RTC(4594b721c282497495f0dd177396a293)(JNIEnv *env, jobject thiz, jobjectArray arr)
{
    (void) thiz;
    (*env)->SetObjectArrayElement(env, arr, 0, (*env)->NewStringUTF(env, "stand-in"));
    return 0;
}

/* statistics queries: nothing is measured */
#define STATS(name) \
JNIEXPORT jint JNICALL RTC(name)(JNIEnv *env, jobject thiz, jbooleanArray flags, jintArray values) \
{ \
    (void) env; (void) thiz; (void) flags; (void) values; \
    return 0; \
}
STATS(126762be912d45dfa4b5934a8e4037c3)
STATS(5b6fb78ca77e49fda3a1405803a92931)
STATS(7321baef07744d0f949507598417c583)
STATS(86dfce2fdab04f658f3aa5e6d7fbfcd0)
STATS(9215b5098e6c4b92afb5f0007818f468)
STATS(f8347ac5efce4f579e29e6fa6a2878b7)

/* calls taking one int (player checks, player start/stop, DTX, packet combining) */
#define INT_CALL(name) \
JNIEXPORT jint JNICALL RTC(name)(JNIEnv *env, jobject thiz, jint value) \
{ \
    (void) env; (void) thiz; (void) value; \
    return 0; \
}
INT_CALL(d7f19b1e76d74b608c7990d5fe11927a)
INT_CALL(1c74f36bd03342449dc9ef952952435d)
INT_CALL(f3096a34050e4d0d984d1cb43e4b4d69)
INT_CALL(73928b49344c4b2f9724d47625a6ba79)
INT_CALL(ec16b08e52fc4321a26dd727247220bf)
INT_CALL(8ff506b417714fc8bccd4f7be98d7972)

/* calls without arguments (send/receive checks, release media, stop host) */
#define VOID_CALL(name) \
JNIEXPORT jint JNICALL RTC(name)(JNIEnv *env, jobject thiz) \
{ \
    (void) env; (void) thiz; \
    return 0; \
}
VOID_CALL(47c51b7752814046bb2eed3f671904ed)
VOID_CALL(c91106d775454a059bd103fcd0f0a381)
VOID_CALL(8bec990f94ea4265b11ff9e3ac88b4a2)
VOID_CALL(75f0e240a43c4008a092c2cddac47925)

/* calls taking a switch and a mode (echo control, noise suppression, gain control) */
#define SWITCH_CALL(name) \
JNIEXPORT jint JNICALL RTC(name)(JNIEnv *env, jobject thiz, jboolean on, jint mode) \
{ \
    (void) env; (void) thiz; (void) on; (void) mode; \
    return 0; \
}
SWITCH_CALL(f8379feaf56946ddada6e8e9196d08b9)
SWITCH_CALL(188c75f4a0c34b59909a4c4f0960ff36)
SWITCH_CALL(d8641062ce80400695d2f51adac44dd2)
SWITCH_CALL(4d93da73f10844e1a345279e46422eba)
SWITCH_CALL(f9f13ea56ef748f78c1da39c0d5a2607)
SWITCH_CALL(51df6b5e6f9d4adba67603172e1baa86)

JNIEXPORT jint JNICALL RTC(393cc3f26234447090fc6de09fde0a9c)(JNIEnv *env, jobject thiz, jboolean on)
{
    (void) env; (void) thiz; (void) on;
    return 0;
}

JNIEXPORT jfloat JNICALL RTC(a42aec23fb8843bb97e9f68a2ba73947)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return 0.0f;
}

JNIEXPORT jboolean JNICALL RTC(2aec8ee0146d4b82a487a212e651612d)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL RTC(84ec6bd1e2ce4e10bd3dea2d8451a9da)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return JNI_FALSE;
}

/* set gain */
JNIEXPORT jint JNICALL RTC(be8473803f8c46beb0fb1ca2880caa4f)(JNIEnv *env, jobject thiz, jfloat gain)
{
    (void) env; (void) thiz; (void) gain;
    return 0;
}

/* get codec */
JNIEXPORT jint JNICALL RTC(338eb6e27663466ea1d8d9e14b1f891f)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return codec;
}

/* change codec */
JNIEXPORT jint JNICALL RTC(1585c1c1f56b4da291231a576a492c6a)(JNIEnv *env, jobject thiz, jint codecid)
{
    (void) env; (void) thiz;
    codec = codecid;
    return 0;
}

/* connect: reported back as NET_CONNECT_NOTIFY, level 0 (upper 32 bits) */
JNIEXPORT jint JNICALL RTC(d15564ff006a44fb91ef32e2f13e8626)(JNIEnv *env, jobject thiz, jint connId,
        jint localId, jstring firstRouterIp, jint firstRouterPort, jstring secondRouterIp,
        jint secondRouterPort, jint redirect, jint p2p, jstring routeName, jbyteArray signature)
{
    (void) localId; (void) firstRouterIp; (void) firstRouterPort; (void) secondRouterIp; (void) secondRouterPort;
    (void) redirect; (void) p2p; (void) routeName; (void) signature;
    conn_id = connId;
    post_event(env, thiz, 0, 0);
    return 0;
}

/* start host: the far side's audio starts, reported as NET_START_PLAY_NOTIFY for the connection */
JNIEXPORT jint JNICALL RTC(d254611bbcd44b96922614b52dd3b23f)(JNIEnv *env, jobject thiz, jint codecid)
{
    codec = codecid;
    post_event(env, thiz, 2, (jlong) (conn_id & 0xffffffffL));
    return 0;
}
