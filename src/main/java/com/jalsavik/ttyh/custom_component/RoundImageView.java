/*
 * Clips an ImageView's drawing to a rounded rectangle, or to a circle by default. It draws a white
 * rounded mask into an offscreen layer, then composites the view's normal drawing onto it with
 * SRC_IN. onLayout sets the mask bounds and, when no radius is set, the circular radius, so
 * correct drawing depends on layout having run first.
 */
package com.jalsavik.ttyh.custom_component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    /**
     * 圆角大小，小于0时为圆形
     */
    private float cornerRadius = -1;
    /**
     * 图片的范围
     */
    private final RectF bounds = new RectF();
    /**
     * 图片的画笔
     */
    private final Paint imagePaint = new Paint();
    /**
     * Mask的画笔
     */
    private final Paint maskPaint = new Paint();

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔并计算圆角默认大小
     */
    private void initPaints() {

        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);

        // Scales the radius by screen density; the -1 default stays negative (for example -2 at
        // density 2), so onLayout still picks the circular default.
        cornerRadius = cornerRadius * getResources().getDisplayMetrics().density;
    }

    /**
     * Restoring the inner layer keeps the image only where the mask is opaque, and restoring the
     * outer layer puts the result onto the canvas. Before the first layout, bounds is empty.
     */
    @Override
    public void draw(Canvas canvas) {
        //先画Mask图层
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        //与新图层相交画原图层
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getWidth(), h = getHeight();
        // Runs only while the radius is negative, so it is set once. A width of 101 gives 50 by
        // integer division, and later size changes keep that value.
        if (cornerRadius < 0) {
            cornerRadius = w / 2; //默认为圆形
        }
        bounds.set(0, 0, w, h);
    }

    /**
     * Takes the radius in pixels with no density scaling, and redraws without a new layout.
     */
    public void setRectRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }
}
