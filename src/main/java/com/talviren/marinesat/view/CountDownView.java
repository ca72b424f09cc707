/*
 * A text view that shows an idle label until start() is called, then disables itself and counts
 * down. While counting it shows the whole seconds left, padded to two digits, plus a suffix, with
 * the digits and the suffix in separate colors. Duration, interval, colors and texts come from the
 * CountDown attributes read in the constructor, which also builds the single timer. On finish the
 * listener is told first, then the idle label and color return and the view is enabled again;
 * detaching from the window cancels the timer.
 */
package com.talviren.marinesat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.talviren.marinesat.R;

public class CountDownView extends AppCompatTextView {

    private long durationMillis;//持续时间
    private long tickIntervalMillis;//计时间隔
    private int idleColor;//默认颜色
    private String idleText;//默认显示内容
    private String suffix;

    private int highlightColor;//高亮
    private int suffixColor;

    private CountDownTimer timer;


    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDown);
        // The defaults are 60 seconds counted in 1-second ticks.
        durationMillis = typedArray.getInteger(R.styleable.CountDown_countTime, 60000);
        tickIntervalMillis = typedArray.getInteger(R.styleable.CountDown_countInterval, 1000);

        idleColor = typedArray.getColor(R.styleable.CountDown_normalColor, Color.parseColor("#3E8DF4"));
        idleText = typedArray.getString(R.styleable.CountDown_normalText);
        suffix = typedArray.getString(R.styleable.CountDown_countUnitText);
        // Without a suffix attribute the ticks show the seconds alone.
        if (suffix == null)
            suffix = "";

        highlightColor = typedArray.getColor(R.styleable.CountDown_countColor, Color.RED);
        suffixColor = typedArray.getColor(R.styleable.CountDown_countUnitColor, Color.parseColor("#B9B9B9"));

        typedArray.recycle();

        initTimer();

    }

    private void initTimer() {
        resetView();//设置默认状态
        timer = new CountDownTimer(durationMillis, tickIntervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are floored: 9500 ms left shows "09" plus the suffix, and 12000 ms shows
                // "12".
                String showText = (millisUntilFinished / 1000 < 10 ? "0" + millisUntilFinished / 1000 : millisUntilFinished / 1000) + suffix;
                setContent(showText);
            }

            @Override
            public void onFinish() {
                if (countDownListener != null)
                    countDownListener.onCountDownFinished();
                resetView();
            }
        };
    }

    private void resetView() {
        setEnabled(true);
        setTextColor(idleColor);
        setText(idleText);
    }

    private void setContent(String text) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Characters 0 and 1 are the padded seconds in the highlight color, and the rest is the
        // suffix in its own color; the zero padding in onTick makes the text at least two
        // characters long.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(suffixColor), 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableStringBuilder);

    }

    public void start() {
        setEnabled(false);
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel does not call onFinish, so if the view is detached mid-count the listener is not
        // told and the view stays disabled.
        timer.cancel();
    }

    private OnCountDownListener countDownListener;


    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        countDownListener = onCountDownListener;
    }

    public interface OnCountDownListener {
        void onCountDownFinished();
    }

}
