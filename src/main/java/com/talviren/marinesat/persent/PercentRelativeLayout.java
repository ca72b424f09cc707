package com.talviren.marinesat.persent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talviren.marinesat.R;

/**
 * A RelativeLayout whose children may give their width and height as a share of this layout's
 * size, with app:layout_widthPercent and app:layout_heightPercent (e.g. "50%"). A child without
 * them keeps its layout_width and layout_height.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are taken from the specs this layout is given, before RelativeLayout measures
        // the children.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                if (params.widthPercent >= 0) {
                    params.width = Math.round(width * params.widthPercent);
                }
                if (params.heightPercent >= 0) {
                    params.height = Math.round(height * params.heightPercent);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        /**
         * Shares of the parent's size, e.g. 0.5 for "50%"; -1 when not given.
         */
        private float widthPercent;
        private float heightPercent;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentRelativeLayout_Layout);
            widthPercent = array.getFraction(R.styleable.PercentRelativeLayout_Layout_layout_widthPercent, 1, 1, -1f);
            heightPercent = array.getFraction(R.styleable.PercentRelativeLayout_Layout_layout_heightPercent, 1, 1, -1f);
            array.recycle();
        }
    }
}
