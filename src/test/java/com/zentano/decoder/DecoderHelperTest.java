/*
 * Tests DecoderHelper on 400x300 frames whose Y plane carries barcodes drawn with ZXing. It covers
 * single and multi decoding, packed YUYV input, mirrored frames and mirrored bounds, a blank
 * frame, and a symbology that is not found. It also checks how LabeledBounds remaps raw corners by
 * rotation and front camera and scales them, and how LabeledView scales outlines and copes with a
 * holder that gives no canvas. Each test gets a fresh init and listener and ends with destory.
 */
package com.zentano.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briderex.decoder.DecoderResultBounds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecoderHelperTest {
    static final int WIDTH = 400;
    static final int HEIGHT = 300;

    /**
     * Each listener call adds one entry: text and bounds for a single decode, or the two lists for
     * a multi decode.
     */
    private final List<Object[]> results = new ArrayList<>();
    private final DecoderHelper helper = DecoderHelper.getInstance();

    /** A white WIDTH x HEIGHT Y plane with the code drawn black at (left, top). */
    static void draw(byte[] plane, BarcodeFormat format, String text, int left, int top, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // There is no bounds check: a matrix wider than WIDTH - left spills into the next
                // row, and only a write past the buffer's end throws.
                plane[(top + y) * WIDTH + left + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
    }

    static byte[] blank() {
        byte[] plane = new byte[WIDTH * HEIGHT * 3 / 2];
        java.util.Arrays.fill(plane, (byte) 255);
        return plane;
    }

    /** A QR code on the left. */
    static byte[] qrCode() throws Exception {
        byte[] plane = blank();
        // Asks for 150x150 at (10, 10), which is why the bounds checks allow up to 160.
        draw(plane, BarcodeFormat.QR_CODE, "GATE-QR-1", 10, 10, 150, 150);
        return plane;
    }

    /** A QR code on the left and a Code 128 on the right. */
    static byte[] twoCodes() throws Exception {
        byte[] plane = qrCode();
        draw(plane, BarcodeFormat.CODE_128, "CARD128", 190, 180, 200, 80);
        return plane;
    }

    @Before
    public void init() {
        assertTrue(helper.init(WIDTH, HEIGHT));
        helper.setDecoderHelperListenser(new DecoderHelper.DecoderHelperListenser() {
            public void ondDecoderHelpListener(String barcodeData, LabeledBounds boundingBox) {
                results.add(new Object[]{barcodeData, boundingBox});
            }

            public void ondMultiBarcodeListener(List<String> barcodeDataList, List<LabeledBounds> boundingBoxList) {
                results.add(new Object[]{barcodeDataList, boundingBoxList});
            }
        });
    }

    @After
    public void destroy() {
        // Mirror is set back off before destory, so the next test starts unmirrored.
        helper.setMirror(false);
        helper.destory();
    }

    private Object[] single(byte[] data, boolean isYuv, boolean mirror) {
        results.clear();
        helper.FsaDecoderProcessImage(data, isYuv, mirror);
        // This is checked straight after the call, so the listener must have run exactly once
        // before FsaDecoderProcessImage returned.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void singleDecodeGivesTextAndBoundsRemappedByMirror() throws Exception {
        byte[] plane = qrCode();
        // The first decode works on a copy, so the mirrored decode below starts from the untouched
        // plane.
        Object[] result = single(plane.clone(), true, false);
        assertEquals("GATE-QR-1", result[0]);
        LabeledBounds bounds = (LabeledBounds) result[1];
        assertTrue(bounds.x1 >= 10 && bounds.x1 < bounds.x2 && bounds.x2 <= 160);
        assertTrue(bounds.y1 >= 10 && bounds.y1 < bounds.y4 && bounds.y4 <= 160);
        assertEquals(bounds.x2, bounds.x3);

        helper.setMirror(true);
        LabeledBounds mirrored = (LabeledBounds) single(plane, true, false)[1];
        // setMirror changes only the reported bounds, from x to WIDTH - x, and leaves y alone; the
        // call's own mirror argument stays false.
        assertEquals(WIDTH - bounds.x1, mirrored.x1);
        assertEquals(bounds.y3, mirrored.y3);
    }

    @Test
    public void packedYuyvInputIsReducedToItsYPlane() throws Exception {
        byte[] plane = twoCodes();
        // Two bytes per pixel, with Y at each even index and values from 0 to 180 at each odd one,
        // so the code is found only if the odd bytes are dropped.
        byte[] yuyv = new byte[WIDTH * HEIGHT * 2];
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            yuyv[2 * i] = plane[i];
            yuyv[2 * i + 1] = (byte) (i % 7 * 30);
        }
        assertEquals("GATE-QR-1", single(yuyv, false, false)[0]);
    }

    @Test
    public void mirroredFrameIsTurnedBackBeforeDecoding() throws Exception {
        byte[] plane = qrCode();
        byte[] mirrored = blank();
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                mirrored[y * WIDTH + x] = plane[y * WIDTH + WIDTH - 1 - x];
            }
        }
        Object[] result = single(mirrored, true, true);
        assertEquals("GATE-QR-1", result[0]);
        // With the mirror flag the frame is turned back first, so the bounds lie on the left
        // again, at x 160 or less.
        assertTrue(((LabeledBounds) result[1]).x2 <= 160);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void multiDecodeListsBothCodes() throws Exception {
        // There is no clear here: results starts empty in each test instance, so entry 0 belongs
        // to this call.
        helper.FsaDecoderProcessImageMultiBarcode(twoCodes(), true, 0);
        List<String> texts = (List<String>) results.get(0)[0];
        List<LabeledBounds> bounds = (List<LabeledBounds>) results.get(0)[1];
        assertEquals(2, texts.size());
        assertTrue(texts.contains("GATE-QR-1") && texts.contains("CARD128"));
        LabeledBounds code128 = bounds.get(texts.indexOf("CARD128"));
        assertTrue(code128.x1 >= 190 && code128.y1 >= 180);
    }

    @Test
    public void blankPictureFailsAndDisabledSymbologyIsNotFound() throws Exception {
        Object[] result = single(blank(), true, false);
        // A frame without a code still calls back once, with the text "failed" and bounds left at
        // 0.
        assertEquals("failed", result[0]);
        assertEquals(0, ((LabeledBounds) result[1]).x3);
        results.clear();
        helper.FsaDecoderProcessImageMultiBarcode(blank(), true, 0);
        // A multi decode that finds nothing reports both lists as null, not empty.
        assertNull(results.get(0)[0]);
        assertNull(results.get(0)[1]);

        byte[] ean = blank();
        draw(ean, BarcodeFormat.EAN_13, "5901234123457", 50, 50, 250, 100);
        // A valid EAN-13 also gives "failed", so that symbology is not decoded.
        assertEquals("failed", single(ean, true, false)[0]);
    }

    @Test
    public void revisionNamesTheDecoder() {
        assertTrue(helper.getRevsion().contains("zbar"));
    }

    @Test
    public void labeledBoundsRemapsByRotationAndCameraAndScales() {
        DecoderResultBounds raw = new DecoderResultBounds();
        raw.x1 = 100;
        raw.y1 = 80;
        // For a 640x480 frame and raw corner (100, 80): front at 0 gives x = 640 - 100 = 540. At
        // 90 the corner is (480 - 80, 100) = (400, 100), and front sets y to 540. At 180 it is
        // (540, 400), or (100, 400) with front. At 270 it is (80, 540), and front brings y back to
        // 100. At 45 the corner is left as it is.
        int[][] expected = {
                // rotation, front, x1, y1
                {0, 0, 100, 80}, {0, 1, 540, 80},
                {90, 0, 400, 100}, {90, 1, 400, 540},
                {180, 0, 540, 400}, {180, 1, 100, 400},
                {270, 0, 80, 540}, {270, 1, 80, 100},
                {45, 0, 100, 80},
        };
        for (int[] row : expected) {
            LabeledBounds bounds = new LabeledBounds(raw, 640, 480, row[0], row[1] == 1);
            assertEquals("x1 at " + row[0] + "/" + row[1], row[2], bounds.x1);
            assertEquals("y1 at " + row[0] + "/" + row[1], row[3], bounds.y1);
        }
        LabeledBounds bounds = new LabeledBounds(raw, 640, 480, 0, false);
        bounds.x2 = 101;
        // x is multiplied by the first factor and y by the second, dropping any fraction: 100 and
        // 101 both become 50, and 80 becomes 160.
        bounds.setScale(0.5f, 2f);
        assertEquals(50, bounds.x1);
        assertEquals(50, bounds.x2);
        assertEquals(160, bounds.y1);
    }

    @Test
    public void labeledViewScalesOutlinesToItsSize() {
        Bitmap surface = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        LabeledView view = new LabeledView(RuntimeEnvironment.getApplication(), null);
        // The surface a device would give: a canvas over a bitmap.
        view.sh = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(surface) : null);
        view.layout(0, 0, 1080, 1920);
        // A 1280x720 frame turned 90 degrees is 720x1280; shown on 1080x1920, both axes scale by
        // 1.5.
        view.calculateScale(1280, 720, 90);
        DecoderResultBounds raw = new DecoderResultBounds();
        raw.x1 = 100;
        raw.y1 = 200;
        LabeledBounds bounds = new LabeledBounds(raw, 1280, 720, 0, false);
        List<LabeledBounds> list = new ArrayList<>();
        list.add(bounds);
        list.add(null);
        // The bounds are scaled in place and the null entry is skipped: 100 becomes 150 and 200
        // becomes 300.
        view.drawLineList(list);
        assertEquals(150, bounds.x1);
        assertEquals(300, bounds.y1);
    }

    @Test
    public void labeledViewDrawsNothingBeforeItsSurfaceExists() {
        LabeledView view = new LabeledView(RuntimeEnvironment.getApplication(), null);
        // A device's holder then gives no canvas, and refuses to post one it did not give.
        view.sh = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> {
                    // Any post would throw, so the test passes only if nothing is posted when
                    // there is no canvas.
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        throw new IllegalArgumentException("canvas");
                    }
                    return null;
                });
        List<LabeledBounds> list = new ArrayList<>();
        list.add(new LabeledBounds(new DecoderResultBounds(), 1280, 720, 0, false));
        view.drawLine(list.get(0));
        view.drawLineList(list);
    }
}
