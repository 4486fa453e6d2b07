/* Stand-in for the LED hardware behind com.zentano.watchdog.LedHelper: keeps and prints each
 * LED's state. */
#include <jni.h>
#include <stdio.h>

static void setLed(const char *name, int *state, int on)
{
    *state = on;
    printf("[LED stand-in] %s LED %s\n", name, on ? "on" : "off");
    fflush(stdout);
}

static int green = 0;
static int blue = 0;

JNIEXPORT void JNICALL Java_com_zentano_watchdog_LedHelper_openGreenLed(JNIEnv *env, jclass cls) { setLed("green", &green, 1); }
JNIEXPORT void JNICALL Java_com_zentano_watchdog_LedHelper_closeGreenLed(JNIEnv *env, jclass cls) { setLed("green", &green, 0); }
JNIEXPORT void JNICALL Java_com_zentano_watchdog_LedHelper_openBlueLed(JNIEnv *env, jclass cls) { setLed("blue", &blue, 1); }
JNIEXPORT void JNICALL Java_com_zentano_watchdog_LedHelper_closeBlueLed(JNIEnv *env, jclass cls) { setLed("blue", &blue, 0); }
