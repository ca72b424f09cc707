/*
 * Changes a text view's look while it is pressed, per a mode read from the filtration XML
 * attribute (default 1): mode 2 darkens the background, mode 1 changes the text alpha and mode 0
 * does both. The unpressed colours are kept in defaultColor and defaultColors. setPressed writes
 * the pressed colour through the superclass setter, leaving these saved values untouched, and
 * restores them on release. The setTextColor overrides refresh the saved colours in modes 0 and 1
 * and drop calls made during a press.
 */
package com.talviren.marinesat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talviren.marinesat.R;

/**
 * 为TextView添加pressed时更改文字颜色style
 */
public class TextFilterView extends AppCompatTextView {
    /**
     * - 0 {变暗} 和 {变色}
     * - 1 更改文本颜色
     * - 2 添加 {变暗} 效果
     *
     * @see #setFiltration(int)
     */
    private int filtration;
    /**
     * A textColor for TextView.
     *
     * @see #setDefaultColor(int)
     */
    private int defaultColor;
    /**
     * The text colours with their states, restored when a press ends.
     */
    private ColorStateList defaultColors;

    public TextFilterView(Context context) {
        this(context, null);
    }

    public TextFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Saves the colours the superclass constructor applied, before the mode attribute is read.
        setDefaultColor(this.getCurrentTextColor());
        defaultColors = getTextColors();

        // No default style attribute is passed, so a theme's defStyleAttr does not set filtration.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextFilterView);
        int filtration = a.getInt(R.styleable.TextFilterView_filtration, 1);
        setFiltration(filtration);
        a.recycle();
    }

    /**
     * 设置效果模式
     */
    public void setFiltration(int filtration) {
        this.filtration = filtration;
    }

    /**
     * 效果模式
     *
     * @return - {@code 0} 与 {@code 1} 都提供的效果
     * - {@code 1} 提供 更改文本颜色单一效果
     * - {@code 2} {变暗} 单一效果
     */
    public int getFiltration() {
        return this.filtration;
    }

    private void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public int getDefaultColor() {
        return this.defaultColor;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (isInEditMode()) return;

        int filtration = getFiltration();

        if (filtration == 0 || filtration == 2) {
            Drawable background = getBackground();
            if (background != null) {
                if (pressed) {
                    // Multiplying by light grey darkens the background while it is pressed.
                    // Mutated first, so views sharing the drawable's state are not darkened.
                    background.mutate().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                } else {
                    background.clearColorFilter();
                }
            }
        }

        if (filtration == 0 || filtration == 1) {
            if (pressed) {
                // Flips the alpha about 128: below it doubles, otherwise halves, so 255 becomes
                // 127 and 100 becomes 200; 0 stays 0. The clamp below keeps the result within
                // 0..255.
                int alpha = Color.alpha(getDefaultColor());
                if (alpha < Color.alpha(0x80FFFFFF)) {
                    alpha = alpha * 2;
                } else {
                    alpha = alpha / 2;
                }
                int maxAlpha = Color.alpha(0xFFFFFFFF);
                int minAlpha = Color.alpha(0x00000000);
                if (alpha > maxAlpha) {
                    alpha = maxAlpha;
                } else if (alpha < minAlpha) {
                    alpha = minAlpha;
                }
                // Keeps the default colour's RGB with the new alpha as one colour for all states,
                // set via super so the override does not overwrite the saved colours.
                super.setTextColor(ColorStateList.valueOf(getDefaultColor()).withAlpha(alpha).getDefaultColor());
            } else {
                // Restores the full state list saved before the press.
                super.setTextColor(defaultColors);
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        int filtration = getFiltration();
        if (filtration == 0 || filtration == 1) {
            // Dropped while pressed, so an outside call can neither replace the pressed colour nor
            // be saved as the default.
            if (isPressed()) return;
            super.setTextColor(color);
            // Refreshes both saved forms so the next release restores this colour.
            setDefaultColor(this.getCurrentTextColor());
            defaultColors = getTextColors();
        } else {
            super.setTextColor(color);
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        int filtration = getFiltration();
        if (filtration == 0 || filtration == 1) {
            if (isPressed()) return;
            super.setTextColor(colors);
            setDefaultColor(this.getCurrentTextColor());
            defaultColors = getTextColors();
        } else {
            super.setTextColor(colors);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
