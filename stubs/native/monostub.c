/*
 * Stand-in for the Mono runtime's native side (the host program of the Xamarin peers, which this
 * machine lacks). mono.android.Runtime.bind registers a peer's native method on one of a fixed
 * set of slots; a call of it reaches Runtime.dispatch with the peer, the method's name and its
 * argument. Methods take no argument or one object, as the peers' do.
 */
#include <jni.h>
#include <string.h>

#define SLOTS 16

static jclass runtime;
static jmethodID dispatch;
static jobject names[SLOTS];
static int used;

static void call(JNIEnv *env, int slot, jobject self, jobject argument)
{
    (*env)->CallStaticVoidMethod(env, runtime, dispatch, self, names[slot], argument);
}

#define SLOT(i) \
    static void none_##i(JNIEnv *env, jobject self) { call(env, i, self, NULL); } \
    static void one_##i(JNIEnv *env, jobject self, jobject argument) { call(env, i, self, argument); }

SLOT(0) SLOT(1) SLOT(2) SLOT(3) SLOT(4) SLOT(5) SLOT(6) SLOT(7)
SLOT(8) SLOT(9) SLOT(10) SLOT(11) SLOT(12) SLOT(13) SLOT(14) SLOT(15)

static void *none[SLOTS] = { none_0, none_1, none_2, none_3, none_4, none_5, none_6, none_7,
                             none_8, none_9, none_10, none_11, none_12, none_13, none_14, none_15 };
static void *one[SLOTS] = { one_0, one_1, one_2, one_3, one_4, one_5, one_6, one_7,
                            one_8, one_9, one_10, one_11, one_12, one_13, one_14, one_15 };

JNIEXPORT jboolean JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass cls, jclass peer, jstring name, jstring signature)
{
    if (used == SLOTS) {
        return JNI_FALSE;
    }
    if (runtime == NULL) {
        runtime = (*env)->NewGlobalRef(env, cls);
        dispatch = (*env)->GetStaticMethodID(env, cls, "dispatch", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/Object;)V");
    }
    const char *method = (*env)->GetStringUTFChars(env, name, NULL);
    const char *types = (*env)->GetStringUTFChars(env, signature, NULL);
    JNINativeMethod native = { (char *) method, (char *) types, strncmp(types, "()", 2) == 0 ? none[used] : one[used] };
    jint result = (*env)->RegisterNatives(env, peer, &native, 1);
    (*env)->ReleaseStringUTFChars(env, name, method);
    (*env)->ReleaseStringUTFChars(env, signature, types);
    if (result != JNI_OK) {
        return JNI_FALSE;
    }
    names[used++] = (*env)->NewGlobalRef(env, name);
    return JNI_TRUE;
}
