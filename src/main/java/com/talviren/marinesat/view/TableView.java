/*
 * Draws a line chart of flow values over a month split into six day ranges, with a gradient-filled
 * area under the curve, a dashed grid, axis labels and a detail box for one tapped point.
 * onSizeChanged computes the origin, chart size and step sizes, and every draw and hit-test helper
 * reads them. Each onDraw works out the y-axis top from the current flow values, stores it in
 * maxValue, then draws the axes, grid, labels, curve and the selected detail in that order. Touch
 * handling toggles selectedIndex using the same indexToX/valueToY mapping and the maxValue from
 * the last draw.
 */
package com.talviren.marinesat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talviren.marinesat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 流量图表,实现点击选中点查看流量
 */
public class TableView extends View {
    // Path：用来记录图形轨迹，比如画了一条直线，画了一条圆弧
    //Path的方法大致分为两类：
    //1. 直接描述路径，如direct lines, quadratics, cubics
    // and arcs、addArc()等
    //2. 间接描述路径，如addRect()等
    //一般情况下，直接描述使用的是lineto和moveto相关的方法，间接描述直接使用特定的方法，详见api文档。
    private Path fillPath;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint pointPaint;
    private Path linePath;
    /**
     * Number of x positions: stepX is the chart width divided into columnCount - 1 gaps, so six
     * values put the last point at the right end of the x axis; also the count of placeholder
     * values.
     */
    private int columnCount = 6;
    /**
     * Number of horizontal bands on the y axis, and the number of y labels drawn.
     */
    private int rowCount = 8;
    private Paint axisPaint;
    private Paint gridPaint;
    private Paint textPaint;
    private Rect textBounds;
    private float contentWidth;
    /**
     * Space kept for the x labels below the chart and the y labels to its left; the label text
     * size is four fifths of it (24).
     */
    private float labelMargin = 30;
    private float chartWidth;
    private float chartHeight;
    private float contentHeight;
    /**
     * Y-axis top from computeMaxScale, set in onDraw and reused by the touch hit test, so hits
     * follow the scale of the last drawn frame.
     */
    private int maxValue;
    /**
     * 统计当前月份的总天数
     */
    private int dayMax = 30;
    private List<Float> flowList;
    private List<String> timeList;
    /**
     * Index into flowList and timeList of the tapped point, or -1 when no detail box is shown.
     */
    private int selectedIndex = -1;
    /**
     * Pixel gap between points and between grid rows; originX/originY are the chart's bottom-left
     * corner in view coordinates, all set in onSizeChanged.
     */
    private float stepX;
    private float stepY;
    private float originX;
    private float originY;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        axisPaint = new Paint();
        fillPaint = new Paint();
        gridPaint = new Paint();
        textPaint = new Paint();
        textBounds = new Rect();
        linePaint = new Paint();
        pointPaint = new Paint();
        flowList = new ArrayList<>();
        timeList = new ArrayList<>();
        initData();
    }

    /**
     * Fills both lists with columnCount entries so the first draw has data: random values below
     * 1000 in the layout editor preview, zeros at run time.
     */
    private void initData() {
        if (isInEditMode()) {
            for (int i = 0; i < columnCount; i++) {
                flowList.add((float) (Math.random() * 1000));
                timeList.add(i + getResources().getString(R.string.hour));
            }
        } else {
            for (int i = 0; i < columnCount; i++) {
                flowList.add(0f);
                timeList.add(0 + getResources().getString(R.string.hour));
            }
        }

    }

    /**
     * Changes only the last x label ("26-" + dayMax); postInvalidate allows calls from a non-UI
     * thread.
     */
    public void setDayMax(int dayMax) {
        this.dayMax = dayMax;
        postInvalidate();
    }


    /**
     * Collections.max throws NoSuchElementException on an empty list, so flowList needs at least
     * one value whenever onDraw runs.
     */
    private float findMax(List<Float> flowList) {
        return Collections.max(flowList);
    }

    /**
     * Keeps the caller's list by reference, so changes made to it later show on the next redraw.
     */
    public void setFlowList(List<Float> flowList) {
        this.flowList = flowList;
        postInvalidate();
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentHeight = h - getPaddingBottom() - getPaddingTop();
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        chartHeight = 0.9f * (contentHeight - labelMargin);
        chartWidth = 0.8f * contentWidth;

        // Example, 1000x500 view without padding: contentWidth 1000, chartWidth 800, originX 100,
        // stepX 160; contentHeight 500, chartHeight 0.9*470 = 423, stepY about 52.9, originY 450.
        stepX = chartWidth / (columnCount - 1);
        stepY = chartHeight / rowCount;
        originX = 0.1f * contentWidth;
        originY = 0.9f * contentHeight;
    }

    /**
     * 根据参考经验流量值设置合适的坐标刻度
     */
    private int computeMaxScale(float maxNum) {
        // Rounds the largest value up to a tidy scale: 30 gives 40, 50 gives 80, 200 gives
        // (2+1)*80 = 240; exactly 40 reaches the last branch and gives 80, exactly 80 gives 160.
        if (maxNum < 40) {
            return 40;
        } else if (maxNum < 80 && maxNum > 40) {
            return 80;
        } else {
            return ((int) maxNum / 80 + 1) * 80;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw, so a new flow list rescales the axis.
        maxValue = computeMaxScale(findMax(flowList));
        axisPaint.setColor(getResources().getColor(R.color.main_text_black));
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1.0f);

        // X轴
        canvas.drawLine(originX, originY, originX + chartWidth, originY, axisPaint);
        // Y轴
        canvas.drawLine(originX, originY, originX, originY - chartHeight, axisPaint);
        // The grid and labels go first, the curve over them, and the detail box last so it sits on
        // top.
        drawGrid(canvas);
        drawLabels(canvas, maxValue);
        drawFlowCurve(canvas, maxValue);
        drawSelectedDetail(canvas);
    }

    /**
     * 绘制网格参考线
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Dashes 20 px drawn, 10 px skipped, with a phase of 1.
        DashPathEffect effect = new DashPathEffect(new float[]{20, 10}, 1);

        gridPaint.setColor(getResources().getColor(R.color.main_text_black));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0f);
        gridPaint.setPathEffect(effect);

        // Rows 1 to rowCount - 1 only; row 0 is the x axis and the top line at chartHeight is not
        // drawn.
        for (int i = 1; i < rowCount; i++) {
            canvas.drawLine(originX, originY - i * stepY, originX + chartWidth, originY - i * stepY, gridPaint);
        }
        // Only the four inner columns; the y axis stands at column 0 and the right end of the
        // chart is left open.
        for (int j = 1; j < columnCount - 1; j++) {
            canvas.drawLine(originX + j * stepX, originY, originX + j * stepX, originY - chartHeight, gridPaint);
        }
    }

    /**
     * 绘制表格的x,y轴的刻度
     *
     * @param canvas
     */
    private void drawLabels(Canvas canvas, int tableMax) {
        // Integer division; every scale from computeMaxScale is a multiple of 40, so with 8 rows
        // it divides exactly: 240 gives 30, labels 30 to 240.
        int everyNum = tableMax / rowCount;
        textPaint.setTextSize(4.0f * labelMargin / 5);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.not_necessary));
        //x坐标刻度
        for (int i = 0; i < columnCount - 1; i++) {
            // Ranges 1-5, 6-10, up to 21-25 for i = 0..4, shifted left by labelMargin; the
            // baseline is raised by the descent so descenders stay inside the view.
            canvas.drawText(i * 5 + 1 + "-" + (i + 1) * 5, originX - labelMargin + stepX * i, contentHeight - textPaint.descent(), textPaint);
        }
        // The sixth range runs from day 26 to dayMax.
        canvas.drawText(26 + "-" + dayMax, originX - labelMargin + stepX * 5, contentHeight - textPaint.descent(), textPaint);
        //Y坐标刻度
        for (int i = 0; i < rowCount; i++) {
            // Label i sits at grid row i + 1, so the origin has no 0 label.
            canvas.drawText((i + 1) * everyNum + "", labelMargin, originY - stepY * (i + 1), textPaint);
        }
    }

    /**
     * 画流量折线图,渐变填充区域
     *
     * @param canvas
     */
    private void drawFlowCurve(Canvas canvas, int tableMax) {
        // Vertical gradient over the whole content height, blue at the top fading to white,
        // clamped beyond.
        LinearGradient gradient = new LinearGradient(0, 0, 0, contentHeight, getResources().getColor(R.color.blue_table), getResources().getColor(R.color.white), Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPath = new Path();
        // 偶数奇数填充模式，当两个路径交叉的时候
        // ，交叉的部分不填充，只填充未交叉的部分
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        // Polygon starts on the x axis under the first point, rises to it, follows each value,
        // then drops to the axis under the last point; filling closes it back to the start.
        fillPath.moveTo(originX, originY);
        fillPath.lineTo(originX, valueToY(0, tableMax));
        for (int i = 1; i < flowList.size(); i++) {
            fillPath.lineTo(originX + stepX * i, valueToY(i, tableMax));
        }
        fillPath.lineTo(originX + stepX * (flowList.size() - 1), originY);
        canvas.drawPath(fillPath, fillPaint);

        linePaint.setColor(getResources().getColor(R.color.blue_main));
        pointPaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(5.0f);
        linePath = new Path();
        // Blue rings of radius 10 and the line are drawn first, then white discs of radius 8 cover
        // the line ends so each point shows as a hollow ring.
        linePath.moveTo(originX, valueToY(0, tableMax));
        canvas.drawCircle(originX, valueToY(0, tableMax), 10, linePaint);
        for (int i = 1; i < flowList.size(); i++) {
            linePath.lineTo(originX + stepX * i, valueToY(i, tableMax));
            canvas.drawCircle(originX + stepX * i, valueToY(i, tableMax), 10, linePaint);
        }
        canvas.drawPath(linePath, linePaint);
        canvas.drawCircle(originX, valueToY(0, tableMax), 8, pointPaint);
        for (int i = 1; i < flowList.size(); i++) {
            canvas.drawCircle(originX + stepX * i, valueToY(i, tableMax), 8, pointPaint);
        }

    }

    /**
     * 绘制选中点的流量详情，并调整提示框位置以免越界
     *
     * @param canvas
     */
    private void drawSelectedDetail(Canvas canvas) {
        if (selectedIndex != -1) {
            Rect detailBox = new Rect();
            // The box is sized from this label measured with textPaint's current size.
            String label = timeList.get(selectedIndex) + "\t" + String.valueOf(flowList.get(selectedIndex)) + "M";
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            float textX = 0;
            float textY = 0;
            // For indexes 4 and 5 the box goes left of the point, keeping it off the right edge;
            // for the rest it goes right. The box is 0.8*stepX tall, centred on the point, and the
            // text width plus 0.4*stepX wide.
            if (selectedIndex == 5 || selectedIndex == 4) {
                detailBox.right = (int) (indexToX(selectedIndex) - 0.05f * stepX);
                detailBox.left = (int) (indexToX(selectedIndex) - 0.45f * stepX - textBounds.width());
                detailBox.top = (int) (valueToY(selectedIndex, maxValue) - stepX * 0.4f);
                detailBox.bottom = (int) (valueToY(selectedIndex, maxValue) + stepX * 0.4f);
                textX = indexToX(selectedIndex) - 0.25f * stepX - textBounds.width();
                textY = valueToY(selectedIndex, maxValue) + 0.05f * stepX;
                // If the box would reach below the x axis it moves above the point, from 0.9 to
                // 0.1 stepX up; for index 4 it is also centred horizontally on the point.
                if (detailBox.bottom > originY && selectedIndex == 5) {
                    detailBox.top = (int) (valueToY(selectedIndex, maxValue) - 0.9f * stepX);
                    detailBox.bottom = (int) (valueToY(selectedIndex, maxValue) - 0.1f * stepX);
                    textY = valueToY(selectedIndex, maxValue) - 0.45f * stepX;
                } else if (detailBox.bottom > originY && selectedIndex == 4) {
                    detailBox.top = (int) (valueToY(selectedIndex, maxValue) - 0.9f * stepX);
                    detailBox.bottom = (int) (valueToY(selectedIndex, maxValue) - 0.1f * stepX);
                    detailBox.left = (int) (indexToX(selectedIndex) - 0.2f * stepX - textBounds.width() / 2);
                    detailBox.right = (int) (indexToX(selectedIndex) + 0.2f * stepX + textBounds.width() / 2);
                    textY = valueToY(selectedIndex, maxValue) - 0.45f * stepX;
                    textX = indexToX(selectedIndex) - textBounds.width() / 2;
                } else if (detailBox.top < originY - contentHeight) {
                    detailBox.top = (int) (valueToY(selectedIndex, maxValue) - 0.4f * stepX);
                    detailBox.bottom = (int) (valueToY(selectedIndex, maxValue) + stepX * 0.4f);
                    textY = valueToY(selectedIndex, maxValue) + 0.05f * stepX;
                }
            } else {
                detailBox.left = (int) (indexToX(selectedIndex) + 0.05f * stepX);
                detailBox.right = (int) (indexToX(selectedIndex) + 0.45f * stepX + textBounds.width());
                detailBox.top = (int) (valueToY(selectedIndex, maxValue) - stepX * 0.4f);
                detailBox.bottom = (int) (valueToY(selectedIndex, maxValue) + stepX * 0.4f);
                textX = indexToX(selectedIndex) + 0.25f * stepX;
                textY = valueToY(selectedIndex, maxValue) + 0.05f * stepX;
                // Same lift above the point for right-side boxes, centred horizontally on it.
                if (detailBox.bottom > originY) {
                    detailBox.top = (int) (valueToY(selectedIndex, maxValue) - 0.9f * stepX);
                    detailBox.bottom = (int) (valueToY(selectedIndex, maxValue) - 0.1f * stepX);
                    detailBox.left = (int) (indexToX(selectedIndex) - 0.2f * stepX - textBounds.width() / 2);
                    detailBox.right = (int) (indexToX(selectedIndex) + 0.2f * stepX + textBounds.width() / 2);
                    textY = valueToY(selectedIndex, maxValue) - 0.45f * stepX;
                    textX = indexToX(selectedIndex) - textBounds.width() / 2;
                }
            }
            // The box background comes from a drawable resource and is skipped if that yields
            // null.
            Drawable backgroundDrawable = getResources().getDrawable(R.drawable.detail_text_shape);
            if (backgroundDrawable != null) {
                backgroundDrawable.setBounds(detailBox);
                backgroundDrawable.draw(canvas);
            }
            textPaint.setColor(getResources().getColor(R.color.main_text_black));
            canvas.drawText(timeList.get(selectedIndex) + String.valueOf(flowList.get(selectedIndex)) + "M", textX, textY, textPaint);
            // The selected point is redrawn as a blue disc over its white one; drawFlowCurve sets
            // pointPaint back to white on the next frame.
            pointPaint.setColor(getResources().getColor(R.color.blue_main));
            canvas.drawCircle(originX + stepX * selectedIndex, valueToY(selectedIndex, maxValue), 8, pointPaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN changes the selection, but every event triggers a redraw and returns
        // true, so the view takes the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            Log.e("com.wx.wheelview", "onTouchEvent: " + selectedIndex);
            // With nothing selected, a tap within 0.45*stepX of a point (72 px when stepX is 160)
            // selects it; the loop never stops early, so the highest matching index wins. Any tap
            // while a point is selected clears it, even one on another point.
            if (selectedIndex == -1) {
                for (int i = 0; i < flowList.size(); i++) {
                    if (Math.pow(x - indexToX(i), 2) + Math.pow(y - valueToY(i, maxValue), 2) < Math.pow(0.45f * stepX, 2)) {
                        selectedIndex = i;
                    }
                }
            } else {
                selectedIndex = -1;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Linear map from 0 at originY to tableMax at originY - chartHeight: a value of 120 on a 240
     * scale sits half the chart height above the axis.
     */
    private float valueToY(int i, int tableMax) {
        return originY - (flowList.get(i) / tableMax) * chartHeight;
    }

    private float indexToX(int i) {
        return originX + i * stepX;
    }
}
