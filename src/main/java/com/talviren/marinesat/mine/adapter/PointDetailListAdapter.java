/*
 * Adds nothing to ScoreAdapter: the rows, their plus sign and their reuse all come from the
 * parent.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;

import com.talviren.marinesat.integral.adapter.ScoreAdapter;

/**
 * The point history tabs' list: point records, in the rows of the score history screen.
 */
public class PointDetailListAdapter extends ScoreAdapter {

    public PointDetailListAdapter(Context context) {
        super(context);
    }
}
