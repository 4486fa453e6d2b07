/*
 * Singleton that talks to a gate controller over /dev/ttyS1. initGatReader opens the port and
 * installs a receiver that hex-encodes each incoming frame, reads its command and status bytes and
 * forwards them to the registered GateControlrListener. controlGate, voiceAnnouncements and
 * controlAlwaysOn send fixed hex frames, while writeData and writeHexData send the caller's data.
 * The shared state is the open port, which is null when closed, so initGatReader must succeed
 * before any send.
 */
package com.zentano.gate;

import android.util.Log;

import com.zentano.serialport.SerialPortTest;

public class GateControlHelper {
    private static final String TAG = GateControlHelper.class.getSimpleName();

    /*命令*/
    public static final String COMMAND_OPEN = "01";
    /**
     * Command and status values are two-character uppercase hex strings compared against byte2hex
     * output, so they must stay uppercase to match.
     */
    public static final String COMMAND_VOICE = "02";
    public static final String COMMAND_GATE_STATE ="08";

    /*反馈数据*/
    public static final String GATE_CONTROL_SUCCESS = "80";
    public static final String GATE_CONTROL_FAILED = "81";
    public static final String GATE_STATE_FULLY_CLOSED = "A1";
    public static final String GATE_STATE_FULLY_OPEN = "A2";
    public static final String GATE_STATE_WILL_OPEN = "B1";
    public static final String GATE_STATE_ABNORMAL_SWING_ARM = "E0";
    public static final String GATE_STATE_CONTINUE_OPEN = "B2";
    /**
     * A warning frame can be exactly 11 bytes, which reports just its code, or longer, which
     * carries extra bytes after the code.
     */
    public static final String COMMAND_WARNING ="05";
    //报警信号
    public static final String GATE_WARNING_TRESPASSING ="E0";
    public static final String GATE_WARNING_RETROGRADE ="E1";
    public static final String GATE_WARNING_FOLLOWING ="E2";
    public static final String GATE_WARNING_SHUTDOWN_THE_TIMEOUT ="E3";
    public static final String GATE_WARNING_START_FAILED ="E4";
    public static final String GATE_WARNING_START_SUCCESS ="E5";
    public static final String GATE_WARNING_CLOSE_ERROR ="E6";
    /**
     * In frames longer than 11 bytes, only this code and GATE_WARNING_START_FAILED are acted on.
     * Other warning codes there are ignored.
     */
    public static final String GATE_WARNING_CLOSE_RETURN ="FA";
    //闸机关闭
    public static final String GATE_CLOSE_LEFT ="01";
    public static final String GATE_CLOSE_RIGHT ="02";

    public static final String GATE_CLOSE_REASON_NORMAL ="01";
    public static final String GATE_CLOSE_REASON_TIMEOUT ="02";
    public static final String GATE_CLOSE_REASON_RETROGRADE ="03";


    /*与闸机连接的串口*/
    private SerialPortTest gateControlTest;

