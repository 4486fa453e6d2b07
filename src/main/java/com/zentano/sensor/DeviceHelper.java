/*
 * Static helpers that drive device hardware. The light, fan and backlight are set by overwriting
 * sysfs or proc files through modifyFile. The lock goes through native methods from the library
 * loaded when the class initializes, and the keyboard light goes through a serial port kept in a
 * static field. getLightState reads the light file back with a shell cat and compares the text.
 * Apart from that serial port, no state is kept in Java, and each setter writes its value on every
 * call.
 */
package com.zentano.sensor;

import android.util.Log;

import com.zentano.serialport.SerialPortTest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceHelper {

    static {
        // Must run before any native method below is called; if the library cannot be loaded,
        // class initialization fails with an error.
        System.loadLibrary("DeviceHelper");
    }

    private static final String TAG = DeviceHelper.class.getSimpleName();

    /**
     * Created lazily by controlKeyboardLight and shared by all callers.
     */
    public static SerialPortTest keyboardTest; //键盘灯


    /**
     * @return 返回灯状态 true 开启
     */
    public static boolean getLightState() {
        File controlFile = new File("/sys/class/leds/light/brightness");
        // Without the file, the light is reported as off and no command is run.
        if (!controlFile.exists()) {
            return false;
        }
        String lightValue = SuUtils.execCmd("cat /sys/class/leds/light/brightness");
        Log.i(TAG, "getLightState: lightValue " + lightValue);
        // Only the exact text 255 counts as on. execCmd joins output lines without separators, so
        // cat output of 255 plus a newline still matches, while any other level, such as 128,
        // reads as off.
        return lightValue.equals("255");
    }

    /**
     * 控制灯的开关
     */
    public static void controlLight(boolean enable) {
        if (enable) {
            // Writes 255 and 0, the values getLightState compares against, so a light switched on
            // here reads back as on.
            modifyFile("/sys/class/leds/light/brightness", "255", false);
        } else {
            modifyFile("/sys/class/leds/light/brightness", "0", false);
        }
    }


    /**
     * 控制风扇的开关
     */
    public static void controlFan(boolean enable) {
        if (enable) {
            modifyFile("/proc/oem_gpio/fan_gpio", "1", false);
        } else {
            modifyFile("/proc/oem_gpio/fan_gpio", "0", false);
        }
    }

    /**
     * 控制背灯的亮度
     *
     * @param pWm 亮度值
     */
    public static void controlBackLight(int pWm) {
        // The integer is written as decimal text with no range check; the file decides which
        // values it accepts.
        modifyFile("/sys/class/backlight/backlight_led/brightness", String.valueOf(pWm), false);
    }


    /**
     * @return 返回锁的状态
     */
    public static native int getLockState();


    /**
     * 控制锁
     */
    public static native void controlLock(boolean lock);

    /**
     * 开锁
     */
    public native static void openLock();

    /**
     * 控制锁灯
     *
     * @param pIsOpen true 开启
     */
    public static void controlLockLight(boolean pIsOpen) {
        // Delegates straight to the native controlLock, so the lock light follows the same call as
        // locking.
        controlLock(pIsOpen);
    }

    /**
     * 键盘灯控制
     *
     * @param pIsOpen true 开启
     */
    public static void controlKeyboardLight(boolean pIsOpen) {
        // The port is opened once and kept in the static field. When opening fails the field is
        // cleared and nothing is written, so the next call tries again.
        if (keyboardTest == null) {
            keyboardTest = new SerialPortTest();
            // Set before opening, so the read thread started by openSerialPort handles even its
            // first read in special mode.
            keyboardTest.setSpecialSerialPort();
            if (keyboardTest.openSerialPort("/dev/ttyS1")) {
                Log.i(TAG, "键盘灯串口开启成功 ");
            } else {
                Log.i(TAG, "键盘灯串口开启失败 ");
                keyboardTest = null;
                return;
            }
        }

        if (pIsOpen) {
            // Each hex string becomes a fixed byte frame, and the write thread resends the chosen
            // frame every second until the next call replaces it.
            keyboardTest.writeData(SerialPortTest.hexStringToBytes("5A015B"));
        } else {
            keyboardTest.writeData(SerialPortTest.hexStringToBytes("5A005A"));
        }

    }

    /**
     * Overwrites the file when append is false. An IOException, such as a missing path or no write
     * permission, is only printed, so callers get no sign that the write failed.
     */
    public static void modifyFile(String fileName, String content, boolean append) {
        try (FileWriter fileWriter = new FileWriter(fileName, append)) {
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.append(content);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
