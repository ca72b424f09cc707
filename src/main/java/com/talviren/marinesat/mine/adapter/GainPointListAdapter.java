/*
 * Lists earned-point entries, each row showing the entry's name and its point value with a leading
 * plus sign. Recycled rows are reused through a ViewHolder stored in the view tag.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.UserPointEarnDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Row adapter for UserPointEarnDto items read from the base class list.
 */
public class GainPointListAdapter extends BaseMineAdapter<UserPointEarnDto> {
    private LayoutInflater inflater;
    private int defaultIndex = -1;

    public GainPointListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserPointEarnDto data = items.get(position);
        ViewHolder holder = null;
        // A new row is inflated from item_task_list only when no recycled view is offered.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_task_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.taskName.setText(data.getName());
        // The point is shown with a plus prefix, e.g. 5 shows "+5".
        holder.taskPoint.setText("+" + data.getPoint());

        return convertView;
    }

    /**
     * xUtils injects the two TextViews by id from the row view passed in.
     */
    public class ViewHolder {
        @ViewInject(R.id.task_name)
        TextView taskName;
        @ViewInject(R.id.task_point)
        TextView taskPoint;

        public ViewHolder(View v) {
            x.view().inject(this, v);
        }
    }
}
