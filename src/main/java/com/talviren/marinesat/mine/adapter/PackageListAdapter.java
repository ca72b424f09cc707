/*
 * Lists purchasable traffic packages with their rent, included traffic and extra-traffic price.
 * Two positions drive the marks: the chosen position marks the package already in effect, and the
 * select position shows the choose button on a tapped row. Only a different row can become
 * selected, and a chosen row never shows the choose button.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talviren.httplib.dto.PackageDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PackageListAdapter extends BaseMineAdapter<PackageDto> {
    private LayoutInflater inflater;
    /**
     * Tapped row index; -1 means no row is tapped.
     */
    private int selectPosition = -1;
    /**
     * Index of the package already chosen; -1 means none.
     */
    private int chosenPosition = -1;

    public PackageListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Tapping the chosen row changes nothing and skips the refresh; any other position becomes
     * selected and redraws the list.
     */
    public void setSelectPosition(int position) {
        if (position != chosenPosition) {
            selectPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Does not refresh the list, so the new mark shows only after the next redraw, for example one
     * caused by setSelectPosition.
     */
    public void setChosenPosition(int position){
        chosenPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageDto data = items.get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_order_package, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.packageName.setText(data.getTitle());
        holder.monthlyRentNum.setText(data.getBaseMoney() + "元");
        holder.trafficNum.setText(data.getFlowStart() + "MB");
        // A null flow rate hides the extra-traffic block with INVISIBLE, which keeps its space so
        // rows stay aligned.
        if (null == data.getFlowRate()) {
            holder.extraContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.extraContainer.setVisibility(View.VISIBLE);
            // The exact value "999999" shows a fixed text instead of a per-MB price; any other
            // value is shown as "<rate>元/MB", e.g. "0.5" gives "0.5元/MB".
            if (data.getFlowRate().equals("999999")) {
                holder.extraTrafficNum.setText("无");
            } else {
                holder.extraTrafficNum.setText(data.getFlowRate() + "元/MB");
            }
        }

        // The choose button shows only on the tapped row, and never when that row is also the
        // chosen one.
        if (position == selectPosition && position !=chosenPosition) {
            holder.chooseThisPackage.setVisibility(View.VISIBLE);
        } else {
            holder.chooseThisPackage.setVisibility(View.INVISIBLE);
        }

        // The chosen marker is looked up by id on every bind rather than kept in the holder.
        if (position == chosenPosition){
            convertView.findViewById(R.id.chose_package).setVisibility(View.VISIBLE);
        }else{
            convertView.findViewById(R.id.chose_package).setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    public class ViewHolder {
        @ViewInject(R.id.package_name)
        TextView packageName;
        @ViewInject(R.id.monthly_rent_num)
        TextView monthlyRentNum;
        @ViewInject(R.id.traffic_num)
        TextView trafficNum;
        @ViewInject(R.id.extra_traffic_num)
        TextView extraTrafficNum;
        @ViewInject(R.id.choose_this_package)
        TextView chooseThisPackage;
        @ViewInject(R.id.extra_container)
        LinearLayout extraContainer;

        public ViewHolder(View view) {
            x.view().inject(this, view);
        }
    }
}
