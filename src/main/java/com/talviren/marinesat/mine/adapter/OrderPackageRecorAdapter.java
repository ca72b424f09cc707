/*
 * Lists package change records, one row per BookingMealDto showing a change date, an execute date
 * and two default names. Each row view is inflated once and then reused with its ViewHolder kept
 * in the tag.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.BookingMealDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Row adapter backed by the BaseMineAdapter items list.
 */
public class OrderPackageRecorAdapter extends BaseMineAdapter<BookingMealDto> {
    private LayoutInflater inflater = null;

    public OrderPackageRecorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookingMealDto data = items.get(position);
        ViewHolder holder = null;
        // Only a missing convertView triggers inflation; otherwise the holder comes from the view
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_package_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item sets no text, so the row keeps whatever its four TextViews already held,
        // whether freshly inflated or recycled.
        if (null != data) {
            holder.changeDate.setText(data.getChangedate());
            holder.executeDate.setText(data.getExcutedate());
            holder.m1DefaultName.setText(data.getM1defaultname());
            holder.m2DefaultName.setText(data.getM2defaultname());
        }

        return convertView;
    }


    /**
     * Holds the four TextViews, which xUtils injects by their ids from the row view.
     */
    public class ViewHolder {
        @ViewInject(R.id.changedate)
        TextView changeDate;
        @ViewInject(R.id.excutedate)
        TextView executeDate;
        @ViewInject(R.id.m1defaultname)
        TextView m1DefaultName;
        @ViewInject(R.id.m2defaultname)
        TextView m2DefaultName;

        public ViewHolder(View view) {
            x.view().inject(this, view);
        }
    }
}