    /**
     * The JVM initializes this holder class only on the first getInstance call, which creates the
     * single instance at that point.
     */
    private static class SingleHolder {
        private static final GateControlHelper INSTANCE = new GateControlHelper();
    }
    private GateControlHelper(){}
    public static final GateControlHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /*初始化闸机模块*/
    public void initGatReader()
    {
        Log.e(TAG,"正在初始化闸机模块");
        // Once a port is open, later calls return here until close() clears it.
        if (gateControlTest != null)
        {
            Log.e(TAG,"闸机模块不为空，不用初始化");
            return;
        }
        gateControlTest = new SerialPortTest();
        gateControlTest.setSpecialSerialPort();
        // The listener is registered only when the port opens; a failed open clears the port.
        if (gateControlTest.openSerialPort("/dev/ttyS1"))
        {
            gateControlTest.setOnSerialPortChanged(new SerialPortTest.SerialPortListener() {

                @Override
                public void onSerialPortChanged(byte[] data, int size, boolean isSpecialSerialPort) {

                            /*处理接收到的数据*/
                            // Frames that come before setGateControlrListener are dropped.
                            if (gateControlrListener == null) {
                                return;
                            }
                            // Frames under 11 bytes are only logged.
                            if (size<11) {
                                Log.i(TAG, "onSerialPortChanged: 数据错误 ");
                            }else if (size == 11){
                                // byte2hex yields two characters per byte, so characters 14 to 16
                                // are byte 7 and characters 16 to 18 are byte 8. A frame with byte
                                // 7 of 0x08 and byte 8 of 0xA1 gives comm "08" and state "A1",
                                // which leads to a call to onGateStateListener("A1").
                                String comm = byte2hex(data, size).substring(14,16);
                                String state =byte2hex(data, size).substring(16,18);
                                switch (comm){
                                    // Open replies and voice replies share one callback. The
                                    // listener gets only the status byte, so it cannot tell them
                                    // apart.
                                    case COMMAND_OPEN://闸机已开启
                                    case COMMAND_VOICE://语音信号
                                        gateControlrListener.onGateControlListener(state);
                                        break;
                                    case COMMAND_GATE_STATE://闸机状态
                                        gateControlrListener.onGateStateListener(state);
                                        break;
                                    case COMMAND_WARNING://报警
                                        gateControlrListener.onGateWarningListener(state);
                                        break;
                                    default:Log.i(TAG, "onSerialPortChanged: 数据返回错误");break;
                                }
                            }else {
                                /*报警信号*/
                                if (COMMAND_WARNING.equals(byte2hex(data, size).substring(14,16))){
                                    String hexString = byte2hex(data, size);
                                    String warn = hexString.substring(16,18);
                                    if (GATE_WARNING_START_FAILED.equals(warn)){
                                        gateControlrListener.onGateWarningListener(warn);
                                        // After GATE_WARNING_START_FAILED, byte 9 carries a gate
                                        // state, which goes to onGateStateListener after the
                                        // warning callback.
                                        String state =hexString.substring(18,20);
                                        gateControlrListener.onGateStateListener(state);
                                    }else if (GATE_WARNING_CLOSE_RETURN.equals(warn)){
                                        gateControlrListener.onGateWarningListener(warn);
                                        // For GATE_WARNING_CLOSE_RETURN, bytes 9 and 10 are passed
                                        // on raw as direction and reason.
                                        String direction =hexString.substring(18,20);
                                        String reason =hexString.substring(20,22);
                                        gateControlrListener.onGateCLoseListener(direction,reason);
                                    }
                                }else {
                                    Log.i(TAG, "onSerialPortChanged: 数据返回错误");
                                }
                            }

                }
            });
        } else {
            // Clearing the failed port lets a later initGatReader call try again.
            gateControlTest = null;
        }
    }
    public void close(){
        // Requires initGatReader to have opened the port since the last close.
        gateControlTest.closeSerialPort();
        // Clearing the field lets initGatReader open the port again.
        gateControlTest = null;

    }
    /*控制闸机*/
    public void controlGate(int command)
    {
        // The three fixed-frame methods call the port without a null check, unlike writeData, so
        // they need initGatReader to have opened the port.
        String data = "";
        switch (command){
            // Commands 1 to 3 each select a fixed frame, and only the last three bytes differ
            // between them.
            case 1:
                 data = "ABB5480003001501" + "01EB66";
                break;
            case 2:
                 data = "ABB5480003001501" + "02E866";
                break;
            case 3:
                 data = "ABB5480003001501" + "03E966";
                break;
            default:Log.i(TAG, "controlGate: 参数错误 ");break;
        }
        gateControlTest.writeData(SerialPortTest.hexStringToBytes(data));
    }
    /*语音播报*/
    public void voiceAnnouncements(int command)
    {
        String data = "";
        // Commands 0 to 7 each select a fixed frame, and all of them share the same first eight
        // bytes.
        switch (command){
            case 0:
                data = "ABB5480003001502" + "00E966";
                break;
            case 1:
                data = "ABB5480003001502" + "01E866";
                break;
            case 2:
                data = "ABB5480003001502" + "02EB66";
                break;
            case 3:
                data = "ABB5480003001502" + "03EA66";
                break;
            case 4:
                data = "ABB5480003001502" + "04ED66";
                break;
            case 5:
                data = "ABB5480003001502" + "05EC66";
                break;
            case 6:
                data = "ABB5480003001502" + "06EF66";
                break;
            case 7:
                data = "ABB5480003001502" + "07EE66";
                break;
            default:Log.i(TAG, "voiceAnnouncements: 参数错误 ");break;
        }
        gateControlTest.writeData(SerialPortTest.hexStringToBytes(data));
    }
    /*模块常开常闭*/
    public void controlAlwaysOn(boolean isOpen){
        String data = "";
        if (isOpen){
            data = "ABB548000300150601EC66";
        }else {
            data = "ABB548000300150701ED66";
        }
        gateControlTest.writeData(SerialPortTest.hexStringToBytes(data));
    }
    public void writeData(byte[] data) throws Exception {
        // Throws a checked Exception when no port is open, instead of failing inside the port.
        if (this.gateControlTest == null) throw new Exception("Please perform initCardReader()");
        this.gateControlTest.writeData(data);
    }

    public void writeHexData(String data) throws Exception {
        if (this.gateControlTest == null) throw new Exception("Please perform initCardReader()");
        // SerialPortTest.hexStringToBytes turns the hex text into bytes before sending.
        this.gateControlTest.writeData(SerialPortTest.hexStringToBytes(data));
    }


    /*字节数组转十六进制字符串*/
    private static final String byte2hex(byte[] b, int lens) {

        // lens must not exceed b.length, or the loop throws ArrayIndexOutOfBoundsException.
        if (b == null) {
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }

        String hs = "";
        String stmp = "";

        for (int n = 0; n < lens; n++) {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255: byte 0xAB is
            // -85, which masks to 171 and prints "ab".
            stmp = Integer.toHexString(b[n] & 0xFF);

            // Single hex digits are padded, so 0x05 becomes "05" and every byte takes exactly two
            // characters. The fixed substring offsets in the receiver rely on this.
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }

        }

        // Upper case makes the output match constants such as "A1" and "FA".
        return hs.toUpperCase();

    }
    /**
     * Every callback receives one-byte values as two uppercase hex characters taken from a
     * received frame.
     */
    public interface GateControlrListener {
        void onGateControlListener(String state);
        void onGateStateListener(String state);
        void onGateWarningListener(String state);
        void onGateCLoseListener(String direction,String reason);
    }
    /**
     * Null until setGateControlrListener runs, and a later call replaces the previous listener.
     */
    private GateControlrListener gateControlrListener ;
    public void setGateControlrListener(GateControlrListener gateControlrListener) {
        this.gateControlrListener = gateControlrListener;
    }
}
