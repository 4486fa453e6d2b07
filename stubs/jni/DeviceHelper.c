/* Stand-in for the lock hardware behind com.zentano.sensor.DeviceHelper's natives: it keeps the
 * lock's and the lock light's state and prints each change. */
#include <jni.h>
#include <stdio.h>

static int lockOpen = 0;

JNIEXPORT jint JNICALL Java_com_zentano_sensor_DeviceHelper_getLockState(JNIEnv *env, jclass cls)
{
    return lockOpen;
}

JNIEXPORT void JNICALL Java_com_zentano_sensor_DeviceHelper_controlLock(JNIEnv *env, jclass cls, jboolean lock)
{
    printf("[lock stand-in] lock light %s\n", lock ? "on" : "off");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zentano_sensor_DeviceHelper_openLock(JNIEnv *env, jclass cls)
{
    lockOpen = 1;
    printf("[lock stand-in] lock open\n");
    fflush(stdout);
}
