/*
 * Stand-in for the game's native library, libcocos2dcpp (the game and its engine: not rebuilt here).
 * It exports only the natives that the Java side calls, and each reports its name and arguments
 * through android.util.Log, tag "cocos2dcpp". getFileMD5 does real work: the lowercase hex MD5 of
 * a file's bytes, "" when the file can't be read.
 */
#include <jni.h>
#include <stdio.h>

#define PKG(name) Java_com_tencent_tmgp_ttgame_1heroes_##name

static void logi(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
}

static void logs(JNIEnv *env, const char *format, jstring value)
{
    char text[1024];
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(text, sizeof text, format, chars ? chars : "null");
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    logi(env, text);
}

JNIEXPORT void JNICALL PKG(JavaTools_ExitMenu)(JNIEnv *env, jclass cls) { logi(env, "ExitMenu"); }
JNIEXPORT void JNICALL PKG(JavaTools_SensorBegan)(JNIEnv *env, jclass cls) { logi(env, "SensorBegan"); }
JNIEXPORT void JNICALL PKG(JavaTools_SensorEnded)(JNIEnv *env, jclass cls) { logi(env, "SensorEnded"); }
JNIEXPORT void JNICALL PKG(JavaTools_AlertViewBack1)(JNIEnv *env, jclass cls) { logi(env, "AlertViewBack1"); }
JNIEXPORT void JNICALL PKG(JavaTools_AlertViewBack2)(JNIEnv *env, jclass cls) { logi(env, "AlertViewBack2"); }
JNIEXPORT void JNICALL PKG(JavaTools_setJNIEnv)(JNIEnv *env, jobject obj) { logi(env, "JavaTools.setJNIEnv"); }

JNIEXPORT void JNICALL PKG(MSDKUniPayServ_setJNIEnv)(JNIEnv *env, jobject obj) { logi(env, "MSDKUniPayServ.setJNIEnv"); }
JNIEXPORT void JNICALL PKG(MSDKUniPayServ_OnUnipayNeedLogin)(JNIEnv *env, jobject obj) { logi(env, "OnUnipayNeedLogin"); }

JNIEXPORT void JNICALL PKG(MSDKUniPayServ_OnUnipayCallBack)(JNIEnv *env, jobject obj, jint resultCode,
        jint payChannel, jint payState, jint provideState, jint saveNum, jstring resultMsg, jstring saveDetail)
{
    char format[256];
    snprintf(format, sizeof format, "OnUnipayCallBack %d %d %d %d %d %%s", resultCode, payChannel, payState,
            provideState, saveNum);
    logs(env, format, resultMsg);
}

JNIEXPORT void JNICALL PKG(TalkingDataServ_setJNIEnv)(JNIEnv *env, jobject obj) { logi(env, "TalkingDataServ.setJNIEnv"); }
JNIEXPORT void JNICALL PKG(TalkingDataGAServ_setJNIEnv)(JNIEnv *env, jobject obj) { logi(env, "TalkingDataGAServ.setJNIEnv"); }

JNIEXPORT void JNICALL PKG(GooglePatcher_enterToGame)(JNIEnv *env, jclass cls) { logi(env, "enterToGame"); }

JNIEXPORT void JNICALL PKG(GooglePatcher_ShowMsgDialog)(JNIEnv *env, jclass cls, jint msg)
{
    char text[64];
    snprintf(text, sizeof text, "ShowMsgDialog %d", msg);
    logi(env, text);
}

/* Files.readAllBytes(new File(path).toPath()), then MessageDigest.getInstance("MD5").digest(bytes). */
JNIEXPORT jstring JNICALL PKG(GooglePatcher_getFileMD5)(JNIEnv *env, jclass cls, jstring path)
{
    char hex[33] = "";
    jclass fileClass = (*env)->FindClass(env, "java/io/File");
    jobject file = (*env)->NewObject(env, fileClass,
            (*env)->GetMethodID(env, fileClass, "<init>", "(Ljava/lang/String;)V"), path);
    jobject nioPath = (*env)->CallObjectMethod(env, file,
            (*env)->GetMethodID(env, fileClass, "toPath", "()Ljava/nio/file/Path;"));
    jclass files = (*env)->FindClass(env, "java/nio/file/Files");
    jbyteArray bytes = (*env)->CallStaticObjectMethod(env, files,
            (*env)->GetStaticMethodID(env, files, "readAllBytes", "(Ljava/nio/file/Path;)[B"), nioPath);
    if (!(*env)->ExceptionCheck(env)) {
        jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
        jobject digest = (*env)->CallStaticObjectMethod(env, digestClass,
                (*env)->GetStaticMethodID(env, digestClass, "getInstance",
                        "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
                (*env)->NewStringUTF(env, "MD5"));
        jbyteArray sum = (*env)->CallObjectMethod(env, digest,
                (*env)->GetMethodID(env, digestClass, "digest", "([B)[B"), bytes);
        jbyte b[16];
        (*env)->GetByteArrayRegion(env, sum, 0, 16, b);
        for (int k = 0; k < 16; k++) {
            snprintf(hex + 2 * k, 3, "%02x", (unsigned char) b[k]);
        }
    }
    (*env)->ExceptionClear(env);
    char text[1100];
    snprintf(text, sizeof text, "getFileMD5 %%s -> %s", hex);
    logs(env, text, path);
    return (*env)->NewStringUTF(env, hex);
}
