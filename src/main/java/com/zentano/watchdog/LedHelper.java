/*
 * Switches the green and blue LEDs through static native calls; the private constructor prevents
 * instantiation.
 */
package com.zentano.watchdog;

public class LedHelper {
  static {
    System.loadLibrary("LedHelper");
  }

  public static native void openGreenLed();
  public static native void closeGreenLed();
  public static native void openBlueLed();
  public static native void closeBlueLed();

  private LedHelper(){}
}
