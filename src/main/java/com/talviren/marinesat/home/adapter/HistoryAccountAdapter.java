/*
 * Binds a list of account strings to item_history_account rows, one TextView per row. Inflated
 * rows are recycled through a ViewHolder kept in the view tag and filled by xUtils injection.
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
 * 历史账户列表适配器
 */
public class HistoryAccountAdapter extends BaseAdapter {

    private Context context;
    private List<String> accountList;
    private LayoutInflater inflater;

    public HistoryAccountAdapter(Context context, List<String> accountList) {
        this.context = context;
        this.accountList = accountList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 rows, so the list never calls getItem or
        // getView against a null list.
        return accountList == null || accountList.isEmpty() ? 0 : accountList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check here; callers depend on getCount keeping positions in range.
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_account, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips setText, so a recycled row keeps the text it showed last.
        if (accountList.get(position) != null) {
            viewHolder.historyAccountText.setText(accountList.get(position));
        }
        return convertView;
    }

    public class ViewHolder {

        @ViewInject(R.id.history_account_text)
        TextView historyAccountText;

        public ViewHolder(View view) {
            x.view().inject(this, view);
        }
    }
}
