/*
 * Stand-in for the vendor's PSAM reader library (libPsamLib.so) and the card in it, for the four
 * natives of com.garnotix.PsamLib. The card answers reset with its ATR, 9000 to SELECT (00 A4) and
 * to 80 1A, and 6D00 (instruction not supported) to anything else.
 */
#include <jni.h>

static const unsigned char ATR[] = {0x3B, 0x6C, 0x00, 0x00, 0x86, 0x38, 0x53, 0x41,
                                    0x4D, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37};
static int open_port;

static void set_reply(JNIEnv *env, jobject resp, const unsigned char *data, int len) {
    jclass cls = (*env)->GetObjectClass(env, resp);
    jfieldID field = (*env)->GetFieldID(env, cls, "bytedata", "[B");
    jbyteArray array = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *) data);
    (*env)->SetObjectField(env, resp, field, array);
}

JNIEXPORT jint JNICALL Java_com_garnotix_PsamLib_OpenPsam(JNIEnv *env, jobject self, jstring dev, jint port) {
    if (port != 1 && port != 2) {
        return -1;
    }
    open_port = port;
    return 0;
}

JNIEXPORT void JNICALL Java_com_garnotix_PsamLib_ClosePsam(JNIEnv *env, jobject self) {
    open_port = 0;
}

JNIEXPORT jint JNICALL Java_com_garnotix_PsamLib_ResetPsam(JNIEnv *env, jobject self, jobject resp) {
    if (open_port == 0) {
        return -1;
    }
    set_reply(env, resp, ATR, sizeof ATR);
    return sizeof ATR;
}

JNIEXPORT jint JNICALL Java_com_garnotix_PsamLib_ExecApduCmd(JNIEnv *env, jobject self, jint len,
                                                             jbyteArray cmd, jobject resp) {
    static const unsigned char OK[] = {0x90, 0x00};
    static const unsigned char NOT_SUPPORTED[] = {0x6D, 0x00};
    jbyte head[2] = {0, 0};
    if (open_port == 0 || len < 4) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, cmd, 0, 2, head);
    unsigned char cla = (unsigned char) head[0], ins = (unsigned char) head[1];
    const unsigned char *reply = (cla == 0x00 && ins == 0xA4) || (cla == 0x80 && ins == 0x1A) ? OK : NOT_SUPPORTED;
    set_reply(env, resp, reply, 2);
    return 2;
}
