package com.zentano.serialportlibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;

/**
 * A serial device opened for reading and writing, with the line set raw at the given baud rate.
 * When the system property serialport.dir is set, a device under /dev is opened under that folder
 * instead, e.g. /dev/ttyS1 as serialport.dir/ttyS1.
 */
public class SerialPort {

    private final FileChannel mInput;
    private final FileOutputStream mOutput;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        String dir = System.getProperty("serialport.dir");
        if (dir != null && "/dev".equals(device.getParent())) {
            device = new File(dir, device.getName());
        }
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("No read/write permission on " + device);
        }
        try {
            Process stty = new ProcessBuilder("stty", "-F", device.getPath(), "raw", "-echo", String.valueOf(baudrate))
                    .redirectErrorStream(true).start();
            if (stty.waitFor() != 0) {
                throw new IOException("stty failed on " + device + ": " + new String(stty.getInputStream().readAllBytes()));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // A channel's blocking read ends when the channel is closed or the reading thread is
        // interrupted, so closing the port also stops its reader. Writes go through a plain
        // stream, which an interrupt leaves open.
        mInput = FileChannel.open(device.toPath(), StandardOpenOption.READ);
        mOutput = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return Channels.newInputStream(mInput);
    }

    public OutputStream getOutputStream() {
        return mOutput;
    }

    public void close() {
        try {
            mInput.close();
            mOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
