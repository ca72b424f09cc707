/*
 * Shows a user's charge records in a ListView. Each row holds a start date, an end date, an amount
 * with a yuan suffix, and a creation date. Records come in only through addCharges, which appends
 * to the list and refreshes it. Nothing removes or replaces them, so every call makes the list
 * longer.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talviren.httplib.dto.UserChargeDto;
import com.talviren.marinesat.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName:BillPaymentListAdapter
 * Description: 账单缴费对应的ListView适配器
 */

public class BillPaymentListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts empty and only grows through addCharges.
     */
    private List<UserChargeDto> billList = new ArrayList<>();

    public BillPaymentListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (billList == null || billList.isEmpty()) {
            return 0;
        }
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so an id follows the slot, not the record.
        return position;
    }

    /**
     * A null argument adds nothing, but the list is still notified and redraws. For example, three
     * calls with two records each leave six rows.
     */
    public void addCharges(List<UserChargeDto> userChargeDtos) {
        if(userChargeDtos != null) {
            this.billList.addAll(userChargeDtos);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserChargeDto userChargeDto = billList.get(position);
        ViewHolder viewHolder;
        // A row is inflated, and its ViewHolder stored as the tag, only when no recycled view is
        // passed in. A recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bill_payment, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For a null record, the recycled row keeps whatever text it showed before.
        if (userChargeDto != null) {
            viewHolder.startTime.setText(userChargeDto.getStartDate());
            viewHolder.endTime.setText(userChargeDto.getEndDate());
            // The amount is joined to the "元" suffix, so a value of 50 shows as "50元".
            viewHolder.payBillMoney.setText(userChargeDto.getUseMoney() + "元");
            viewHolder.payBillTime.setText(userChargeDto.getCreateDate());
        }
        return convertView;
    }

    public class ViewHolder {

        @ViewInject(R.id.start_time)
        TextView startTime;
        @ViewInject(R.id.end_time)
        TextView endTime;
        @ViewInject(R.id.pay_bill_money)
        TextView payBillMoney;
        @ViewInject(R.id.pay_bill_time)
        TextView payBillTime;

        /**
         * xUtils fills the annotated TextViews by finding their ids inside the row view.
         */
        public ViewHolder(View convertView) {
            x.view().inject(this, convertView);
        }
    }


}
