package com.dormebex.imageutil;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Colour conversion of camera frames for FaceEngine.
 */
public class TTVYuv {

    /** Where alpha, red, green and blue stand in a pixel's four bytes, as Bitmap lays them out. */
    private static int[] channelOffsets;

    private TTVYuv() {
    }

    private static int[] channelOffsets() {
        if (channelOffsets == null) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            probe.setPixel(0, 0, 0xFF102030);
            ByteBuffer bytes = ByteBuffer.allocate(4);
            probe.copyPixelsToBuffer(bytes);
            int[] offsets = new int[4];
            for (int i = 0; i < 4; i++) {
                int value = bytes.get(i) & 0xFF;
                offsets[value == 0xFF ? 0 : value >> 4] = i;
            }
            channelOffsets = offsets;
        }
        return channelOffsets;
    }

    /**
     * Turns the NV21 frame of width x height into rotw x roth pixels in argb, four bytes each in
     * the order Bitmap.copyPixelsFromBuffer takes for ARGB_8888. The picture is turned
     * clockwise by screen degrees, so at 90 and 270 it is roth wide and rotw high, and mirrored
     * left to right when isFront. Sizes that differ from the frame take the nearest source pixel;
     * filter is not used.
     */
    public static void yuvNV21ToARGB(byte[] yuv, int width, int height, byte[] argb, int rotw, int roth, int filter, int screen, boolean isFront) {
        boolean turned = screen == 90 || screen == 270;
        int outWidth = turned ? roth : rotw;
        int outHeight = turned ? rotw : roth;
        int turnedWidth = turned ? height : width;
        int turnedHeight = turned ? width : height;
        int frameSize = width * height;
        int[] offsets = channelOffsets();
        int out = 0;
        for (int oy = 0; oy < outHeight; oy++) {
            int ry = oy * turnedHeight / outHeight;
            for (int ox = 0; ox < outWidth; ox++) {
                int rx = ox * turnedWidth / outWidth;
                if (isFront) {
                    rx = turnedWidth - 1 - rx;
                }
                int sx;
                int sy;
                switch (screen) {
                    case 90:
                        sx = ry;
                        sy = height - 1 - rx;
                        break;
                    case 180:
                        sx = width - 1 - rx;
                        sy = height - 1 - ry;
                        break;
                    case 270:
                        sx = width - 1 - ry;
                        sy = rx;
                        break;
                    default:
                        sx = rx;
                        sy = ry;
                        break;
                }
                int y = yuv[sy * width + sx] & 0xFF;
                int vu = frameSize + (sy / 2) * width + (sx / 2) * 2;
                int v = (yuv[vu] & 0xFF) - 128;
                int u = (yuv[vu + 1] & 0xFF) - 128;
                argb[out + offsets[0]] = (byte) 0xFF;
                argb[out + offsets[1]] = clamp(y + (1436 * v >> 10));
                argb[out + offsets[2]] = clamp(y - ((352 * u + 731 * v) >> 10));
                argb[out + offsets[3]] = clamp(y + (1815 * u >> 10));
                out += 4;
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
