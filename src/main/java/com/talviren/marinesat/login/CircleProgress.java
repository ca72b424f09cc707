/*
 * Custom view that draws a half-ring gauge with a number, a unit and a title inside it. The
 * attributes read in initAttrs set the maximum, colours, stroke widths and text sizes. onMeasure
 * derives the centre and the arc rectangle. onDraw paints a full background half-ring, then a
 * progress arc swept by currentAngle, then the labels. setProgress converts a value into degrees
 * of the 180-degree sweep and starts two animators: one eases currentAngle and requests redraws,
 * the other steps the displayed currentValue.
 */
package com.talviren.marinesat.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.talviren.marinesat.R;

public class CircleProgress extends View {
    /**
     * Shared by every draw; the arc and label methods reset width, colour and size before each
     * use.
     */
    private Paint arcPaint, textPaint;
    private float centerX = 0, centerY = 0;

    //圆环的分段数及各部分颜色
    private int segmentCount, backgroundColor, progressColor, valueColor, textColor;
    //圆环背景、进度画笔宽度及文字大小
    private float backStrokeWidth, progressStrokeWidth, valueTextSize, descTextSize, titleSize;
    /**
     * Bounds of the oval whose arcs are drawn; set in onMeasure and reused by every draw.
     */
    private RectF arcRect = new RectF();
    private Context context;
    private int padding;
    private int maxValue;
    private String unit = "/天";
    /**
     * Field initializers run after the View super constructor, so getContext is already available
     * here.
     */
    private String titleText = getContext().getString(R.string.connect_network);
    private int titleColor;

    //圆环开始角度。
    private int startAngle = 180;
    //圆环扫过的角度。
    private int sweepAngle = 180;

    private int currentValue = 0;
    /**
     * Angle the next animation starts from. setProgress copies currentAngle here, so a new value
     * animates on from what is drawn, even in the middle of an animation.
     */
    private float lastAngle = 0;
    /**
     * Progress sweep in degrees, from 0 to 180, written by the angle animator and read by
     * drawProgressArc.
     */
    private float currentAngle = 0;

    public final double baseSize = 200.00;

    public CircleProgress(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        // With null attrs, as from the one-argument constructor, every lookup below returns its
        // default, e.g. maxValue 100 and segmentCount 20.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Circle_Progress);
        maxValue = typedArray.getInt(R.styleable.Circle_Progress_mxc_maxValue, 100);
        segmentCount = typedArray.getInt(R.styleable.Circle_Progress_mxc_segmentCount, 20);
        backgroundColor = typedArray.getColor(R.styleable.Circle_Progress_mxc_backgroundColor, 0xff1890ff);
        backStrokeWidth = typedArray.getDimension(R.styleable.Circle_Progress_mxc_backStrokeWidth, 20);
        progressStrokeWidth = typedArray.getDimension(R.styleable.Circle_Progress_mxc_progressStrokeWidth, 20);
        progressColor = typedArray.getColor(R.styleable.Circle_Progress_mxc_progressColor, 0xff44d7b6);
        valueColor = typedArray.getColor(R.styleable.Circle_Progress_mxc_valueTextColor, Color.BLACK);
        valueTextSize = typedArray.getDimension(R.styleable.Circle_Progress_mxc_valueTextSize, 10);
        descTextSize = typedArray.getDimension(R.styleable.Circle_Progress_mxc_descripTextSize, 10);
        textColor = typedArray.getColor(R.styleable.Circle_Progress_mxc_descripTextColor, Color.BLACK);
        titleSize = typedArray.getDimension(R.styleable.Circle_Progress_mxc_descripTextSize, 8);
        titleColor = typedArray.getColor(R.styleable.Circle_Progress_mxc_descripTextColor, 0xff7a869a);
        unit = typedArray.getString(R.styleable.Circle_Progress_mxc_unitString);
        // After this line unit is never null, which drawLabels needs because it measures
        // unit.length(). With no attribute the unit shows as nothing rather than the field's
        // initial text.
        unit = TextUtils.isEmpty(unit) ? "" : unit;
        typedArray.recycle();
        initPaints();

    }

