/*
 * Ties a context to the native ttvfacesdk face library, which is loaded when the class is
 * initialised, and offers one lazily created shared instance. yuvToBitmap converts a camera NV21
 * frame to an ARGB_8888 Bitmap through TTVYuv. The native methods detect faces in bitmaps or YUV
 * frames, fill features into the FaceResult list they return, and compare two feature arrays.
 */
package com.dormebex.face;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.dormebex.imageutil.TTVYuv;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceEngine extends ContextWrapper {
    static {
        System.loadLibrary("ttvfacesdk");
    }

    private static FaceEngine instance;

    public static FaceEngine getInstance() {
        // Returns null until createInstance has been called once.
        return instance;
    }
    public static FaceEngine createInstance(Context base) {
        if (instance == null) {
            instance = new FaceEngine(base);
        }
        return instance;
    }
    public static Map<String, float[]> userLists = new HashMap<>();

    public FaceEngine(Context base) {
        super(base);
    }
    public synchronized Bitmap yuvToBitmap(byte[] yuv, int width, int height, int rotw, int roth, int screen, boolean isFront) {
        // Four bytes per pixel match ARGB_8888; for example, rotw 640 and roth 480 give 1,228,800
        // bytes.
        byte[] argb = new byte[rotw * roth * 4];
        TTVYuv.yuvNV21ToARGB(yuv, width, height, argb, rotw, roth, 3, screen, isFront);
        Bitmap bitmap;
        // A quarter-turn screen swaps the bitmap's sides, so 640 by 480 becomes a 480-wide,
        // 640-tall bitmap holding the same number of pixels.
        if (screen == 90 || screen == 270) {
            bitmap = Bitmap.createBitmap(roth, rotw, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(rotw, roth, Bitmap.Config.ARGB_8888);
        }
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(argb));
        return bitmap;
    }

    public native int init();

    public native int uninit();

    public native List<FaceResult> detectFaceFromBitmap(Bitmap bmp, int check_liveness);

    public native int extractFeatureFromBitmap(Bitmap bmp, List<FaceResult> faces);

    public native List<FaceResult> detectFaceFromYuv(byte[] yuv, int width, int height, int rotw, int roth);

    public native int extractFeatureFromYuv(byte[] yuv, int width, int height, int stride, List<FaceResult> faces);

    public native float compareFeature(float[] feat1, float[] feat2);
}
