/*
 * Shows usage grouped by month. Each row shows a month label, a placeholder when the month has no
 * bills, and a nested ListView. The nested list is backed by a new DetailItemListAdapter holding
 * that month's UserBillDto list. The label leaves out the year when it matches the device's
 * current year.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.httplib.dto.JudgeUseDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;
import com.talviren.marinesat.core.utils.DateStampUtils;

import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName:DetailListAdapter
 * Description: 最近使用详单网络数据的ListView适配器
 */

public class DetailListAdapter extends BaseMineAdapter<JudgeUseDto> {

    private LayoutInflater inflater;
    /**
     * Holds only the inner adapter created most recently; each row's ListView keeps its own.
     */
    private DetailItemListAdapter itemAdapter;

    public DetailListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JudgeUseDto judgeUseDto = items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_detail_net_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Log.e("ContentValues", "getView: "+judgeUseDto.getMonth() );
        // The current year comes from the device clock, formatted as "yyyy", and is compared as a
        // string with getYear.
        String nowYear = DateStampUtils.formatUnixTime(new Date().getTime(), "yyyy");
        // The month must parse as a decimal from 1 up to the length of month_choose. For example,
        // "3" selects element 2. A non-numeric month throws NumberFormatException, and one out of
        // range throws an index exception. Other years get the year and a hyphen as a prefix.
        if(nowYear.equals(judgeUseDto.getYear())){
            viewHolder.detailListTime.setText(context.getResources().getStringArray(R.array.month_choose)[Integer.parseInt(judgeUseDto.getMonth()) - 1]);
        } else {
            viewHolder.detailListTime.setText(judgeUseDto.getYear()+"-"+context.getResources().getStringArray(R.array.month_choose)[Integer.parseInt(judgeUseDto.getMonth()) - 1]);
        }

        // A null or empty bill list shows the placeholder, but the nested adapter below is still
        // attached.
        if(judgeUseDto.getUserBillDtoList() == null || judgeUseDto.getUserBillDtoList().isEmpty()) {
            viewHolder.noDetailShow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noDetailShow.setVisibility(View.GONE);
        }

        // A new inner adapter is built on every bind. A recycled row therefore never shows bills
        // from the month it displayed before.
        itemAdapter = new DetailItemListAdapter(context);
        itemAdapter.setItems(judgeUseDto.getUserBillDtoList());
        viewHolder.detailItemList.setAdapter(itemAdapter);

        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.no_detail_show)
        TextView noDetailShow;
        @ViewInject(R.id.detail_list_time)
        TextView detailListTime;
        @ViewInject(R.id.detail_item_list)
        ListView detailItemList;

        public ViewHolder(View convertView) {
            x.view().inject(this, convertView);
        }
    }
}
