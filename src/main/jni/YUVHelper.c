/* Native side of com.zentano.decoder.YUVHelper: prepares camera frames for the decoder. */
#include <jni.h>

/* Packed YUYV (Y0 U Y1 V, two bytes a pixel): gathers the width x height Y bytes into the front
 * of the same array. */
JNIEXPORT void JNICALL Java_com_zentano_decoder_YUVHelper_YUVExtractY(JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height)
{
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jint count = width * height;
    for (jint i = 0; i < count; i++) {
        bytes[i] = bytes[2 * i];
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, 0);
}

/* Mirrors the width x height Y plane at the front of data left to right, in place. */
JNIEXPORT void JNICALL Java_com_zentano_decoder_YUVHelper_Mirror(JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height)
{
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (jint row = 0; row < height; row++) {
        jbyte *left = bytes + row * width;
        jbyte *right = left + width - 1;
        while (left < right) {
            jbyte swap = *left;
            *left++ = *right;
            *right-- = swap;
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, 0);
}
