/*
 * Stand-in for libmedia_control, the media control client behind com.obbelix.live.LiveMediaControl
 * (login, questions, orders and the voice channel of a live session). No server is reached: each
 * request is answered at once through its ResponseCallback.onResponse with code 0 and what the
 * request carried (the user id, the order number). A new question gets an order number made from
 * the clock; the answer time of an order is the time between entering its room and ending it.
 * Pushes (Notify*) are not made up here: they come only from whoever calls the Notify* methods.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/time.h>

#define MC(name) Java_com_obbelix_live_LiveMediaControl_fun_1##name

static jint user_id;
static long long entered_at;

static long long now_ms(void)
{
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static jobject new_json(JNIEnv *env)
{
    jclass cls = (*env)->FindClass(env, "org/json/JSONObject");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    return (*env)->NewObject(env, cls, init);
}

static void put_int(JNIEnv *env, jobject json, const char *key, jint value)
{
    jclass cls = (*env)->GetObjectClass(env, json);
    jmethodID put = (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/String;I)Lorg/json/JSONObject;");
    (*env)->CallObjectMethod(env, json, put, (*env)->NewStringUTF(env, key), value);
}

static void put_string(JNIEnv *env, jobject json, const char *key, jstring value)
{
    jclass cls = (*env)->GetObjectClass(env, json);
    jmethodID put = (*env)->GetMethodID(env, cls, "put",
            "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
    (*env)->CallObjectMethod(env, json, put, (*env)->NewStringUTF(env, key), value);
}

/* A reply with code 0 and, when given, the order number. */
static jobject ok_reply(JNIEnv *env, jstring orderNo)
{
    jobject json = new_json(env);
    put_int(env, json, "code", 0);
    if (orderNo != NULL) {
        put_string(env, json, "orderNo", orderNo);
    }
    return json;
}

static void respond(JNIEnv *env, jobject callback, jobject json)
{
    jclass cls;
    jmethodID mid;
    if (callback == NULL) {
        return;
    }
    cls = (*env)->GetObjectClass(env, callback);
    mid = (*env)->GetMethodID(env, cls, "onResponse", "(Lorg/json/JSONObject;)V");
    (*env)->CallVoidMethod(env, callback, mid, json);
}

static jstring new_order_no(JNIEnv *env)
{
    static int count;
    char buf[32];
    snprintf(buf, sizeof(buf), "%lld%02d", now_ms(), count++ % 100);
    return (*env)->NewStringUTF(env, buf);
}

/* start */
JNIEXPORT jboolean JNICALL MC(60c803e04dbf4fb2af61ead86f0f748b)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    return JNI_TRUE;
}

/* destroy */
JNIEXPORT void JNICALL MC(d64124b306824e378791692ad81e9166)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
}

JNIEXPORT void JNICALL MC(265bcb58570a4278aa88cee010d2d6de)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
}

/* login: answers with the user id it was given */
JNIEXPORT void JNICALL MC(01520ef1909c44018a707d82cd618eba)(JNIEnv *env, jobject thiz, jstring roomId,
        jint peerId, jstring serverIp, jstring serverInfo, jint height, jstring appId, jstring auid,
        jint networkType, jstring phoneInfo, jstring networkInfo, jobject callback)
{
    jobject json;
    (void) thiz; (void) roomId; (void) serverIp; (void) serverInfo; (void) height; (void) appId;
    (void) auid; (void) networkType; (void) phoneInfo; (void) networkInfo;
    user_id = peerId;
    json = ok_reply(env, NULL);
    put_int(env, json, "userId", peerId);
    respond(env, callback, json);
}

/* logout */
JNIEXPORT void JNICALL MC(c1ef50183a584d56ab38a265240782d5)(JNIEnv *env, jobject thiz, jint peerId,
        jobject callback)
{
    (void) thiz; (void) peerId;
    respond(env, callback, ok_reply(env, NULL));
}

/* relogin: the user of the last login */
JNIEXPORT void JNICALL MC(0fa1870a72e241cca3606c5a3d25bb87)(JNIEnv *env, jobject thiz, jobject callback)
{
    jobject json = ok_reply(env, NULL);
    (void) thiz;
    put_int(env, json, "userId", user_id);
    respond(env, callback, json);
}

