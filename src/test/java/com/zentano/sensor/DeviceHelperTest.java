/*
 * Checks DeviceHelper's file writes, its light state when the light node is absent, and its
 * keyboard light frames on a SocatPair board named ttyS1, plus the two command runners in SuUtils.
 */
package com.zentano.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentano.serialport.SocatPair;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

    @Test
    public void modifyFileReplacesOrAppends() throws Exception {
        File node = File.createTempFile("brightness", "");
        DeviceHelper.modifyFile(node.getPath(), "255", false);
        DeviceHelper.modifyFile(node.getPath(), "0", false);
        // Without append the second write replaces the first; with append, the new text goes after
        // the old.
        assertEquals("0", Files.readString(node.toPath()));
        DeviceHelper.modifyFile(node.getPath(), "1", true);
        assertEquals("01", Files.readString(node.toPath()));
    }

    @Test
    public void lightStateIsOffWithoutItsNode() {
        DeviceHelper.controlLight(true);
        assertFalse(DeviceHelper.getLightState());
    }

    @Test
    public void keyboardLightFramesReachTheBoard() throws Exception {
        File dir = SocatPair.portDir();
        DeviceHelper.controlKeyboardLight(true); // no port yet: the open fails, and the next call tries again
        try (SocatPair board = new SocatPair(dir, "ttyS1")) {
            DeviceHelper.controlKeyboardLight(true);
            assertTrue(board.awaits("5A015B", 1000));
            DeviceHelper.controlKeyboardLight(false);
            assertTrue(board.awaits("5A005A", 1000));
            // After the off frame, no further on frame may arrive within 1.5 seconds.
            assertFalse(board.awaits("5A015B", 1500));
        }
    }

    @Test
    public void execCmdJoinsOutputLinesAndRunCommandGoesThroughAShell() {
        assertEquals("123", SuUtils.execCmd("seq 1 3"));
        // Output lines are joined without separators, and a command that cannot run gives an empty
        // string.
        assertEquals("", SuUtils.execCmd("no-such-command-here"));
        // $((6 * 7)) is expanded only by a shell.
        assertEquals("42", SuUtils.runCommand("echo $((6 * 7))"));
    }
}
