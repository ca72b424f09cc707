/*
 * Renders one row per monthly usage record: a month label and a TableView fed with six day-slot
 * flow values and their times. getView reuses a recycled row through the ViewHolder kept in the
 * view tag. It picks the label format by comparing the record's year with the current year. It
 * then hands the table the month's day count, then the flow list and time list built from the
 * record's data entries.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.JudgeUseDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;
import com.talviren.marinesat.core.utils.DateStampUtils;
import com.talviren.marinesat.view.TableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Row adapter for JudgeUseDto records; context and items are the fields this class fills and reads
 * from BaseMineAdapter.
 */
public class DetailTableAdapter extends BaseMineAdapter<JudgeUseDto> {
    private LayoutInflater inflater = null;

    public DetailTableAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read by position from the base class list, so position must be within that
        // list's bounds.
        JudgeUseDto data = items.get(position);
        ViewHolder holder = null;
        // Inflates and binds the holder only when there is no recycled row; a recycled row carries
        // its holder in its tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_detail_table, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The current year is compared as a string, so getYear must be the same four-digit text
        // for the short label to be chosen.
        String presentYear = DateStampUtils.formatUnixTime(new Date().getTime(), "yyyy");
        if (presentYear.equals(data.getYear())) {
            // Month text is parsed to a 1-based number and used as an index, e.g. "03" becomes 3
            // and selects entry 2 of month_choose; a month outside 1..length throws.
            holder.monthText.setText(context.getResources().getStringArray(R.array.month_choose)[Integer.parseInt(data.getMonth()) - 1]);
        } else {
            // Records from any other year get the year and a dash before the month name, e.g.
            // month "12" of year Y shows "Y-" plus entry 11.
            if ("2015".equals(data.getYear())) {
                holder.monthText.setText(data.getYear() + "-" + context.getResources().getStringArray(R.array.month_choose)[Integer.parseInt(data.getMonth()) - 1]);
            } else {
                holder.monthText.setText(data.getYear() + "-" + context.getResources().getStringArray(R.array.month_choose)[Integer.parseInt(data.getMonth()) - 1]);
            }
        }

        // Both year and month strings are parsed as integers here, so non-numeric text throws
        // NumberFormatException.
        int maxDay = getMaxDayOfMonth(data.getYear(), data.getMonth());
        holder.networkTable.setDayMax(maxDay);

        // Slot j holds the reading for one fixed day of the month; slots start at 0.0 flow and a
        // "0" hour label, so days with no entry still draw.
        List<Float> flowList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        List<String> elementList;
        // For each slot the whole entry list is scanned, and a later matching entry overwrites an
        // earlier one in the same slot.
        for (int j = 0; j < 6; j++) {
            flowList.add(0.0f);
            timeList.add("0" + context.getString(R.string.hour));
            for (int i = 0; i < data.getDataDtoList().size(); i++) {
                // The value is split on dashes and its third part is taken as the day, e.g.
                // "a-b-21" gives "21" and fills slot 3.
                elementList = Arrays.asList(data.getDataDtoList().get(i).getValue().split("-"));
                // Values with fewer than three dash parts are skipped, which leaves that slot at
                // its default.
                if (elementList.size() > 2) {
                    // Day matching is exact text, so "6" does not match "06".
                    switch (elementList.get(2)) {
                        case "06":
                            if (j == 0) {
                                flowList.set(0, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(0, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        case "11":
                            if (j == 1) {
                                flowList.set(1, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(1, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        case "16":
                            if (j == 2) {
                                flowList.set(2, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(2, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        case "21":
                            if (j == 3) {
                                flowList.set(3, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(3, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        case "26":
                            if (j == 4) {
                                flowList.set(4, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(4, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        // Days 28 to 31 all feed slot 5, so the month's last reading lands there
                        // whatever the month length; if several appear, the last one in list order
                        // wins.
                        case "28":
                            if (j == 5) {
                                flowList.set(5, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(5, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        case "29":
                            if (j == 5) {
                                flowList.set(5, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(5, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        case "30":
                            if (j == 5) {
                                flowList.set(5, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(5, data.getDataDtoList().get(i).getTime());
                            }
                            break;
                        case "31":
                            if (j == 5) {
                                flowList.set(5, roundToTwoDecimals(data.getDataDtoList().get(i).getText()));
                                timeList.set(5, data.getDataDtoList().get(i).getTime());
                            }
                            break;

                    }
                }
            }
        }
        holder.networkTable.setFlowList(flowList);
        holder.networkTable.setTimeList(timeList);

        return convertView;
    }

    /**
     * Scales by 100, rounds half up to an int, then divides back, e.g. 1.236 becomes 123.6, then
     * 124, then 1.24.
     */
    private float roundToTwoDecimals(float number) {
        return (float) Math.round(number * 100) / 100F;
    }

    /**
     * Parses both strings to integers and delegates to DateStampUtils.
     */
    private int getMaxDayOfMonth(String year, String month) {
        return DateStampUtils.getMaxDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
    }

    public class ViewHolder {
        @ViewInject(R.id.detail_table_month)
        TextView monthText;
        @ViewInject(R.id.network_table)
        TableView networkTable;

        public ViewHolder(View v) {
            x.view().inject(this, v);
        }
    }
}
