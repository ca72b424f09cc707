/*
 * Shows one row per bill entry, with start date, end date, data used in MB, and call time in
 * minutes. Items come from the inherited list of BaseMineAdapter. DetailListAdapter nests this
 * adapter inside each of its monthly rows.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.UserBillDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName:DetailItemListAdapter
 * Description: 具体流量或者通话时间对应的ListView适配器
 */

public class DetailItemListAdapter extends BaseMineAdapter<UserBillDto> {
    private LayoutInflater inflater;

    /**
     * The inherited context is set here because getView reads the minutes string from it on every
     * bind.
     */
    public DetailItemListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserBillDto userBillDto = items.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_detail_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Unlike the sibling adapters, there is no null check here, so each item in the list must
        // be non-null.
        viewHolder.startTime.setText(userBillDto.getStartDate());
        viewHolder.endTime.setText(userBillDto.getEndDate());
        // "MB" is appended to the flow value, so 120 shows as "120MB"; the time gets the localized
        // minutes string appended.
        viewHolder.useFlow.setText(userBillDto.getFlow() + "MB");
        viewHolder.useTime.setText(userBillDto.getTime() + context.getString(R.string.minutes));
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.start_time)
        TextView startTime;
        @ViewInject(R.id.end_time)
        TextView endTime;
        @ViewInject(R.id.use_flow)
        TextView useFlow;
        @ViewInject(R.id.use_time)
        TextView useTime;

        public ViewHolder(View convertView) {
            x.view().inject(this, convertView);
        }
    }
}
