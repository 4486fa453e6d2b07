/*
 * Drives SerialPortTest against a socat pseudo-terminal pair, with the board end of the pair
 * playing the device. The helper open makes the pair under a fresh serialport.dir, opens /dev/name
 * on it and turns each read callback into a "size:hex:special" string on a queue. Tests then wait
 * on that queue with timeouts. The tests cover the special port's repeated write and how it stops
 * on close, the plain port's five-byte reads, a missing device and hex parsing.
 */
package com.zentano.serialport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialPortTestTest {

    /** Opens name at /dev under a fresh socat pair; reads land in the queue as "size:hex:special". */
    private static SerialPortTest open(SocatPair[] pair, String name, boolean special, BlockingQueue<String> reads) throws Exception {
        // portDir has to run first, because it sets serialport.dir, where the socat link and the
        // /dev/name the port opens both live.
        File dir = SocatPair.portDir();
        // The pair goes back through the one-element array so the caller can close it with
        // try-with-resources while the method returns the port.
        pair[0] = new SocatPair(dir, name);
        SerialPortTest port = new SerialPortTest();
        if (special) {
            port.setSpecialSerialPort();
        }
        // Through the queue, a test can wait for callback reads with poll timeouts; for example,
        // bytes A1 B2 C3 on a special port arrive as "3:A1B2C3:true".
        port.setOnSerialPortChanged((buffer, size, isSpecial) -> reads.add(size + ":" + SocatPair.hex(buffer, size) + ":" + isSpecial));
        assertTrue(port.openSerialPort("/dev/" + name));
        return port;
    }

    @Test
    public void specialPortWritesRepeatedlyReadsEveryChunkAndStopsOnClose() throws Exception {
        BlockingQueue<String> reads = new LinkedBlockingQueue<>();
        SocatPair[] pair = new SocatPair[1];
        SerialPortTest port = open(pair, "ttyS1", true, reads);
        try (SocatPair board = pair[0]) {
            port.writeData(SerialPortTest.hexStringToBytes("5A015B"));
            // awaits consumes the matched frame, so the next awaits needs a second copy of it.
            assertTrue(board.awaits("5A015B", 500));
            long first = System.currentTimeMillis();
            assertTrue(board.awaits("5A015B", 2000));
            // The second identical frame, at least 800 ms after the first, shows the write repeats
            // with a gap rather than back to back.
            assertTrue(System.currentTimeMillis() - first >= 800);

            board.send("A1B2C3");
            assertEquals("3:A1B2C3:true", reads.poll(2, TimeUnit.SECONDS));

            port.closeSerialPort();
            // Gives the close time to take effect before the board sends again.
            Thread.sleep(200);
            board.send("0102030405");
            assertNull(reads.poll(700, TimeUnit.MILLISECONDS));
            // Before the close the frame came again within 2 s, so none in 1.5 s means the repeat
            // stopped.
            assertFalse(board.awaits("5A015B", 1500));
        }
    }

    @Test
    public void plainPortPassesOnlyFiveByteReads() throws Exception {
        BlockingQueue<String> reads = new LinkedBlockingQueue<>();
        SocatPair[] pair = new SocatPair[1];
        SerialPortTest port = open(pair, "ttyS2", false, reads);
        try (SocatPair board = pair[0]) {
            board.send("A1B2C3");
            // A three-byte read on a plain port gives no callback.
            assertNull(reads.poll(500, TimeUnit.MILLISECONDS));
            board.send("0102030405");
            assertEquals("5:0102030405:false", reads.poll(2, TimeUnit.SECONDS));
        } finally {
            // Closing in finally ends reading even when an assertion fails.
            port.closeSerialPort();
        }
    }

    @Test
    public void missingDeviceAnswersFalse() throws Exception {
        // A fresh, empty folder means nothing stands behind /dev/ttyS3.
        SocatPair.portDir();
        assertFalse(new SerialPortTest().openSerialPort("/dev/ttyS3"));
    }

    @Test
    public void hexStringToBytesTakesPairsAndDropsAnOddLastCharacter() {
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, SerialPortTest.hexStringToBytes("0AFF"));
        // "5A01B" has five characters, so the lone last "B" is dropped and two bytes remain.
        assertArrayEquals(new byte[]{0x5A, 0x01}, SerialPortTest.hexStringToBytes("5A01B"));
    }
}
