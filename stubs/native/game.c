/* Stand-in for the engine and game native libraries: built plain as libcocos2d.so and
 * libextension.so (empty), and with -DGAME as libleadingame.so, which implements PlatformFunc's
 * natives and reports what reached the game through android.util.Log. No engine, no game logic. */
#ifdef GAME
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *what, jstring arg) {
    const char *s = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "";
    char msg[1024];
    snprintf(msg, sizeof msg, "%s %s", what, s);
    if (arg) (*env)->ReleaseStringUTFChars(env, arg, s);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_brivotor_conch_PlatformFunc_setPlatformClassName(JNIEnv *env, jclass c, jstring name) {
    const char *s = (*env)->GetStringUTFChars(env, name, NULL);
    jclass platform = (*env)->FindClass(env, s);
    (*env)->ReleaseStringUTFChars(env, name, s);
    if (platform != NULL) report(env, "setPlatformClassName", name);
}

JNIEXPORT void JNICALL Java_com_brivotor_conch_PlatformFunc_onPlatformLoginSuccess(JNIEnv *env, jclass c, jstring user, jstring extra) {
    report(env, "onPlatformLoginSuccess", user);
}

JNIEXPORT void JNICALL Java_com_brivotor_conch_PlatformFunc_onPlatformLoginOut(JNIEnv *env, jclass c) {
    report(env, "onPlatformLoginOut", NULL);
}

JNIEXPORT void JNICALL Java_com_brivotor_conch_PlatformFunc_onPlatformLoginFailed(JNIEnv *env, jclass c) {
    report(env, "onPlatformLoginFailed", NULL);
}
#endif
