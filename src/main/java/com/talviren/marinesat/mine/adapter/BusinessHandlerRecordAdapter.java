/*
 * Shows business-handling records from the items list inherited from BaseMineAdapter. Each row
 * gives the business type, its time, and a handler label. The row layout is the same one
 * ChangeGiftRecordAdapter uses, and operatorDisplayName reduces the operator ID to one of two
 * labels.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.UserBusinessDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName:BusinessHandlerRecordAdapter
 * Description: 业务办理记录列表适配器
 */

public class BusinessHandlerRecordAdapter extends BaseMineAdapter<UserBusinessDto> {
    private LayoutInflater inflater;

    public BusinessHandlerRecordAdapter(Context context) {
        // context is an inherited field. It is set here because operatorDisplayName reads it for
        // every row.
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserBusinessDto userBusinessDto = items.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_payment_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For a null record, the recycled row keeps its earlier text.
        if (userBusinessDto != null) {
            // The business type goes into the view named paymentMoney because this reused payment
            // layout puts it there.
            viewHolder.paymentMoney.setText(userBusinessDto.getBusinessType());
            viewHolder.paymentTime.setText(userBusinessDto.getBusinessTime());
            String opId = userBusinessDto.getOperatorName();
            viewHolder.paymentPerson.setText(operatorDisplayName(opId));
        }
        return convertView;
    }

    /**
     * Only the exact IDs "8888" and "9999" get the user label. Any other value, including null,
     * gets the manager label, because equals is called on the literal.
     */
    private String operatorDisplayName(String opId) {
        if ("8888".equals(opId) || "9999".equals(opId)) {
            return context.getString(R.string.user);
        }
        return context.getString(R.string.manager_people);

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
