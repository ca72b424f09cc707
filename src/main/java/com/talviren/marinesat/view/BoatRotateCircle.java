/*
 * Draws one stroked light-yellow arc inside the view's padding, with no fill and no lines to the
 * center. Angles are taken with 0 at the top: 90 is subtracted before drawing to move Canvas's 3
 * o'clock origin to 12 o'clock. onSizeChanged derives the stroke width and the oval's size from
 * the content area, and onDraw combines them with the current angles. Both setters call
 * postInvalidate, so they can be used off the UI thread.
 */
package com.talviren.marinesat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.talviren.marinesat.R;

public class BoatRotateCircle extends View {

    private Paint arcPaint;
    private Paint basePaint;

    /**
     * Reused bounds for the pre-Lollipop drawArc overload, created on the first such draw.
     */
    private RectF arcBounds;


    private float contentHeight;
    private float contentWidth;
    private float arcBottom;
    private float arcRight;
    private float strokeWidth;

    /**
     * Degrees clockwise from the top; the sweep is endAngle - beginAngle. Begin 30 and end 120
     * draw from 30 degrees right of top through 90 degrees clockwise.
     */
    private float beginAngle;
    private float endAngle;

    public void setBeginAngle(float beginAngle) {
        this.beginAngle = beginAngle;
        postInvalidate();
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
        postInvalidate();
    }

    public BoatRotateCircle(Context context) {
        this(context, null);
    }

    public BoatRotateCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoatRotateCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        basePaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentHeight = h - getPaddingBottom() - getPaddingTop();
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        // The stroke is 2% of the content width, so 200 px gives 4 px.
        strokeWidth = 0.02f * contentWidth;
        // The oval is shrunk by one stroke and offset by half of it past the padding, so the
        // stroke, which is centered on the path, stays inside. With stroke 4, width 200 and no
        // padding the path runs from 2 to 198.
        arcBottom = contentHeight - strokeWidth;
        arcRight = contentWidth - strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setColor(getResources().getColor(R.color.light_yellow));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // The float-coordinate drawArc overload exists from API 21; older versions pass the same
        // oval through the RectF overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(getPaddingLeft() + strokeWidth / 2, getPaddingTop() + strokeWidth / 2,
                    getPaddingLeft() + strokeWidth / 2 + arcRight, getPaddingTop() + strokeWidth / 2 + arcBottom,
                    beginAngle - 90, endAngle - beginAngle, false, arcPaint);
        } else {
            if (arcBounds == null) arcBounds = new RectF();
            arcBounds.set(getPaddingLeft() + strokeWidth / 2, getPaddingTop() + strokeWidth / 2,
                    getPaddingLeft() + strokeWidth / 2 + arcRight, getPaddingTop() + strokeWidth / 2 + arcBottom);
            canvas.drawArc(arcBounds, beginAngle - 90, endAngle - beginAngle, false, arcPaint);
        }
    }
}
