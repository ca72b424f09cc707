/*
 * Generic BaseAdapter base that keeps items in its own list and calls notifyDataSetChanged after
 * every change, so attached views redraw.
 */
package com.talviren.marinesat.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talviren.httplib.base.BaseDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseMineAdapter<T extends BaseDto> extends BaseAdapter {

    protected final List<T> items = new ArrayList<>();
    protected Context context;

    @Override
    public int getCount() {
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds check, so a position outside 0 to getCount() - 1 throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The given elements are copied into the internal list, so later changes to the caller's
     * collection are not seen; a null collection throws from addAll.
     */
    public void setItems(Collection<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
