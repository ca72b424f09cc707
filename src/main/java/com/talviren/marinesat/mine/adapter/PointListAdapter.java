/*
 * Lists point rules as numbered rows, each showing a 1-based index and the rule's name. Row views
 * are reused through a private ViewHolder held in the view tag.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.httplib.dto.UserpointRuleDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Row adapter for UserpointRuleDto items from the base class list.
 */
public class PointListAdapter extends BaseMineAdapter<UserpointRuleDto> {
    private LayoutInflater inflater = null;

    public PointListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserpointRuleDto data = items.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rule_point, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row's number and text unchanged.
        if (null != data) {
            // Numbering is 1-based, so the first row shows "1".
            holder.ruleNum.setText("" + (position + 1));
            holder.ruleText.setText(data.getName());
        }
        return convertView;
    }

    /**
     * Private holder; xUtils injects its two TextViews by their ids.
     */
    private class ViewHolder {
        @ViewInject(R.id.rule_point_num)
        TextView ruleNum;
        @ViewInject(R.id.rule_point_text)
        TextView ruleText;

        public ViewHolder(View v) {
            x.view().inject(this, v);
        }
    }

}
