/*
 * Stand-in for libsuplayer, the player of the audio sdk behind com.obbelix.live.LiveMedia. It
 * plays nothing; creating, starting and destroying a player always succeed.
 */
#include <jni.h>

#define MEDIA(name) Java_com_obbelix_live_LiveMedia_##name

JNIEXPORT jint JNICALL MEDIA(createPlayerInternal)(JNIEnv *env, jobject thiz, jint playerId)
{
    (void) env; (void) thiz; (void) playerId;
    return 0;
}

JNIEXPORT jint JNICALL MEDIA(startPlayerInternal)(JNIEnv *env, jobject thiz, jint playerId)
{
    (void) env; (void) thiz; (void) playerId;
    return 0;
}

JNIEXPORT jint JNICALL MEDIA(destoryPlayerInternal)(JNIEnv *env, jobject thiz, jint playerId)
{
    (void) env; (void) thiz; (void) playerId;
    return 0;
}
