/*
 * Shows the fixed list of password security questions from a string array resource and marks at
 * most one row as selected. The question array is read once in the constructor. getView and
 * getCount index into it, and setSelectedPosition changes which row gets the selected state.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talviren.marinesat.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PasswordQuestionChooseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private int selectedPosition = -1;
    /**
     * Loaded once from R.array.question_list; rows are indexed straight into this array.
     */
    private String[] questions;

    public PasswordQuestionChooseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        questions = context.getResources().getStringArray(R.array.question_list);
    }

    @Override
    public int getCount() {
        // A null or empty array reports zero rows, so getView is never asked for a question.
        return (questions == null || questions.length <= 0) ?  0 :questions.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is given back, so callers must use the position to index the question
        // array.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PassHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quest_choose, parent, false);
            holder = new PassHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PassHolder) convertView.getTag();
        }
        holder.questionText.setText(questions[position]);
        // Only the one row equal to selectedPosition is marked; the initial -1 marks none.
        if (selectedPosition == position) {
            holder.questionText.setSelected(true);
        } else {
            holder.questionText.setSelected(false);
        }
        return convertView;
    }

    /**
     * Stores the index and redraws every row so that only the new row shows as selected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * xUtils injects the question TextView from the row view by its id.
     */
    public class PassHolder {
        @ViewInject(R.id.password_quest_chose)
        TextView questionText;

        public PassHolder(View v) {
            x.view().inject(this, v);
        }
    }
}
