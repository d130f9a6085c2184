/*
 * Stand-in for the game's native library (the Cocos2d-x C++ game is not rebuilt here): each
 * callback that the Java side calls prints one line naming the call and its arguments, through
 * Java's System.out.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *call, jstring name, const char *rest) {
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);
	char line[512];
	snprintf(line, sizeof line, "%s(%s%s)", call, s, rest);
	(*env)->ReleaseStringUTFChars(env, name, s);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_jp_lannero_lib_override_CoffeeActivity_closeRewardedAds(JNIEnv *env, jclass c, jstring name) {
	say(env, "closeRewardedAds", name, "");
}

JNIEXPORT void JNICALL Java_jp_lannero_lib_override_CoffeeActivity_successRewardedAds(JNIEnv *env, jclass c, jstring name) {
	say(env, "successRewardedAds", name, "");
}

JNIEXPORT void JNICALL Java_jp_lannero_lib_override_CoffeeActivity_giveIncentive(JNIEnv *env, jclass c, jstring name, jint incentive) {
	char rest[32];
	snprintf(rest, sizeof rest, ", %d", (int)incentive);
	say(env, "giveIncentive", name, rest);
}

JNIEXPORT void JNICALL Java_jp_lannero_lib_override_CoffeeActivity_successPurchase(JNIEnv *env, jclass c, jstring name) {
	say(env, "successPurchase", name, "");
}

JNIEXPORT void JNICALL Java_jp_lannero_lib_override_CoffeeActivity_failedPurchase(JNIEnv *env, jclass c, jstring name) {
	say(env, "failedPurchase", name, "");
}
