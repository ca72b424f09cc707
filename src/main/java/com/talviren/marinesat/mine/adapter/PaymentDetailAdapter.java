/*
 * Lists recharge records, each row showing pay time, amount with a currency suffix, and who made
 * the payment. The payer label is chosen by getOperatorLabel from the record's operator name. Rows
 * are reused through a ViewHolder kept in the view tag.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.UserRechargeDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Row adapter for UserRechargeDto items held by BaseMineAdapter.
 */
public class PaymentDetailAdapter extends BaseMineAdapter<UserRechargeDto> {
    private LayoutInflater inflater = null;

    public PaymentDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserRechargeDto data = items.get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_payment_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.payTime.setText(data.getPayTime());
        // The amount is joined to the localized yuan string, e.g. 50 becomes "50" plus that
        // string.
        holder.payMoney.setText(data.getPayMoney() + context.getString(R.string.yuan));
        holder.payPerson.setText(getOperatorLabel(data.getOperatorName()));

        return convertView;
    }

    /**
     * Maps an operator name to one of two labels: either of two fixed codes gives the user label,
     * and any other value, null included, gives the manager label. The constant is the receiver of
     * equals, so a null key does not throw.
     */
    private String getOperatorLabel(String key) {
        if ("8888".equals(key) || "9999".equals(key)) {
            return context.getString(R.string.user);
        }
        return context.getString(R.string.manager_people);
    }

    /**
     * xUtils injects the three TextViews by id from the row view.
     */
    public class ViewHolder {
        @ViewInject(R.id.payment_time)
        TextView payTime;
        @ViewInject(R.id.payment_money)
        TextView payMoney;
        @ViewInject(R.id.payment_person)
        TextView payPerson;

        public ViewHolder(View v) {
            x.view().inject(this, v);
        }
    }
}
