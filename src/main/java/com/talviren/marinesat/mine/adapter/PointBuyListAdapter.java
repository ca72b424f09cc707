/*
 * Adds nothing to UserPkgTypeAdapter: every row view and every data call is the parent's, kept
 * under a name in the mine package.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;

import com.talviren.marinesat.integral.adapter.UserPkgTypeAdapter;

/**
 * The VIP club's list of what points buy: the exchange packages, in the rows of the points
 * exchange screen.
 */
public class PointBuyListAdapter extends UserPkgTypeAdapter {

    public PointBuyListAdapter(Context context) {
        super(context);
    }
}
