/*
 * Exercises FaceEngine's singleton, its NV21-to-Bitmap conversion and its detect, extract and
 * compare calls on small made-up pictures. The first test checks colour, size, turn, mirror and
 * scale on a two-block frame. The second runs init, detection, feature extraction into the
 * returned FaceResult objects, comparison and uninit, in that order. Colours are matched with a
 * tolerance, so rounding in the conversion does not fail the checks.
 */
package com.dormebex.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceEngineTest {

    /** A 4x2 NV21 frame: a red 2x2 block on the left, a blue one on the right. */
    private static final byte[] FRAME = {
            76, 76, 29, 29,
            76, 76, 29, 29,
            (byte) 255, 85, 107, (byte) 255,
    };

    /**
     * Creating the instance must also make it the one getInstance returns.
     */
    private static FaceEngine engine() {
        FaceEngine engine = FaceEngine.createInstance(RuntimeEnvironment.getApplication());
        assertSame(engine, FaceEngine.getInstance());
        return engine;
    }

    private static void assertColour(String where, int expected, int pixel) {
        // Each of red, green and blue must be within 7 of the expected value; alpha is ignored.
        assertTrue(where + ": " + Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8);
    }

    @Test
    public void yuvToBitmapKeepsColoursTurnsMirrorsAndScales() {
        FaceEngine engine = engine();
        // FRAME holds two rows of four Y bytes, then one row of V,U pairs, one pair per 2x2 block,
        // so columns 0-1 take the first pair and columns 2-3 the second.
        Bitmap plain = engine.yuvToBitmap(FRAME, 4, 2, 4, 2, 0, false);
        assertEquals(4, plain.getWidth());
        assertEquals(2, plain.getHeight());
        assertColour("plain left", Color.RED, plain.getPixel(0, 1));
        assertColour("plain right", Color.BLUE, plain.getPixel(3, 0));

        Bitmap front = engine.yuvToBitmap(FRAME, 4, 2, 4, 2, 0, true);
        assertColour("front left", Color.BLUE, front.getPixel(0, 0));

        Bitmap turned = engine.yuvToBitmap(FRAME, 4, 2, 4, 2, 90, false);
        // A quarter turn makes the picture 2 wide and 4 high, with the left block on top.
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        assertColour("90 top", Color.RED, turned.getPixel(0, 0));
        assertColour("90 bottom", Color.BLUE, turned.getPixel(1, 3));

        Bitmap upsideDown = engine.yuvToBitmap(FRAME, 4, 2, 4, 2, 180, false);
        assertColour("180 left", Color.BLUE, upsideDown.getPixel(0, 0));

        Bitmap turnedBack = engine.yuvToBitmap(FRAME, 4, 2, 4, 2, 270, false);
        assertColour("270 top", Color.BLUE, turnedBack.getPixel(0, 0));

        Bitmap scaled = engine.yuvToBitmap(FRAME, 4, 2, 8, 4, 0, false);
        assertEquals(8, scaled.getWidth());
        // At double size each source column covers two output columns, so column 3 is the last red
        // one and column 7 is blue.
        assertColour("scaled", Color.BLUE, scaled.getPixel(7, 3));
        assertColour("scaled", Color.RED, scaled.getPixel(3, 3));
    }

    /** A white picture with a face-sized box at (10, 12)-(40, 50) shaded by pattern. */
    private static Bitmap picture(int pattern) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (pattern > 0) {
            // The box's exclusive ends, 40 and 50, are the right and bottom that the detection
            // test expects; pattern 0 leaves the picture plain white.
            for (int y = 12; y < 50; y++) {
                for (int x = 10; x < 40; x++) {
                    // At (10, 12), pattern 1 gives (10 + 24) * 2 = 68 and pattern 2 gives (20 +
                    // 12) * 2 = 64, so the two faces are shaded differently.
                    int grey = (x * pattern + y * (3 - pattern)) * 2 % 200;
                    bitmap.setPixel(x, y, Color.rgb(grey, grey, grey));
                }
            }
        }
        return bitmap;
    }

    @Test
    public void detectsExtractsAndComparesFaces() {
        FaceEngine engine = engine();
        assertEquals(0, engine.init());
        assertTrue(engine.detectFaceFromBitmap(picture(0), 1).isEmpty());

        List<FaceResult> first = engine.detectFaceFromBitmap(picture(1), 1);
        assertEquals(1, first.size());
        FaceResult face = first.get(0);
        assertEquals(10, face.left);
        assertEquals(12, face.top);
        assertEquals(40, face.right);
        assertEquals(50, face.bottom);
        assertEquals(1f, face.livenessScore, 0f);
        // Extraction returns how many faces it filled and stores each feature on its FaceResult,
        // where compareFeature then reads it.
        assertEquals(1, engine.extractFeatureFromBitmap(picture(1), first));

        List<FaceResult> other = engine.detectFaceFromBitmap(picture(2), 0);
        assertEquals(0f, other.get(0).livenessScore, 0f);
        engine.extractFeatureFromBitmap(picture(2), other);
        assertEquals(1f, engine.compareFeature(face.feature, face.feature), 1e-4f);
        assertTrue(engine.compareFeature(face.feature, other.get(0).feature) < 0.99f);

        // 64 * 64 * 3 / 2 = 6144 bytes, the NV21 size. Filling with 128 gives flat grey with
        // neutral chroma, and the strip at x 5-8, y 20-29 gets luma 100 to 160.
        byte[] yuv = new byte[64 * 64 * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 128);
        for (int y = 20; y < 30; y++) {
            for (int x = 5; x < 9; x++) {
                yuv[y * 64 + x] = (byte) (x * 20);
            }
        }
        List<FaceResult> fromYuv = engine.detectFaceFromYuv(yuv, 64, 64, 64, 64);
        assertEquals(5, fromYuv.get(0).left);
        assertEquals(30, fromYuv.get(0).bottom);
        assertEquals(1, engine.extractFeatureFromYuv(yuv, 64, 64, 64, fromYuv));
        assertEquals(1f, engine.compareFeature(fromYuv.get(0).feature, fromYuv.get(0).feature), 1e-4f);
        assertEquals(0, engine.uninit());
    }
}
