/*
 * Shows exchange and gift records from the inherited items list, using the same payment-detail row
 * layout. The record's id selects the description format, and the operator ID selects a source
 * label through changeOperatorLabel. Each row also shows the record's creation time.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.UserTradeDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName:ChangeGiftRecordAdapter
 * Description: 兑换赠送对应的ListView适配器
 */

public class ChangeGiftRecordAdapter extends BaseMineAdapter<UserTradeDto> {

    private LayoutInflater inflater;

    public ChangeGiftRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTradeDto userTradeDto = items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (userTradeDto != null) {
            // An id of 0 uses the gift format, which takes only the value. Any other id uses the
            // package format with both money and value; for example, id 5 fills both placeholders
            // of change_package_text.
            if (userTradeDto.getId() == 0) {
                viewHolder.paymentMoney.setText(context.getString(R.string.gift_text, userTradeDto.getValue()));
            } else {
                viewHolder.paymentMoney.setText(context.getString(R.string.change_package_text, userTradeDto.getMoney(), userTradeDto.getValue()));
            }
            viewHolder.paymentTime.setText(userTradeDto.getCreateTime());
            // A null op_id shows empty text and never reaches changeOperatorLabel, whose String
            // switch would throw on null.
            viewHolder.paymentPerson.setText(userTradeDto.getOp_id() != null ? changeOperatorLabel(userTradeDto.getOp_id()) : "");
        }
        return convertView;
    }

    /**
     * "9999" and "8888" map to change_self. Every other non-null ID maps to gift_system.
     */
    private String changeOperatorLabel(String opId) {
        switch (opId) {
            case "9999":
            case "8888":
                return context.getString(R.string.change_self);
            default:
                return context.getString(R.string.gift_system);
        }
    }

    public class ViewHolder {
        @ViewInject(R.id.payment_money)
        TextView paymentMoney;
        @ViewInject(R.id.payment_time)
        TextView paymentTime;
        @ViewInject(R.id.payment_person)
        TextView paymentPerson;

        public ViewHolder(View convertView) {
            x.view().inject(this, convertView);
        }
    }
}