    private void initPaints() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(backStrokeWidth);
        arcPaint.setColor(backgroundColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        //设置Paint对象画笔连接处样式
        arcPaint.setStrokeJoin(Paint.Join.ROUND);

        //设置画笔的样式 主要有 实心(Style.FILL)，空心(Style.STROKE)，实心同时带有空心边框(Style.FILL_AND_STROKE)
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(descTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The oval is made 1.6 times the measured height and centred on half of that, so the upper
        // half used by the 180-degree arc lies within the view. For example, a 200 px tall view
        // gives an oval 320 px tall with its centre at 160.
        viewHeight = (int) (viewHeight * 1.6);

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        padding = context.getResources().getDimensionPixelOffset(R.dimen.padding);
        // Inset by stroke width plus padding on every side, so the stroke is not clipped at the
        // oval's edges.
        arcRect.set(progressStrokeWidth + padding, progressStrokeWidth + padding, viewWidth - progressStrokeWidth - padding, viewHeight - progressStrokeWidth - padding);
    }

    private int viewWidth;
    private int viewHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressArc(canvas);
        drawLabels(canvas);
    }

    /**
     * 绘制圆环
     */
    private void drawProgressArc(Canvas canvas) {
        //先画背景圆弧
        arcPaint.setStrokeWidth(backStrokeWidth);
        arcPaint.setColor(backgroundColor);
        // Android measures angles clockwise from 3 o'clock, so starting at 180 and sweeping 180
        // draws the upper half from 9 o'clock over 12 to 3 o'clock.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);

        //根据进度画圆弧
        arcPaint.setStrokeWidth(progressStrokeWidth);
        arcPaint.setColor(progressColor);
        // Drawn over the background with the same start, so progress grows clockwise from the left
        // end; currentAngle 90 fills half the ring.
        canvas.drawArc(arcRect, startAngle, currentAngle, false, arcPaint);
    }

    /**
     * 绘制圆环内部描述文字
     */
    private void drawLabels(Canvas canvas) {
        Rect rectProgress = new Rect();
        Rect rectDes = new Rect();
        Rect rectTitle = new Rect();

        textPaint.setColor(textColor);
        //unit
        textPaint.setTextSize(descTextSize);
        // The unit is measured first so the number can be shifted left by half the unit's width,
        // which centres number and unit together.
        textPaint.getTextBounds(unit, 0, unit.length(), rectDes);

        textPaint.setColor(valueColor);
        //当前进度
        textPaint.setTextSize(valueTextSize);
        String currentProgress = String.valueOf(currentValue);
        // 获取文字的精确边界
        textPaint.getTextBounds(currentProgress, 0, currentProgress.length(), rectProgress);
        canvas.drawText(currentProgress, centerX - rectProgress.width() / 2 - rectDes.width() / 2, centerY + rectProgress.height() / 2 + padding - 70, textPaint);

        textPaint.setColor(textColor);
        //描述
        textPaint.setTextSize(descTextSize);
        canvas.drawText(unit, (centerX + rectProgress.width() / 2) - padding, centerY + rectProgress.height() / 2, textPaint);

        //标题
        textPaint.setColor(titleColor);
        textPaint.setTextSize(titleSize);
        textPaint.getTextBounds(titleText, 0, titleText.length(), rectTitle);
        // The title sits above the number, with its baseline the number's height plus 60 px above
        // centerY, centred horizontally by its own measured width.
        canvas.drawText(titleText, centerX - rectTitle.width() / 2, centerY - rectProgress.height() - 60, textPaint);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // A value above maxValue is refused with a toast and leaves the gauge unchanged.
        if (progress > maxValue) {
            Toast.makeText(context, "数值超出范围", Toast.LENGTH_LONG).show();
            return;
        }
        // Maps the value onto the 180-degree sweep: with maxValue 100, progress 50 gives 90
        // degrees and progress 25 gives 45.
        int degrees = (int) ((progress * 1.0 / maxValue) * sweepAngle);
        lastAngle = currentAngle;

        // Both animations last 100 ms.
        startAnimation(100, progress, degrees);
    }

    private void startAnimation(int duration, final int progress, int degress) {
        //角度变化动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastAngle, degress);
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(currentAngle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the angle and posts a redraw. That redraw also paints the
                // latest currentValue, since the number animator never invalidates the view
                // itself.
                currentAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimator.start();
        //数值变化动画
        // currentValue shows 200 - 2 * progress, so the count starts from the progress it shows.
        ValueAnimator intValueAnimator = ValueAnimator.ofInt((200 - currentValue) / 2, progress);
        intValueAnimator.setDuration(duration);
        intValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = 200 - ((int) animation.getAnimatedValue()) * 2;
            }
        });
        intValueAnimator.start();

    }
}
