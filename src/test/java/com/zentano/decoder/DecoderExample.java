/*
 * Runs DecoderHelper once on the two-code frame from DecoderHelperTest and prints what it reports
 * instead of checking it: the decoder revision, the single-decode result and each multi-decode
 * result with its four corners. Init comes first and destory last, the same order the tests use.
 */
package com.zentano.decoder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's barcode example, not part of the test run: mvn test -Dtest=DecoderExample
 * It decodes a picture with a QR code and a Code 128, once single and once multi.
 */
@RunWith(RobolectricTestRunner.class)
public class DecoderExample {

    /**
     * Corners are printed in field order, 1 to 4, as (x,y) pairs.
     */
    private static String corners(LabeledBounds b) {
        return "(" + b.x1 + "," + b.y1 + ") (" + b.x2 + "," + b.y2 + ") (" + b.x3 + "," + b.y3 + ") (" + b.x4 + "," + b.y4 + ")";
    }

    @Test
    public void run() throws Exception {
        DecoderHelper helper = DecoderHelper.getInstance();
        helper.init(DecoderHelperTest.WIDTH, DecoderHelperTest.HEIGHT);
        System.out.println("decoder: " + helper.getRevsion());
        helper.setDecoderHelperListenser(new DecoderHelper.DecoderHelperListenser() {
            public void ondDecoderHelpListener(String barcodeData, LabeledBounds boundingBox) {
                System.out.println("single: " + barcodeData + " at " + corners(boundingBox));
            }

            public void ondMultiBarcodeListener(List<String> barcodeDataList, List<LabeledBounds> boundingBoxList) {
                for (int i = 0; i < barcodeDataList.size(); i++) {
                    System.out.println("multi: " + barcodeDataList.get(i) + " at " + corners(boundingBoxList.get(i)));
                }
            }
        });
        // This is the two-argument single decode; the tests use the overload that takes a mirror
        // flag.
        helper.FsaDecoderProcessImage(DecoderHelperTest.twoCodes(), true);
        helper.FsaDecoderProcessImageMultiBarcode(DecoderHelperTest.twoCodes(), true, 0);
        helper.destory();
    }
}
