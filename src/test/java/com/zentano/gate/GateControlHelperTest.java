/*
 * Drives GateControlHelper against a SocatPair board on ttyS1. Commands must arrive as the
 * expected frames, replies from the board must reach the matching listener callback, and close
 * must stop delivery until init reopens the port. The board and events are static, the helper is a
 * singleton, and the tests run by name, so each test relies on the state the one before it left.
 */
package com.zentano.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentano.serialport.SocatPair;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** The gate opens /dev/ttyS1 once per JVM, so the tests share one board and close it last. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GateControlHelperTest {
    /**
     * Every command and reply frame in these tests begins with this hex head.
     */
    private static final String HEAD = "ABB5480003001";
    private static SocatPair board;
    private static final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void openGate() throws Exception {
        board = new SocatPair(SocatPair.portDir(), "ttyS1");
        GateControlHelper gate = GateControlHelper.getInstance();
        gate.initGatReader();
        board.send(HEAD + "508A101" + "66"); // no listener yet: dropped
        // The pause lets that frame be read and dropped before the listener is set; otherwise an
        // extra state:A1 would sit at the front of the queue.
        Thread.sleep(300);
        // Each callback queues its kind and its arguments as one string.
        gate.setGateControlrListener(new GateControlHelper.GateControlrListener() {
            public void onGateControlListener(String state) { events.add("control:" + state); }
            public void onGateStateListener(String state) { events.add("state:" + state); }
            public void onGateWarningListener(String state) { events.add("warning:" + state); }
            public void onGateCLoseListener(String direction, String reason) { events.add("close:" + direction + "/" + reason); }
        });
    }

    @AfterClass
    public static void closeBoard() {
        board.close();
    }

    private static String next() throws InterruptedException {
        return events.poll(2, TimeUnit.SECONDS);
    }

    @Test
    public void a_commandsReachTheBoard() throws Exception {
        GateControlHelper gate = GateControlHelper.getInstance();
        String[] open = {"01EB66", "02E866", "03E966"};
        for (int i = 1; i <= 3; i++) {
            gate.controlGate(i);
            // Gate 1 to 3 each get their own frame, taken from open in order.
            assertTrue(board.awaits(HEAD + "501" + open[i - 1], 1000));
        }
        String[] voice = {"00E966", "01E866", "02EB66", "03EA66", "04ED66", "05EC66", "06EF66", "07EE66"};
        for (int i = 0; i <= 7; i++) {
            gate.voiceAnnouncements(i);
            assertTrue(board.awaits(HEAD + "502" + voice[i], 1000));
        }
        gate.controlAlwaysOn(true);
        assertTrue(board.awaits(HEAD + "50601EC66", 1000));
        gate.controlAlwaysOn(false);
        assertTrue(board.awaits(HEAD + "50701ED66", 1000));
        gate.writeData(new byte[]{0x12, 0x34, 0x56});
        // Raw bytes go out unchanged and are seen by the board as hex.
        assertTrue(board.awaits("123456", 1000));
        gate.writeHexData("C0FFEE");
        assertTrue(board.awaits("C0FFEE", 1000));
    }

    @Test
    public void b_repliesAreParsedToTheListener() throws Exception {
        board.send(HEAD + "5018001" + "66");
        assertEquals("control:80", next());
        board.send(HEAD + "5028101" + "66");
        assertEquals("control:81", next());
        board.send(HEAD + "508A101" + "66");
        assertEquals("state:A1", next());
        board.send(HEAD + "505E201" + "66");
        assertEquals("warning:E2", next());
        // One longer frame can carry two reports, here a warning and then a state, which are
        // queued in that order.
        board.send(HEAD + "505E4B20166");
        assertEquals("warning:E4", next());
        assertEquals("state:B2", next());
        board.send(HEAD + "505FA010366");
        // This frame gives a warning and then a close, with direction 01 and reason 03.
        assertEquals("warning:FA", next());
        assertEquals("close:01/03", next());
        // Dropped: a frame under 11 bytes, an unknown command, a long frame that is no warning.
        board.send("ABB54800030015018001");
        // The short frame is 20 hex digits, which is 10 bytes. The pauses keep each dropped frame
        // apart from the next, and the A2 state at the end shows the reader still works after
        // them.
        Thread.sleep(300);
        board.send(HEAD + "5098001" + "66");
        Thread.sleep(300);
        board.send(HEAD + "501E4B20166");
        Thread.sleep(300);
        board.send(HEAD + "508A201" + "66");
        assertEquals("state:A2", next());
    }

    @Test
    public void c_closeEndsItAndInitReopens() throws Exception {
        GateControlHelper.getInstance().close();
        // The pause lets the reader stop before the board sends again.
        Thread.sleep(200);
        board.send(HEAD + "508A101" + "66");
        assertNull(events.poll(700, TimeUnit.MILLISECONDS));
        // After close, init must open the port again so that commands reach the board.
        GateControlHelper.getInstance().initGatReader();
        GateControlHelper.getInstance().controlGate(1);
        assertTrue(board.awaits(HEAD + "50101EB66", 1000));
    }
}
