/*
 * Holds the four corner points of a decoder result after moving them from preview frame
 * coordinates into screen orientation. The constructor picks a mapping from the rotation in
 * degrees and the front flag, mirroring and swapping axes against the preview width and height.
 * LabeledView then calls setScale to stretch the points in place to view pixels just before
 * drawing the closed outline.
 */
package com.zentano.decoder;

import com.briderex.decoder.DecoderResultBounds;

public class LabeledBounds {

    private static final String TAG = LabeledBounds.class.getSimpleName();

    /**
     * Corner coordinates. LabeledView joins them as segments 1 to 2, 2 to 3, 3 to 4 and 4 back to
     * 1, so the point order sets the shape of the outline.
     */
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int x3;
    public int y3;
    public int x4;
    public int y4;

    /**
     * Leaves all eight coordinates at zero.
     */
    public LabeledBounds()
    {
    }

    /**
     * Expects rotation as 0, 90, 180 or 270. Any other value falls to the default branch, which
     * copies the points unchanged. previewWidth and previewHeight are the frame sizes that the
     * source points are measured in.
     */
    public LabeledBounds(DecoderResultBounds bounds, int previewWidth, int previewHeight, int rotation, boolean isFront)
    {
        switch(rotation)
        {
            case 0:
                /*0 rotate*/
                if (isFront)
                {
                    // The front case at 0 degrees mirrors x only: with previewWidth 640, x 100
                    // becomes 540.
                    x1 = previewWidth - bounds.x1;
                    x2 = previewWidth - bounds.x2;
                    x3 = previewWidth - bounds.x3;
                    x4 = previewWidth - bounds.x4;
                    y1 = bounds.y1;
                    y2 = bounds.y2;
                    y3 = bounds.y3;
                    y4 = bounds.y4;
                }
                else
                {
                    x1 = bounds.x1;
                    x2 = bounds.x2;
                    x3 = bounds.x3;
                    x4 = bounds.x4;
                    y1 = bounds.y1;
                    y2 = bounds.y2;
                    y3 = bounds.y3;
                    y4 = bounds.y4;
                }
                break;
            case 90:
                /*90 rotate*/
                if (isFront)
                {
                    // At 90 degrees the axes swap, and the front branch also mirrors the new y.
                    // With a 640 by 480 preview and point (100, 50), the back branch gives (430,
                    // 100) and the front branch gives (430, 540).
                    x1 = previewHeight - bounds.y1;
                    x2 = previewHeight - bounds.y2;
                    x3 = previewHeight - bounds.y3;
                    x4 = previewHeight - bounds.y4;
                    y1 = previewWidth - bounds.x1;
                    y2 = previewWidth - bounds.x2;
                    y3 = previewWidth - bounds.x3;
                    y4 = previewWidth - bounds.x4;
                }
                else
                {
                    x1 = previewHeight - bounds.y1;
                    x2 = previewHeight - bounds.y2;
                    x3 = previewHeight - bounds.y3;
                    x4 = previewHeight - bounds.y4;
                    y1 = bounds.x1;
                    y2 = bounds.x2;
                    y3 = bounds.x3;
                    y4 = bounds.x4;
                }
                break;
            case 180:
                /*180 rotate*/
                if (isFront)
                {
                    // At 180 degrees the front branch flips only y, while the back branch below
                    // flips both axes.
                    x1 = bounds.x1;
                    x2 = bounds.x2;
                    x3 = bounds.x3;
                    x4 = bounds.x4;
                    y1 = previewHeight - bounds.y1;
                    y2 = previewHeight - bounds.y2;
                    y3 = previewHeight - bounds.y3;
                    y4 = previewHeight - bounds.y4;
                }
                else
                {
                    x1 = previewWidth - bounds.x1;
                    x2 = previewWidth - bounds.x2;
                    x3 = previewWidth - bounds.x3;
                    x4 = previewWidth - bounds.x4;
                    y1 = previewHeight - bounds.y1;
                    y2 = previewHeight - bounds.y2;
                    y3 = previewHeight - bounds.y3;
                    y4 = previewHeight - bounds.y4;
                }
                break;
            case 270:
                /*270 rotate*/
                if (isFront)
                {
                    // At 270 degrees the front branch is a plain swap of x and y, while the back
                    // branch mirrors the new y against previewWidth.
                    x1 = bounds.y1;
                    x2 = bounds.y2;
                    x3 = bounds.y3;
                    x4 = bounds.y4;
                    y1 = bounds.x1;
                    y2 = bounds.x2;
                    y3 = bounds.x3;
                    y4 = bounds.x4;
                }
                else
                {
                    x1 = bounds.y1;
                    x2 = bounds.y2;
                    x3 = bounds.y3;
                    x4 = bounds.y4;
                    y1 = previewWidth - bounds.x1;
                    y2 = previewWidth - bounds.x2;
                    y3 = previewWidth - bounds.x3;
                    y4 = previewWidth - bounds.x4;
                }
                break;
            default:
                    x1 = bounds.x1;
                    x2 = bounds.x2;
                    x3 = bounds.x3;
                    x4 = bounds.x4;
                    y1 = bounds.y1;
                    y2 = bounds.y2;
                    y3 = bounds.y3;
                    y4 = bounds.y4;
                break;
        }
    }

    /**
     * Scales the stored points in place, so calling it twice multiplies twice. Each compound
     * assignment casts the float product back to int, truncating toward zero: x 3 with scale 0.5
     * gives 1.
     */
    public void setScale(float widthScale, float heightScale)
    {
        x1 *= widthScale;
        x2 *= widthScale;
        x3 *= widthScale;
        x4 *= widthScale;

        y1 *= heightScale;
        y2 *= heightScale;
        y3 *= heightScale;
        y4 *= heightScale;
    }
}
