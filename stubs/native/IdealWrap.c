/*
 * Stand-in for the game's native engine, libIdealWrap, which is not rebuilt here. It draws and
 * plays nothing: each entry point of com.selmeria.Ideal logs its name and arguments through
 * android.util.Log under the tag IdealWrap. Back (key 4) pressed in the game is taken as quit:
 * that key press is consumed and from then on wrap_AppUpdate returns 0, until the next
 * wrap_onCreate.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define KEY_BACK 4

static int quitting = 0;

static void say(JNIEnv *env, const char *fmt, ...) {
	char msg[512];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(msg, sizeof msg, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "IdealWrap");
	jstring text = (*env)->NewStringUTF(env, msg);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

#define NOARGS(name) \
	JNIEXPORT void JNICALL Java_com_selmeria_Ideal_wrap_1##name(JNIEnv *env, jclass cls) { say(env, "wrap_" #name "()"); }

NOARGS(onStart)
NOARGS(onRestart)
NOARGS(onStop)
NOARGS(onPause)
NOARGS(onResume)
NOARGS(onDestroy)
NOARGS(OnSurfaceCreated)
NOARGS(OnSurfaceDestroyed)

JNIEXPORT jint JNICALL Java_com_selmeria_Ideal_wrap_1onCreate(JNIEnv *env, jclass cls, jstring libPath, jstring apkPath, jstring locale) {
	const char *lib = (*env)->GetStringUTFChars(env, libPath, NULL);
	const char *apk = (*env)->GetStringUTFChars(env, apkPath, NULL);
	const char *loc = (*env)->GetStringUTFChars(env, locale, NULL);
	say(env, "wrap_onCreate(%s, %s, %s)", lib, apk, loc);
	(*env)->ReleaseStringUTFChars(env, locale, loc);
	(*env)->ReleaseStringUTFChars(env, apkPath, apk);
	(*env)->ReleaseStringUTFChars(env, libPath, lib);
	quitting = 0;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_selmeria_Ideal_wrap_1SetSoundManager(JNIEnv *env, jclass cls, jobject soundManager) {
	say(env, "wrap_SetSoundManager(%s)", soundManager ? "sound manager" : "null");
	return 1;
}

static void registerSound(JNIEnv *env, const char *what, jstring name, jint id) {
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	say(env, "%s(%s, %d)", what, chars, id);
	(*env)->ReleaseStringUTFChars(env, name, chars);
}

JNIEXPORT void JNICALL Java_com_selmeria_Ideal_wrap_1RegisterSfx(JNIEnv *env, jclass cls, jstring name, jint id) {
	registerSound(env, "wrap_RegisterSfx", name, id);
}

JNIEXPORT void JNICALL Java_com_selmeria_Ideal_wrap_1RegisterMusic(JNIEnv *env, jclass cls, jstring name, jint id) {
	registerSound(env, "wrap_RegisterMusic", name, id);
}

JNIEXPORT void JNICALL Java_com_selmeria_Ideal_wrap_1OnSurfaceChanged(JNIEnv *env, jclass cls, jint format, jint w, jint h) {
	say(env, "wrap_OnSurfaceChanged(%d, %d, %d)", format, w, h);
}

JNIEXPORT jint JNICALL Java_com_selmeria_Ideal_wrap_1AppUpdate(JNIEnv *env, jclass cls) {
	say(env, "wrap_AppUpdate() = %d", !quitting);
	return !quitting;
}

JNIEXPORT jint JNICALL Java_com_selmeria_Ideal_wrap_1nativeKeyDn(JNIEnv *env, jclass cls, jint key) {
	if (key == KEY_BACK) {
		quitting = 1;
	}
	say(env, "wrap_nativeKeyDn(%d) = %d", key, key == KEY_BACK);
	return key == KEY_BACK;
}

JNIEXPORT jint JNICALL Java_com_selmeria_Ideal_wrap_1nativeKeyUp(JNIEnv *env, jclass cls, jint key) {
	say(env, "wrap_nativeKeyUp(%d) = 0", key);
	return 0;
}

#define TOUCH(name) \
	JNIEXPORT void JNICALL Java_com_selmeria_Ideal_wrap_1##name(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint id) { \
		say(env, "wrap_" #name "(%g, %g, %d)", x, y, id); \
	}

TOUCH(nativeActionDn)
TOUCH(nativeActionUp)
TOUCH(nativeActionMove)

JNIEXPORT void JNICALL Java_com_selmeria_Ideal_wrap_1nativeGSensor(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
	say(env, "wrap_nativeGSensor(%g, %g, %g)", x, y, z);
}
