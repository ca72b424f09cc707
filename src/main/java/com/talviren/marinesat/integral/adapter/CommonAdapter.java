/*
 * setData replaces the rows and append extends them; both copy the given elements into the
 * adapter's list and then tell the list view to redraw. Counting and item lookup read that list,
 * and a row's id is simply its position.
 */
package com.talviren.marinesat.integral.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base for the points screens: keeps the rows' data in a list of its own;
 * subclasses supply the row views.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

  protected Context context;

  /**
   * Final, so the same list object lives as long as the adapter; only its contents change.
   */
  protected final List<T> data = new ArrayList<>();

  public CommonAdapter(Context context) {
    this.context = context;
  }

  /**
   * Replaces the rows with the given list.
   */
  public void setData(List<T> data) {
    this.data.clear();
    // A null argument makes addAll throw, and because clear has already run the adapter is left
    // empty.
    this.data.addAll(data);
    notifyDataSetChanged();
  }

  /**
   * Adds the given list after the rows already there.
   */
  public void append(List<T> data) {
    this.data.addAll(data);
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return data.size();
  }

  @Override public T getItem(int position) {
    return data.get(position);
  }

  @Override public long getItemId(int position) {
    // Ids are positions, so a row's id changes when rows before it are added or removed.
    return position;
  }
}
