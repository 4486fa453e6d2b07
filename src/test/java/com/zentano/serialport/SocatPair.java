package com.zentano.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test helper: a socat pseudo-terminal pair standing in for a board. The port end is
 * dir/name, where SerialPort opens /dev/name while serialport.dir is dir; the test plays the
 * board at dir/name.board.
 */
public class SocatPair implements AutoCloseable {
    private final Process socat;
    private final FileInputStream boardIn;
    private final FileOutputStream boardOut;
    private final StringBuilder received = new StringBuilder();

    public SocatPair(File dir, String name) throws Exception {
        File board = new File(dir, name + ".board");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + new File(dir, name),
                "pty,raw,echo=0,link=" + board).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        for (int i = 0; i < 100 && !(board.exists() && new File(dir, name).exists()); i++) {
            Thread.sleep(50);
        }
        boardIn = new FileInputStream(board);
        boardOut = new FileOutputStream(board);
    }

    /** Makes a new folder for socat pairs and points serialport.dir at it. */
    public static File portDir() throws IOException {
        File dir = Files.createTempDirectory("serialport").toFile();
        System.setProperty("serialport.dir", dir.getPath());
        return dir;
    }

    /** Sends the hex bytes from the board. */
    public void send(String hex) throws IOException {
        boardOut.write(SerialPortTest.hexStringToBytes(hex));
        boardOut.flush();
    }

    /**
     * Reads what the port sent to the board until hex stands in it, or millis pass. Returns
     * whether it came; what was read up to and including it is consumed.
     */
    public boolean awaits(String hex, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            int at = received.indexOf(hex);
            if (at >= 0) {
                received.delete(0, at + hex.length());
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            int available = boardIn.available();
            if (available > 0) {
                byte[] bytes = new byte[available];
                received.append(hex(bytes, boardIn.read(bytes)));
            } else {
                Thread.sleep(20);
            }
        }
    }

    /** The first size bytes as upper-case hex. */
    public static String hex(byte[] bytes, int size) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < size; i++) {
            hex.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return hex.toString();
    }

    @Override
    public void close() {
        socat.destroy();
    }
}
