/*
 * Shows recharge amounts as text items and highlights at most one chosen position. Callers pick a
 * row through setSelectedPosition, which triggers a redraw. getView then sets each visible row's
 * selected state from that single index.
 */
package com.talviren.marinesat.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talviren.marinesat.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值界面选择金额适配器
 */
public class RechargeChooseAdapter extends BaseAdapter {

    private Context context;
    private List<String> moneyList;
    /**
     * -1 matches no position, so nothing is highlighted until a selection is made.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public RechargeChooseAdapter(Context context, List<String> moneyList) {
        this.context = context;
        this.moneyList = moneyList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getItem and getView are never asked for a row.
        return moneyList == null || moneyList.isEmpty() ? 0 : moneyList.size();
    }

    @Override
    public Object getItem(int position) {
        return moneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any index outside the list also highlights nothing. notifyDataSetChanged makes getView run
     * again for the visible rows. For example, moving from 1 to 3 rebinds row 1 as unselected and
     * row 3 as selected.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeView rechargeView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recharge_text, parent, false);
            rechargeView = new RechargeView(convertView);
            convertView.setTag(rechargeView);
        } else {
            rechargeView = (RechargeView) convertView.getTag();
        }
        rechargeView.rechargeYuan.setText(moneyList.get(position));
        // The flag is assigned true or false on every bind, so a recycled view never carries a
        // stale highlight from its earlier position.
        rechargeView.rechargeYuan.setSelected(selectedPosition == position);
        return convertView;
    }

    public class RechargeView {
        @ViewInject(R.id.recharge_yuan)
        TextView rechargeYuan;

        public RechargeView(View view) {
            x.view().inject(this, view);
        }
    }
}
