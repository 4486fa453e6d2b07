/*
 * Drives CardReaderHelper against a SocatPair port named ttyS2. A write before init must throw,
 * frames sent by the reader side must reach the listener, writes must arrive at the reader, and
 * close must stop delivery until init opens the port again. The reader and the frames queue are
 * static, so the three ordered tests share them.
 */
package com.zentano.cardreaderhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentano.serialport.SocatPair;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** The reader opens /dev/ttyS2 once per JVM, so the tests run in order on one reader. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardReaderHelperTest {
    private static SocatPair reader;
    private static final BlockingQueue<String> frames = new LinkedBlockingQueue<>();

    @AfterClass
    public static void closeReader() {
        if (reader != null) {
            reader.close();
        }
    }

    @Test
    public void a_writesBeforeInitThrow() {
        try {
            CardReaderHelper.getInstance().writeHexData("01");
            fail();
        } catch (Exception e) {
            assertEquals("Please perform initCardReader()", e.getMessage());
        }
    }

    @Test
    public void b_framesOfEightBytesOrMoreReachTheListenerAndWritesTheReader() throws Exception {
        File dir = SocatPair.portDir();
        CardReaderHelper helper = CardReaderHelper.getInstance();
        // Each frame is queued as its length, a colon and its hex.
        helper.setCardReaderListener((msg, size) -> frames.add(size + ":" + SocatPair.hex(msg, size)));
        helper.initCardReader(); // no port yet: the open fails, and the next init tries again
        reader = new SocatPair(dir, "ttyS2");
        helper.initCardReader();
        reader.send("02000712345678AB03");
        assertEquals("9:02000712345678AB03", frames.poll(2, TimeUnit.SECONDS));
        reader.send("02000712345603");
        // This frame is only 7 bytes, under the eight the helper needs, so nothing may arrive
        // within half a second.
        assertNull(frames.poll(500, TimeUnit.MILLISECONDS));

        helper.writeData(new byte[]{0x5A, 0x01});
        assertTrue(reader.awaits("5A01", 1000));
        helper.writeHexData("A55A");
        assertTrue(reader.awaits("A55A", 1000));
    }

    @Test
    public void c_closeEndsItAndInitReopens() throws Exception {
        CardReaderHelper.getInstance().close();
        // The pause gives the reading side time to stop before the next frame is sent.
        Thread.sleep(200);
        reader.send("02000712345678AB03");
        assertNull(frames.poll(700, TimeUnit.MILLISECONDS));
        // Init after close must reopen the port, so that writes reach the reader again.
        CardReaderHelper.getInstance().initCardReader();
        CardReaderHelper.getInstance().writeHexData("A55A");
        assertTrue(reader.awaits("A55A", 1000));
    }
}
