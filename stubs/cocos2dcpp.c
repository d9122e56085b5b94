/*
 * Stand-in for the game's native library (libcocos2dcpp.so). The C++ game is not here: each of
 * CppBridge's native methods only logs its call and arguments with android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "CppBridge"), (*env)->NewStringUTF(env, msg));
}

static void log_sku(JNIEnv *env, const char *name, jstring sku) {
    char msg[256];
    const char *s = (*env)->GetStringUTFChars(env, sku, NULL);
    snprintf(msg, sizeof msg, "%s(%s)", name, s);
    (*env)->ReleaseStringUTFChars(env, sku, s);
    log_call(env, msg);
}

JNIEXPORT void JNICALL Java_com_brasatia_stick_CppBridge_videoAdCompleted(JNIEnv *env, jclass cls, jboolean rewarded) {
    log_call(env, rewarded ? "videoAdCompleted(true)" : "videoAdCompleted(false)");
}

JNIEXPORT void JNICALL Java_com_brasatia_stick_CppBridge_interstitialAdClosed(JNIEnv *env, jclass cls) {
    log_call(env, "interstitialAdClosed()");
}

JNIEXPORT void JNICALL Java_com_brasatia_stick_CppBridge_onPurchaseCompletedBridge(JNIEnv *env, jclass cls, jstring sku) {
    log_sku(env, "onPurchaseCompletedBridge", sku);
}

JNIEXPORT void JNICALL Java_com_brasatia_stick_CppBridge_onPurchaseCanceledBridge(JNIEnv *env, jclass cls, jstring sku) {
    log_sku(env, "onPurchaseCanceledBridge", sku);
}
