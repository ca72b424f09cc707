/*
 * Shows one DateChooseView per year and gathers the months tapped across all rows into one shared
 * list, which the caller reads through getSelectedMonths. Each tap toggles the month's presence in
 * that list, so tapping a month twice leaves it unselected. Rows are recycled, and each bind sets
 * the row's year and replaces its month listener.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talviren.marinesat.R;
import com.talviren.marinesat.view.DateChooseView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName:DatePickListAdapter
 * Description: 日期选择ListView适配器
 */

public class DatePickListAdapter extends BaseAdapter {
    private List<Integer> years;
    /**
     * One list is shared by every row, and getSelectedMonths returns the list itself, so the
     * caller sees changes as they happen.
     */
    private List<String> selectedMonths;
    private Context context;
    private LayoutInflater inflater;

    public DatePickListAdapter(Context context, List<Integer> years) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.years = years;
        selectedMonths = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (years == null || years.isEmpty()) {
            return 0;
        }
        return years.size();
    }

    @Override
    public Object getItem(int position) {
        return years.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<String> getSelectedMonths() {
        return selectedMonths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_year, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled row reports through a fresh
        // listener. All listeners write into the same selectedMonths.
        viewHolder.dateItem.setYear(years.get(position));
        viewHolder.dateItem.setOnMonthClickListener(new DateChooseView.OnMonthClickListener() {
            @Override
            public void onMonthClick(DateChooseView dateChooseView, String month) {
                // Presence is checked with equals, so equal month strings from different year rows
                // share one entry. For example, tapping "x" in one row and then "x" in another
                // removes it.
                if (selectedMonths.contains(month)) {
                    selectedMonths.remove(month);
                } else {
                    selectedMonths.add(month);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.date_item)
        DateChooseView dateItem;

        public ViewHolder(View convertView) {
            x.view().inject(this, convertView);
        }
    }
}
