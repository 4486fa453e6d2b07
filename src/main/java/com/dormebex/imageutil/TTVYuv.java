package com.dormebex.imageutil;

/**
 * Colour conversion of camera frames for FaceEngine.
 */
public class TTVYuv {

    private TTVYuv() {
    }

    /**
     * Turns the NV21 frame of width x height into rotw x roth pixels in argb, four bytes each in
     * the order Bitmap.copyPixelsFromBuffer takes for ARGB_8888 (R, G, B, A). The picture is turned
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
                argb[out++] = clamp(y + (1436 * v >> 10));
                argb[out++] = clamp(y - ((352 * u + 731 * v) >> 10));
                argb[out++] = clamp(y + (1815 * u >> 10));
                argb[out++] = (byte) 0xFF;
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
