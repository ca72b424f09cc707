/*
 * Lists traffic packages as grid cells, each showing a formatted money and traffic value, with one
 * cell shown as selected. setSelectedPosition stores the index and redraws the grid, and getView
 * marks only the cell at that index.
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

public class TrafficPackageGridAdapter extends BaseMineAdapter<UserTradeDto> {
    private LayoutInflater inflater;
    /**
     * Index of the selected cell; -1 means none.
     */
    private int selectedPosition = -1;

    public TrafficPackageGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the index and refreshes every cell so only the new one shows as selected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTradeDto data = items.get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_package_used, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selection is set on every bind so that a recycled cell does not keep a previous cell's
        // state.
        if (selectedPosition == position) {
            holder.trafficText.setSelected(true);
        } else {
            holder.trafficText.setSelected(false);
        }
        // Money and value fill the placeholders of the traffic_text format string, in that order.
        holder.trafficText.setText(context.getString(R.string.traffic_text, data.getMoney(), data.getValue()));
        return convertView;
    }


    /**
     * xUtils injects the single TextView from the cell view by its id.
     */
    public class ViewHolder {
        @ViewInject(R.id.traffic_text)
        TextView trafficText;

        public ViewHolder(View view) {
            x.view().inject(this, view);
        }
    }
}
