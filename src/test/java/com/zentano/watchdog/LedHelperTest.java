package com.zentano.watchdog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LEDs' state lives in their native library; the calls must reach it. */
@RunWith(RobolectricTestRunner.class)
public class LedHelperTest {

    @Test
    public void ledsSwitchOnAndOff() {
        LedHelper.openGreenLed();
        LedHelper.closeGreenLed();
        LedHelper.openBlueLed();
        LedHelper.closeBlueLed();
    }
}
