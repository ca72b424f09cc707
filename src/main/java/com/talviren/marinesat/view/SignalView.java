/*
 * Draws a signal-strength indicator: barCount bars of rising height stand on the bottom of the
 * padded area, the first ones in the active color and the rest in the inactive color. The number
 * lit is signalPercent (0.8 by default) times barCount, truncated. The bar count and colors are
 * read from the SignalView attributes in the constructor. onSizeChanged turns the content size
 * into bar width and height steps, which drawBars uses on every draw.
 */
package com.talviren.marinesat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talviren.marinesat.R;

public class SignalView extends View {

    private int barCount;
    private int inactiveColor;
    private int activeColor;
    private Paint inactivePaint;
    private Paint activePaint;

    private float contentHeight;
    private float contentWidth;

    private float barStep;
    private float barUnit;
    private float baseLeft;
    private float baseBottom;

    /**
     * Fraction of bars lit. The setter posts an invalidate, so it can be called off the UI thread;
     * values above 1 light every bar and values below 0 light none.
     */
    private float signalPercent = 0.8f;
    public void setSignalPercent(float percent){
        signalPercent=percent;
        postInvalidate();
    }
    public SignalView(Context context) {
        this(context, null);
    }

    public SignalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignalView);
        // Defaults to 5 bars, with the default_gray and blue_main color resources.
        barCount = typedArray.getInteger(R.styleable.SignalView_signalNumber, 5);
        inactiveColor = typedArray.getColor(R.styleable.SignalView_signalDefaultColor, context.getResources().getColor(R.color.default_gray));
        activeColor = typedArray.getColor(R.styleable.SignalView_signalLightColor, context.getResources().getColor(R.color.blue_main));
        typedArray.recycle();
    }

    private void initPaints() {
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentHeight = h - getPaddingBottom() - getPaddingTop();
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        // Integer division of the content width over 2n-1 equal slots, one per bar or gap. Width
        // 100 with 5 bars gives 100/9 = 11, so bars are 11 px wide and 1 px is left over.
        barStep = (int) contentWidth / (2 * barCount - 1);
        // Bar i is (i+1) units of the content height tall, also by integer division: 50 px and 5
        // bars give 10, 20 up to 50. barCount 0 throws ArithmeticException here.
        barUnit = (int) contentHeight / barCount;
        baseLeft = getPaddingLeft();
        // Bars stand on the bottom edge of the content area and grow upward.
        baseBottom = getPaddingTop() + contentHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        // The count is truncated: 0.5 with 5 bars lights 2.
        int activeCount = (int) (signalPercent * barCount);
        activePaint.setColor(activeColor);
        inactivePaint.setColor(inactiveColor);
        // Bar i runs from 2i to 2i+1 steps right of the left padding, leaving one step of gap.
        // With a step of 11, bar 1 spans 22 to 33 and is 2 units tall.
        for (int i = 0; i < barCount; i++) {
            if (i < activeCount)
                canvas.drawRect(baseLeft + 2 * i * barStep,
                        baseBottom - (i + 1) * barUnit,
                        baseLeft + (2 * i + 1) * barStep,
                        baseBottom, activePaint);
            else
                canvas.drawRect(baseLeft + 2 * i * barStep,
                        baseBottom - (i + 1) * barUnit,
                        baseLeft + (2 * i + 1) * barStep,
                        baseBottom, inactivePaint);

        }

    }
}
