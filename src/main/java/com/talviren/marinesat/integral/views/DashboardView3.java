/*
 * Each onDraw builds a square arc box centred in the view from the view's current size. It then
 * draws a grey full-length track, a blue arc over it whose length follows the growth value, and
 * finally the points and, when set, the level name as centred text. One Paint is reused for
 * everything, so each step sets the style, colour and size it needs, in this order.
 */
package com.talviren.marinesat.integral.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The points meter: an arc filled in proportion to the growth value, with the points in the middle
 * and the level name under them. The setters only store their value; the caller redraws with
 * invalidate.
 */
public class DashboardView3 extends View {
  /**
   * Growth at which the arc is full.
   */
  private static final int MAX_VALUE = 1000;
  /**
   * The arc opens at the bottom: it starts at the lower left and runs clockwise for 240 degrees.
   */
  private static final float START_ANGLE = 150;
  private static final float SWEEP_ANGLE = 240;

  private int mCreditValue;
  private int mScoreValue;
  private String mCreditText;
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF mRectF = new RectF();

  public DashboardView3(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * 成长值，决定弧的长度
   */
  public void setCreditValue(int creditValue) {
    mCreditValue = creditValue;
  }

  /**
   * 积分，显示在中间
   */
  public void setScoreValue(int scoreValue) {
    mScoreValue = scoreValue;
  }

  /**
   * 等级名称，显示在积分下面
   */
  public void setCreditText(String creditText) {
    mCreditText = creditText;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // scaledDensity follows the user's font scale, so the stroke and the offsets scale with it as
    // well as the text.
    float density = getResources().getDisplayMetrics().scaledDensity;
    float stroke = 8 * density;
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    // Example: a 400 by 300 view at density 2 has stroke 16 and radius 150 - 16 = 134. Because a
    // stroke is centred on its path, half the stroke's width is left as a margin.
    float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
    mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(stroke);
    mPaint.setStrokeCap(Paint.Cap.ROUND);
    mPaint.setColor(Color.parseColor("#DDDDDD"));
    canvas.drawArc(mRectF, START_ANGLE, SWEEP_ANGLE, false, mPaint);
    // Growth beyond MAX_VALUE keeps the arc full.
    float sweep = SWEEP_ANGLE * Math.min(mCreditValue, MAX_VALUE) / MAX_VALUE;
    mPaint.setColor(Color.parseColor("#1BA8F8"));
    // With growth 500 the sweep is 240 * 500 / 1000 = 120 degrees, half the track; 1500 is capped
    // and gives the full 240.
    canvas.drawArc(mRectF, START_ANGLE, sweep, false, mPaint);

    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setTextAlign(Paint.Align.CENTER);
    mPaint.setTextSize(36 * density);
    // The colour is not reset after the blue arc, so the points are drawn in that blue; the
    // baseline sits 12 scaled units below the centre.
    canvas.drawText(String.valueOf(mScoreValue), cx, cy + 12 * density, mPaint);
    // When no level name has been set, only the points are drawn.
    if (mCreditText != null) {
      mPaint.setColor(Color.GRAY);
      mPaint.setTextSize(14 * density);
      canvas.drawText(mCreditText, cx, cy + 40 * density, mPaint);
    }
  }
}
