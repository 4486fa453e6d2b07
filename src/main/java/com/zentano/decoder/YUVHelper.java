/*
 * Loads native library YUVHelper on first class use and declares two native byte-array image
 * routines.
 */
package com.zentano.decoder;

public class YUVHelper {
    static
    {
        System.loadLibrary("YUVHelper");
    }

    public static native void YUVExtractY(byte[] data, int width, int height);
    public static native void Mirror(byte[] data, int width, int height);
}
