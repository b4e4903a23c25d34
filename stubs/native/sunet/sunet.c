/*
 * Stand-in for libsunet, the network side of the audio sdk behind com.obbelix.live.LiveMedia
 * (connect to the audio server, enter a room, open the microphone). Nothing is sent anywhere:
 * every call succeeds, and once the host is enabled the room's other party is reported as
 * arriving (notice 1 with the room id the run entered), so LiveMedia creates its player.
 */
#include <jni.h>

#define MEDIA(name) Java_com_obbelix_live_LiveMedia_##name

static jint room_id;

JNIEXPORT jint JNICALL MEDIA(connectServer)(JNIEnv *env, jobject thiz, jstring host, jint port, jint segType,
        jstring token)
{
    (void) env; (void) thiz; (void) host; (void) port; (void) segType; (void) token;
    return 0;
}

JNIEXPORT jint JNICALL MEDIA(enterRoomInternal)(JNIEnv *env, jobject thiz, jint roomId, jstring roomToken)
{
    (void) env; (void) thiz; (void) roomToken;
    room_id = roomId;
    return 0;
}

JNIEXPORT jint JNICALL MEDIA(enableHostInternal)(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID notify = (*env)->GetMethodID(env, cls, "onNativeNotify", "(II)V");
    if (notify != NULL) {
        (*env)->CallVoidMethod(env, thiz, notify, 1, room_id);
    }
    return 0;
}

JNIEXPORT jint JNICALL MEDIA(exitRoomInternal)(JNIEnv *env, jobject thiz)
{
    (void) env; (void) thiz;
    room_id = 0;
    return 0;
}

JNIEXPORT jint JNICALL MEDIA(destoryInternal)(JNIEnv *env, jobject thiz, jint flag)
{
    (void) env; (void) thiz; (void) flag;
    room_id = 0;
    return 0;
}
