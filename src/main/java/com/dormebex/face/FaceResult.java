/*
 * Holds one detected face: its box, pose angles, landmarks, feature vector, mask flag and liveness
 * values.
 */
package com.dormebex.face;

/**
 * 人脸检测返回的检测对象
 */
public class FaceResult {
    public float[] landmark;
    /**
     * 人脸特征
     */
    public float[] feature;
    /**
     * 人脸框
     */
    public int top, left, right, bottom;
    /**
     * 人脸姿态
     */
    public float yaw, pitch, roll;
    /**
     * 是否戴口罩
     */
    public int mask;
    /**
     * The constructor leaves this at 0, so it is set only if other code assigns it.
     */
    public int liveness;
    public float livenessScore;

    /**
     * Arguments arrive as left, top, right, bottom, which is not the order the box fields are
     * declared in.
     */
    public FaceResult(int left, int top, int right, int bottom, int mask, float livenessScore, float yaw, float pitch, float roll, float[] feature, float[] landmark) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.feature = feature;
        this.landmark = landmark;
        this.livenessScore = livenessScore;
        this.mask = mask;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }
}
