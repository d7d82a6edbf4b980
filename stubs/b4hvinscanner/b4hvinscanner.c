/*
 * Stand-in for libb4hvinscanner, the native VIN recogniser that com.quamenix.vinscanner.B4HScanner
 * loads, which can't be had: it reads no image, but returns the first run of 17 VIN characters
 * (digits and capitals other than I, O and Q) found in the frame's bytes, else null.
 */
#include <jni.h>
#include <string.h>

#define VIN_LENGTH 17

static int is_vin_char(jbyte c)
{
    if (c >= '0' && c <= '9')
        return 1;
    return c >= 'A' && c <= 'Z' && c != 'I' && c != 'O' && c != 'Q';
}

JNIEXPORT jstring JNICALL Java_com_quamenix_vinscanner_B4HScanner_parse(JNIEnv *env, jobject self,
        jbyteArray data, jint width, jint height, jobject context)
{
    char vin[VIN_LENGTH + 1];
    jsize length, i, run = 0;
    jbyte *bytes;

    if (data == NULL)
        return NULL;
    length = (*env)->GetArrayLength(env, data);
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (i = 0; i < length && run < VIN_LENGTH; i++)
        run = is_vin_char(bytes[i]) ? run + 1 : 0;
    if (run == VIN_LENGTH) {
        memcpy(vin, bytes + i - VIN_LENGTH, VIN_LENGTH);
        vin[VIN_LENGTH] = '\0';
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return run == VIN_LENGTH ? (*env)->NewStringUTF(env, vin) : NULL;
}
