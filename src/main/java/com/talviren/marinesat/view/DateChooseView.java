/*
 * Draws a one-year month picker on a canvas: the year label sits in the top band, followed by
 * twelve month names in two rows of six, with each selected month on a rounded chip. A touch on a
 * chip toggles that month and reports "year-MM" to the listener, except for months after the
 * current month of the current year. Year 2015 is laid out differently: its first row holds months
 * 7 to 12, and its second row is left blank and ignores taps. Selection lives in two lists kept in
 * step by toggleMonth: selectedMonths decides which chips are highlighted, and selectedDates holds
 * the date strings read through getChoose.
 */
package com.talviren.marinesat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talviren.marinesat.R;
import com.talviren.marinesat.core.utils.DateStampUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateChooseView extends View {


    private Paint textPaint;

    private float contentHeight;
    private float contentWidth;
    private float textSize;

    /**
     * The chip is 80% of a cell wide, leaving 10% of the cell free on each side.
     */
    private float chipWidth;

    private float cellWidth;
    private float cornerRadius;


    /**
     * Bounds of the year digits alone, without the year suffix string; half of its width offsets
     * the month grid from the left padding.
     */
    private Rect yearBounds;

    private Paint selectedTextPaint;
    private Paint selectedBgPaint;

    /**
     * Read from the month_choose array and used in the same 0 to 11 order as monthNumbers; its
     * entries form both the selection keys and the date strings.
     */
    private String[] monthNames;//月份的名字
    private String[] monthNumbers;//月份的数字示意

    private List<String> selectedMonths;//选中的月份
    private List<String> selectedDates;//选中的日期

    private int year;//显示的年份

    /**
     * The current year and month are read once in the constructor and block taps on later months
     * when the shown year is the current year.
     */
    private String currentYear;
    private String currentMonth;

    public interface OnMonthClickListener {
        void onMonthClick(DateChooseView container, String monthText);
    }

    private OnMonthClickListener monthClickListener;

    /**
     * Selections made in other years stay in the lists, because their keys start with the year.
     */
    public void setYear(int year) {
        this.year = year;
        invalidate();
    }
    /**
     * Returns the live list, so later taps change what the caller holds.
     */
    public List<String> getChoose() {
        return selectedDates;
    }
    /**
     * Keeps the caller's list itself, so later taps add to and remove from it. Chip highlighting
     * comes from selectedMonths, which this leaves unchanged.
     */
    public void setChoose(List<String> list) {
        selectedDates=list;
    }
    public DateChooseView(Context context) {
        this(context, null);
    }

    public DateChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        monthNames = getResources().getStringArray(R.array.month_choose);
        monthNumbers = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

        currentYear = DateStampUtils.formatUnixTime(new Date().getTime(), "yyyy");
        currentMonth = DateStampUtils.formatUnixTime(new Date().getTime(), "MM");

        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint = new Paint();
        selectedBgPaint = new Paint();
        yearBounds = new Rect();
        selectedMonths = new ArrayList<>();


        selectedDates=new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize, widthSize;
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int heightModel, widthModel;
        widthModel = MeasureSpec.getMode(widthMeasureSpec);
        heightModel = MeasureSpec.getMode(heightMeasureSpec);

        // Unless the height is exact, it is a quarter of the width: 400 px wide gives 100 px high.
        // The result of super.onMeasure is replaced.
        switch (heightModel) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = widthSize / 4;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                heightSize = widthSize / 4;

                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentHeight = h - getPaddingBottom() - getPaddingTop();
        contentWidth = w - getPaddingRight() - getPaddingLeft();

        // Sizes follow the smaller of the height and a fifth of the width: content 400 by 100
        // gives min(100, 80) = 80, so the text is 16 px and cornerRadius is 24.
        textSize = computeUnit(contentHeight, contentWidth) * 0.2f;
        cornerRadius = computeUnit(contentHeight, contentWidth) * 0.3f;
    }

    private float computeUnit(float contentHeight, float contentWidth) {
        return Math.min(contentHeight, contentWidth / 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout previews always show the 2015 layout.
        if (isInEditMode())
            year = 2015;

        drawMonths(canvas);


    }

    /**
     * Paints are set up on each draw so the text size follows the value recomputed in
     * onSizeChanged.
     */
    private void drawMonths(Canvas canvas) {

        textPaint.setColor(getResources().getColor(R.color.main_text_black));
        selectedTextPaint.setColor(getResources().getColor(R.color.main_text_white));
        selectedBgPaint.setColor(getResources().getColor(R.color.blue_sec));
        selectedTextPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        selectedBgPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        selectedTextPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        selectedTextPaint.setAntiAlias(true);
        selectedBgPaint.setAntiAlias(true);


        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // (a + 2·padTop - top - bottom) / 2 equals padTop + a/2 - (top + bottom)/2, the baseline
        // that puts the text's middle at padTop + a/2, here 0.15 of the content height. The row
        // baselines below use 0.9 and 1.7, centering on 0.45 and 0.85, the middles of the chip
        // bands.
        int baseLine = (int) ((contentHeight * 0.3 + 2*getPaddingTop() - fontMetricsInt.top - fontMetricsInt.bottom) / 2);
        textPaint.getTextBounds(String.valueOf(year), 0, String.valueOf(year).length(), yearBounds);
        canvas.drawText(String.valueOf(year) + getResources().getString(R.string.year), getPaddingLeft(), baseLine, textPaint);

        /*Draw months of first line*/
        cellWidth = (contentWidth - yearBounds.width()) / 6;
        // Cells share the width left after the year digits: content 400 and a year width of 40
        // give cells of 60 and chips of 48, with cell 0 centered at padLeft + 20 + 30 = 50.
        chipWidth = cellWidth * 0.8f;
        for (int i = 0; i < 6; i++) {

            baseLine = (int) ((contentHeight * 0.9 + 2*getPaddingTop() - fontMetricsInt.top - fontMetricsInt.bottom) / 2);
            Rect rect = new Rect();
            // For 2015 the first row shows months 7 to 12, so the name at i + 6 is the one
            // measured, to center what is drawn.
            if (year == 2015) {
                textPaint.getTextBounds(monthNames[i + 6], 0, monthNames[i + 6].length(), rect);
            } else {
                textPaint.getTextBounds(monthNames[i], 0, monthNames[i].length(), rect);
            }
            // The highlight key uses the position's name, monthNames[i], even where 2015 draws
            // monthNames[i + 6]; this matches the key toggleMonth builds.
            if (selectedMonths.contains(year + monthNames[i])) {
                // The chip spans 0.3 to 0.6 of the content height and is centered on the middle of
                // the cell.
                RectF rectF = new RectF(getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - chipWidth / 2,getPaddingTop()+ contentHeight * 0.3f,
                        getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 + chipWidth / 2,getPaddingTop()+ contentHeight * 0.6f);

                canvas.drawRoundRect(rectF, cornerRadius / 2, cornerRadius / 2, selectedBgPaint);
                if (year == 2015) {
                    canvas.drawText(monthNames[i + 6], getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - rect.width() / 2, baseLine, selectedTextPaint);
                } else {
                    canvas.drawText(monthNames[i], getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - rect.width() / 2, baseLine, selectedTextPaint);
                }
            } else {
                if (year == 2015) {
                    canvas.drawText(monthNames[i + 6], getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - rect.width() / 2, baseLine, textPaint);
                } else {
                    canvas.drawText(monthNames[i], getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - rect.width() / 2, baseLine, textPaint);
                }
            }

        }

        // Second row, months 7 to 12. For 2015 no name is drawn here and toggleMonth rejects these
        // positions, so the row stays empty.
        for (int i = 0; i < 6; i++) {

            baseLine = (int) ((contentHeight * 1.7 + 2*getPaddingTop() - fontMetricsInt.top - fontMetricsInt.bottom) / 2);
            Rect rect = new Rect();
            textPaint.getTextBounds(monthNames[i + 6], 0, monthNames[i + 6].length(), rect);
            if (selectedMonths.contains(year + monthNames[i + 6])) {
                RectF rectF = new RectF(getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - chipWidth / 2,getPaddingTop()+ contentHeight * 0.7f,
                        getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 + chipWidth / 2,getPaddingTop()+ contentHeight);

                canvas.drawRoundRect(rectF, cornerRadius / 2, cornerRadius / 2, selectedBgPaint);
                if (year != 2015) {
                    canvas.drawText(monthNames[i + 6], getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - rect.width() / 2, baseLine, selectedTextPaint);
                }
            } else {
                if (year != 2015) {
                    canvas.drawText(monthNames[i + 6], getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - rect.width() / 2, baseLine, textPaint);
                }
            }

        }

    }


    PointF touchPoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN toggles; other actions just redraw. Returning true for every event
        // keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                touchPoint.set(x, y);
                // Hit bands are the chip bands: 0.3 to 0.6 of the content height below the
                // padding for the first row, 0.7 to 1.0 for the second.
                if (y > getPaddingTop() + contentHeight * 0.3f && y < getPaddingTop() + contentHeight * 0.6f) {
                    for (int i = 0; i < 6; i++) {
                        // A hit spans 0.4 of a cell on either side of its center, which is the
                        // chip's half width, so the gaps between chips select nothing.
                        if (x < getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 + cellWidth * 0.4 &&
                                x > getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - cellWidth * 0.4) {
                            toggleMonth(i);
                            dispatchMonthClick(i);
                        }
                    }
                    // A first-row hit returns here, so the second-row test is skipped.
                    postInvalidate();
                    return true;
                }
                // Same test for the second row, reported as positions 6 to 11.
                if (y > getPaddingTop() + contentHeight * 0.7f && y < getPaddingTop()+contentHeight) {
                    for (int i = 0; i < 6; i++) {
                        if (x < getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 + cellWidth * 0.4 &&
                                x > getPaddingLeft()+yearBounds.width() / 2 + i * cellWidth + cellWidth / 2 - cellWidth * 0.4) {
                            toggleMonth(i + 6);
                            dispatchMonthClick(i + 6);
                        }
                    }

                }
                break;
        }
        postInvalidate();
        return true;
    }

    /**
     * Reports year + "-" + the two-digit month of the tapped position; for 2015, position 0
     * reports month 07.
     */
    private void dispatchMonthClick(int i) {
        Log.e("ContentValues", "clickBack: " + i);
        // Uses the same guards as toggleMonth, so only taps that changed the selection are
        // reported. With current month 5 in the current year, positions 5 to 11 are ignored.
        if (currentYear.equals(String.valueOf(year)) && Integer.parseInt(currentMonth) < i + 1) {
            return;
        }
        if ("2015".equals(String.valueOf(year)) && i > 5) {
            return;
        }
        // Without a listener the tap still toggles; only the report is skipped.
        if (monthClickListener != null) {
            if ("2015".equals(String.valueOf(year))) {
                monthClickListener.onMonthClick(this, year + "-" + monthNumbers[i + 6]);
            } else {
                monthClickListener.onMonthClick(this, year + "-" + monthNumbers[i]);
            }
        }
    }

    /**
     * index is the tapped position: 0 to 5 for the first row and 6 to 11 for the second.
     */
    private void toggleMonth(int index) {
        Log.e("ContentValues", "container: " + index);
        if (currentYear.equals(String.valueOf(year)) && Integer.parseInt(currentMonth) < index + 1) {
            return;
        }
        if ("2015".equals(String.valueOf(year)) && index > 5) {
            return;
        }
        // selectedMonths keys the chip by year and position, so another year shows its own
        // selection. Dates are year + "年" + the month name shown: for 2015, chip 0 is month 7.
        String chip = year + monthNames[index];
        String date = year + "年" + monthNames["2015".equals(String.valueOf(year)) ? index + 6 : index];
        // A second tap on the same chip removes both entries again.
        if (selectedMonths.contains(chip)) {
            selectedMonths.remove(chip);
            selectedDates.remove(date);
        } else {
            selectedMonths.add(chip);
            selectedDates.add(date);
        }
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.monthClickListener = onMonthClickListener;
    }


}
