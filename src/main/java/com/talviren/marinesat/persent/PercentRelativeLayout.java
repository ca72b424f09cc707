/*
 * Passes only the inflation constructor through to RelativeLayout and overrides nothing, so it is
 * built from layout XML through the one constructor that takes attributes.
 */
package com.talviren.marinesat.persent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The title bar container of the network tab. No layout gives its children percent sizes, so it
 * lays them out as a RelativeLayout does.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
