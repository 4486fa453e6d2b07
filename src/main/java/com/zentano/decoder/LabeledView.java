/*
 * Draws green quadrilateral outlines on a transparent SurfaceView kept on top of the window.
 * calculateScale sets the preview-to-view factors held in widthScale and heightScale. drawLine and
 * drawLineList lock the surface canvas, scale each LabeledBounds in place by those factors, stroke
 * its four edges and post the frame. clearLine posts a fully cleared frame.
 */
package com.zentano.decoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class LabeledView extends SurfaceView {

    private static final String TAG = LabeledView.class.getSimpleName();
    private Paint mPaint = null;
    protected SurfaceHolder sh = null;
    /**
     * Both factors start at 1, so drawing before calculateScale uses the bounds' own coordinates
     * unchanged.
     */
    private float widthScale = 1.0f;
    private float heightScale = 1.0f;
    private int rotation = 0;
    private int prewWidth;
    private int prewHeight;

    public LabeledView(Context context, AttributeSet attrs, int defStyleAttr) {
         super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        sh = getHolder();
        // A transparent pixel format together with Z order on top lets whatever lies beneath show
        // through wherever nothing is drawn.
        sh.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
    }

    public LabeledView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mPaint = new Paint();
        sh = getHolder();
        sh.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
    }

    public void clearLine()
    {
        Canvas canvas = null;
        try {
            // lockCanvas returns null when the surface is not ready, and the method then returns
            // without drawing.
            canvas = sh.lockCanvas();

            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            // A CLEAR transfer mode makes drawPaint set every pixel to fully transparent, which
            // wipes earlier outlines.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            sh.unlockCanvasAndPost(canvas);
        }
        catch (Exception e)
        {
            Log.e("clearLine", "Exception", e);
        }
    }

    public void drawLine(LabeledBounds bounds)
    {
        Canvas canvas = sh.lockCanvas();
        Paint paint = new Paint();
        // SRC mode writes the green stroke over existing pixels without blending.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(0xFF00FF00);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);

        try{
            if (canvas != null) {
                if (bounds != null) {
                    // Scales the caller's object in place, so passing the same bounds again scales
                    // it a second time.
                    bounds.setScale(widthScale, heightScale);
                    // Sixteen floats make four segments of four values each, and the last segment
                    // closes the outline back to the first corner.
                    canvas.drawLines(new float[]{
                                    bounds.x1, bounds.y1, bounds.x2, bounds.y2,
                                    bounds.x2, bounds.y2, bounds.x3, bounds.y3,
                                    bounds.x3, bounds.y3, bounds.x4, bounds.y4,
                                    bounds.x4, bounds.y4, bounds.x1, bounds.y1,
                            },
                            paint);
                }
            }

        }
        catch (Exception e)
        {
            Log.e("drawLine", "Exception", e);
        }
        // Posting sits outside the try, so a locked canvas is released even if drawing throws, and
        // also when bounds is null.
        if (canvas != null) {
            sh.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Requires a non-null list. Null entries are skipped, and an empty list posts a frame with
     * nothing drawn. All outlines go onto one locked canvas with a single post.
     */
    public void drawLineList(List<LabeledBounds> bounds)
    {
        Canvas canvas = sh.lockCanvas();
        if (canvas == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColor(0xFF00FF00);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);

        List<float[]> pointList = new ArrayList<>(bounds.size());

        for (int i = 0; i < bounds.size(); i++) {
            LabeledBounds bound = bounds.get(i);
            if (bound != null)
            {
                bound.setScale(widthScale, heightScale);
                pointList.add(new float[]{
                        bound.x1, bound.y1, bound.x2, bound.y2,
                        bound.x2, bound.y2, bound.x3, bound.y3,
                        bound.x3, bound.y3, bound.x4, bound.y4,
                        bound.x4, bound.y4, bound.x1, bound.y1,
                });
            }
        }

        for (int i = 0; i < pointList.size(); i++) {
            canvas.drawLines(pointList.get(i), paint);
        }
        sh.unlockCanvasAndPost(canvas);
    }

    /**
     * Sets each factor as view size divided by preview size, swapping preview width and height for
     * 90 and 270. With a 1080 by 1920 view and a 640 by 480 preview at 90, widthScale is 1080/480
     * = 2.25 and heightScale is 1920/640 = 3.0. Other rotations keep the previous factors. Before
     * layout, getWidth and getHeight are 0, which gives factors of 0.
     */
    public void calculateScale(int width, int height, int rotation)
    {
        switch (rotation)
        {
            case 0:
                /*0 rotate*/
                widthScale = getWidth() * 1.0f / width;
                heightScale = getHeight() * 1.0f / height;

                break;
            case 90:
                /*90 rotate*/
                widthScale = getWidth() * 1.0f / height;
                heightScale = getHeight() * 1.0f / width;
                break;
            case 270:
                /*270 rotate*/
                widthScale = getWidth() * 1.0f / height;
                heightScale = getHeight() * 1.0f / width;

                break;
            case 180:
                /*180 rotate*/
                widthScale = getWidth() * 1.0f / width;
                heightScale = getHeight() * 1.0f / height;

                break;
            default:
                break;
        }
    }
}
