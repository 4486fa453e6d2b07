/*
 * Keeps one shared serial link to a card reader on /dev/ttyS2 and passes on what it receives.
 * initCardReader opens the port and installs a callback that drops frames under 8 bytes and hands
 * the rest to the registered CardReaderListener. writeData and writeHexData send bytes only while
 * the port is open, and close releases it. A non-null cardReaderTest is the only open/closed
 * state.
 */
package com.zentano.cardreaderhelper;

import android.util.Log;

import com.zentano.serialport.SerialPortTest;

public class CardReaderHelper {
    private static final String TAG = CardReaderHelper.class.getSimpleName();

    /**
     * Read each time a frame arrives, so it may be set before or after initCardReader; while null,
     * frames are dropped.
     */
    private CardReaderListener cardReaderListener;

    private SerialPortTest cardReaderTest;

    private CardReaderHelper() {

    }

    /**
     * 单例
     */
    private static class SingleHolder {
        /**
         * Built on the first getInstance() call, when the JVM initializes the holder class.
         */
        private static final CardReaderHelper INSTANCE = new CardReaderHelper();
    }

    public static final CardReaderHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 初始化刷卡模块
     */
    public void initCardReader() {
        Log.e(TAG, "正在初始化刷卡模块");
        // Repeated calls return here until close(), or a failed open, clears the port.
        if (cardReaderTest != null) {
            Log.e(TAG, "刷卡模块不为空，不用初始化");
            return;
        }

        cardReaderTest = new SerialPortTest();

        cardReaderTest.setSpecialSerialPort();
        if (cardReaderTest.openSerialPort("/dev/ttyS2")) {
            cardReaderTest.setOnSerialPortChanged(new SerialPortTest.SerialPortListener() {
                @Override
                public void onSerialPortChanged(byte[] msg, int size, boolean isSpecialSerialPort) {
                // Short frames are rejected before copying, so size - 4 below is at least 4.
                if(size < 8){
                    return;
                }
                 // Copies size - 4 bytes starting at msg[3], leaving out the first three bytes and
                 // the last one; for size 12 that is msg[3] through msg[10].
                 byte[] buffer = new byte[size - 4];
                 System.arraycopy(msg,3, buffer, 0, size - 4);
                 byte2hex(buffer,size - 4);
                    if (size == 0) {
                        return;
                    }
                    // The listener gets the full msg array and size, not the trimmed buffer.
                    if(cardReaderListener != null){
                        cardReaderListener.onCardReaderListener(msg,size);
                    }
                }
            });
        } else {
            // Clearing the field lets a later initCardReader call try to open the port again.
            cardReaderTest = null;
        }
    }

    /**
     * 关闭串口
     */
    public void close() {
        // initCardReader() must have opened the port since the last close(), because cardReaderTest
        // is dereferenced without a null check.
        cardReaderTest.closeSerialPort();
        // Until initCardReader succeeds again, both write methods throw.
        cardReaderTest = null;
    }

    public void writeData(byte[] data) throws Exception {

        if (cardReaderTest == null) {
            throw new Exception("Please perform initCardReader()");
        }

        cardReaderTest.writeData(data);
    }

    public void writeHexData(String hex) throws Exception {
        if (cardReaderTest == null) {
            throw new Exception("Please perform initCardReader()");
        }
        cardReaderTest.writeData(SerialPortTest.hexStringToBytes(hex));
    }

    /**
     * Builds uppercase hex, two digits per byte, from the first size bytes of b; {0x0A, (byte)
     * 0xF3} with size 2 gives "0AF3".
     */
    private static final String byte2hex(byte[] b, int size) {

        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }

        String hs = "";
        String stmp = "";
        for (int n = 0; n < size; n++) {
            // Masking with 0xFF turns a byte such as -13 into 243, so toHexString gives "f3" and
            // not a sign-extended value.
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                hs += ("0" + stmp);
            } else {
                hs += stmp;
            }
        }
        return hs.toUpperCase();
    }


    public void setCardReaderListener(CardReaderListener cardReaderListener) {
        this.cardReaderListener = cardReaderListener;
    }


    public interface CardReaderListener {
        void onCardReaderListener(byte[] msg, int size);
    }


    /**
     * 刷卡数据转物理卡号（按字节倒序），长度不为8时返回空
     */
    private String convertToCardNo(String pwd) {
        if (pwd == null) {
            return "";
        }
        if (pwd.length() != 8) {
            return "";
        }
        // Reverses the order of the four two-character pairs; "12345678" becomes "78563412".
        return pwd.charAt(6) + "" + pwd.charAt(7) + "" + pwd.charAt(4) + "" + pwd.charAt(5) + "" + pwd.charAt(2) + ""
                + pwd.charAt(3) + "" + pwd.charAt(0) + "" + pwd.charAt(1);


    }


}
