/*
 * Wraps one SerialPort. openSerialPort opens the device at a baud rate chosen from its path and
 * starts a read thread. writeData starts a thread that sends a frame and then resends it every
 * second. closeSerialPort interrupts both threads and closes the port. Received data reaches the
 * optional SerialPortListener from the read thread, filtered by the special flag. The streams are
 * set only by a successful open, so a write thread started earlier sends nothing until they exist.
 */
package com.zentano.serialport;

import android.text.TextUtils;
import android.util.Log;

import com.zentano.serialportlibrary.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

/**
 * <p>description：串口数据</p><br>
 */
public class SerialPortTest {

    private static final String TAG = "SerialPortTest";
    /**
     * Kept across calls: getSerialPort reuses it while it is non-null, and closeSerialPort clears
     * it so the next open creates a new port.
     */
    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private Thread mWriteDataThread;
    private SerialPortListener mSerialPortListener;

    /**
     * 是否是特殊串口
     */
    private boolean isSpecialSerialPort = false;

    /**
     * 向串口写入数据
     *
     * @param pBuffer 写入的数据
     */
    public void writeData(byte[] pBuffer){
        // Each call replaces the frame being repeated: the previous thread is interrupted and the
        // field keeps the new one, which closeSerialPort interrupts.
        if (mWriteDataThread != null) {
            mWriteDataThread.interrupt();
        }
        mWriteDataThread = new WriteDataThread(pBuffer);
        mWriteDataThread.start();
    }

    /**
     * 获取串口
     *
     * @param pTtySNum 串口设备路径
     * @return 串口
     * @throws SecurityException
     * @throws IOException
     * @throws InvalidParameterException
     */
    private SerialPort getSerialPort(String pTtySNum) throws SecurityException, IOException, InvalidParameterException {
        // The baud rate comes from the device path. A null or empty path falls back to ttyS0 at
        // 2400, and a path not listed keeps 2400. For example, ttyS1, used for the keyboard light,
        // opens at 115200.
        int baudrate = 2400;
        if (TextUtils.isEmpty(pTtySNum) || pTtySNum.equals("/dev/ttyS0")) {
            pTtySNum = "/dev/ttyS0";
            baudrate = 2400;
        } else if (pTtySNum.equals("/dev/ttyS1")) {
            baudrate = 115200;
        } else if (pTtySNum.equals("/dev/ttyS4")) {
            baudrate = 576000;
        } else if (pTtySNum.equals("/dev/ttyS2")) {
            baudrate = 9600;
        } else if (pTtySNum.equals("/dev/ttyS3")) {
            baudrate = 500000;
        }
        /* Open the serial port */
        if (mSerialPort == null) {
            // If a port is already held, it is returned as is, even when pTtySNum names another
            // device.
            mSerialPort = new SerialPort(new File(pTtySNum), baudrate, 0);
        }
        return mSerialPort;
    }

    /**
     * 打开串口
     *
     * @param pTtySNum 串口设备路径
     * @return 是否打开成功
     */
    public boolean openSerialPort(String pTtySNum) {
        try {
            // Exceptions from the SerialPort constructor become a false return below, and the
            // streams and read thread are left unchanged.
            mSerialPort = getSerialPort(pTtySNum);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();

            /* Create a receiving thread */
            mReadThread = new ReadThread();
            // Started only after both streams are set, so the first read uses this port's input
            // stream.
            mReadThread.start();
            return true;
        } catch (SecurityException e) {
            Log.e(TAG, "You do not have read/write permission to the serial port.");
            return false;
        } catch (IOException e) {
            Log.e(TAG, "The serial port can not be opened for an unknown reason.");
            return false;
        } catch (InvalidParameterException e) {
            Log.e(TAG, "Please configure your serial port first.");
            return false;
        }
    }

    /**
     * 关闭串口
     */
    public void closeSerialPort() {
        // An interrupt sets the flag each thread loop checks, and it also ends the write thread at
        // once if that thread is sleeping.
        if (mReadThread != null) {
            mReadThread.interrupt();
        }

        if (mWriteDataThread != null) {
            mWriteDataThread.interrupt();
        }

        if (mSerialPort != null) {
            mSerialPort.close();
            // Clearing the field makes the next openSerialPort build a new SerialPort instead of
            // returning the closed one.
            mSerialPort = null;
        }
    }


    /**
     * 设置为特殊串口
     */
    public void setSpecialSerialPort(){
        // In special mode the read thread forwards every read with a nonzero size and flags it
        // true. Otherwise only reads of exactly 5 bytes are forwarded. End of stream ends it.
        isSpecialSerialPort = true ;
    }


    /**
     * 串口写数据线程
     */
    private class WriteDataThread extends Thread {
        private byte[] mData;

        WriteDataThread(byte[] pData){
            // Keeps the caller's array, and the same bytes are written on every repeat.
            mData = pData ;
        }

        @Override
        public void run() {
            super.run();
            // The first write happens at once, before the first one-second wait.
            if (mOutputStream != null) {
                try {
                    mOutputStream.write(mData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Repeats once a second until interrupted. An interrupt during the sleep ends the
            // thread through the catch, and one between sleeps ends it at the loop check. A failed
            // write also ends it.
            while (!isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                if (mOutputStream != null) {
                    try {
                        mOutputStream.write(mData);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }

    }


    /**
     * 串口读取线程
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                int size;
                try {
                    // A fresh 64-byte buffer for each read means a listener can keep the array it
                    // was given without later reads overwriting it.
                    byte[] buffer = new byte[64];

                    if (mInputStream == null) {
                        continue;
                    }

                    size = mInputStream.read(buffer);
                    // A negative size means end of stream, which ends the thread for good.
                    if (size < 0) {
                        return;
                    }

                    if (isSpecialSerialPort) {
                        if (size != 0) {
                            if (mSerialPortListener != null){
                                mSerialPortListener.onSerialPortChanged(buffer, size,true);
                            }
                        }
                        continue;
                    }

                    // A frame split across two reads, say 3 bytes and then 2, is dropped, because
                    // neither read has exactly 5 bytes.
                    if (size == 5) {
                        if (mSerialPortListener != null){
                            mSerialPortListener.onSerialPortChanged(buffer, size,false);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Any read error ends the thread.
                    return;
                }
            }
        }
    }

    /**
     * 设置串口数据监听
     * @param pSerialPortListener 监听器
     */
    public void setOnSerialPortChanged(SerialPortListener pSerialPortListener){
        mSerialPortListener = pSerialPortListener ;
    }

    /**
     * Called on the read thread, not the caller's thread. pBuffer is 64 bytes long, and only its
     * first pSize bytes are data.
     */
    public interface SerialPortListener {
        /**
         * 串口数据变化
         * @param pBuffer 字节流
         * @param pSize 字节流长度
         * @param pIsSpecialSerialPort 是否是特殊串口
         */
        void onSerialPortChanged(byte[] pBuffer , int pSize , boolean pIsSpecialSerialPort) ;

    }


    /**
     * Each pair of hex digits becomes one byte, so 0A1F gives 0x0A and 0x1F. A trailing odd digit
     * is ignored, and a non-hex character throws NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] dst = new byte[(hexString.length() / 2)];
        for (int i = 0; i < (hexString.length() / 2); i++) {
            dst[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16) & 0xFF);
        }
        return dst;
    }
}