/* submit an image question: a new order */
JNIEXPORT void JNICALL
Java_com_obbelix_live_LiveMediaControl_fun_12e67d41977784e0197593a0f38cab444__ILjava_lang_String_2Ljava_lang_String_2ZLcom_obbelix_live_LiveMediaControl_00024ResponseCallback_2(
        JNIEnv *env, jobject thiz, jint type, jstring imgUrl, jstring fid, jboolean ocr, jobject callback)
{
    (void) thiz; (void) type; (void) imgUrl; (void) fid; (void) ocr;
    respond(env, callback, ok_reply(env, new_order_no(env)));
}

/* submit a text question: a new order */
JNIEXPORT void JNICALL
Java_com_obbelix_live_LiveMediaControl_fun_12e67d41977784e0197593a0f38cab444__ILjava_lang_String_2ZLcom_obbelix_live_LiveMediaControl_00024ResponseCallback_2(
        JNIEnv *env, jobject thiz, jint type, jstring answerId, jboolean ocr, jobject callback)
{
    (void) thiz; (void) type; (void) answerId; (void) ocr;
    respond(env, callback, ok_reply(env, new_order_no(env)));
}

/* add an image to the order */
JNIEXPORT void JNICALL MC(007d24acbc4a4a13a37df0d3e79245b2)(JNIEnv *env, jobject thiz, jstring imgUrl,
        jstring orderId, jobject callback)
{
    (void) thiz; (void) imgUrl;
    respond(env, callback, ok_reply(env, orderId));
}

/*
 * create the voice channel: the room and the connection are the teacher's id, the session info
 * names no router
 */
JNIEXPORT void JNICALL MC(a86634260a524028af2359d7fb2aaf8b)(JNIEnv *env, jobject thiz, jstring requestId,
        jint voiceId, jobject callback)
{
    char info[128];
    jobject json = ok_reply(env, requestId);
    (void) thiz;
    snprintf(info, sizeof(info), "{\"connid\":%d,\"routers\":[],\"redirect\":0,\"p2p\":0}", (int) voiceId);
    put_int(env, json, "roomId", voiceId);
    put_string(env, json, "selfV2SessionInfo", (*env)->NewStringUTF(env, info));
    respond(env, callback, json);
}

/* the student entered the room */
JNIEXPORT void JNICALL MC(a21d69594fc67fae541bc1e4837846d0)(JNIEnv *env, jobject thiz, jstring orderId,
        jint type, jstring info, jobject callback)
{
    (void) thiz; (void) type; (void) info;
    entered_at = now_ms();
    respond(env, callback, ok_reply(env, orderId));
}

/* end the explanation: the answer time since entering the room */
JNIEXPORT void JNICALL MC(e4e333615d934654bba8a0d06e579832)(JNIEnv *env, jobject thiz, jstring orderId,
        jint type, jstring info, jobject callback)
{
    jobject json = ok_reply(env, orderId);
    (void) thiz; (void) type; (void) info;
    put_int(env, json, "explainTime", entered_at > 0 ? (jint) ((now_ms() - entered_at) / 1000) : 0);
    entered_at = 0;
    respond(env, callback, json);
}

/* cancel the order */
JNIEXPORT void JNICALL MC(f8e0a8a9feae4ae09e28d4997e85da31)(JNIEnv *env, jobject thiz, jstring orderId,
        jint type, jstring info, jobject callback)
{
    (void) thiz; (void) type; (void) info;
    respond(env, callback, ok_reply(env, orderId));
}

/* recover (resume) the explanation */
JNIEXPORT void JNICALL MC(3a48204a04ab4c3aac6d3adddb920864)(JNIEnv *env, jobject thiz, jstring orderId,
        jobject callback)
{
    (void) thiz;
    respond(env, callback, ok_reply(env, orderId));
}

/* suspend (pause) the explanation */
JNIEXPORT void JNICALL MC(4aa5106918a9454e826ea1d597107112)(JNIEnv *env, jobject thiz, jstring orderId,
        jobject callback)
{
    (void) thiz;
    respond(env, callback, ok_reply(env, orderId));
}

/* report a file name */
JNIEXPORT void JNICALL MC(a21d6959bc1e4837846d04fc67fae541)(JNIEnv *env, jobject thiz, jstring orderId,
        jstring fileName, jobject callback)
{
    (void) thiz; (void) fileName;
    respond(env, callback, ok_reply(env, orderId));
}
