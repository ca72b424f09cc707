/*
 * Binds each TaskManager.Task to a row showing its tag, its count after a plus sign, and a
 * completed or incomplete label taken from isOver(). Rows reuse the three text views cached in a
 * Holder stored as the view's tag.
 */
package com.talviren.marinesat.integral.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.marinesat.R;
import com.talviren.marinesat.integral.toos.TaskManager;

public class UserTaskAdapter extends CommonAdapter<TaskManager.Task> {


  public UserTaskAdapter(Context context) {
    super(context);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    TaskManager.Task task = getItem(position);
    Holder holder;
    if (convertView==null){
      convertView = View.inflate(context, R.layout.user_task_item, null);
      holder = new Holder();
      holder.tag = (TextView) convertView.findViewById(R.id.task_tag);
      holder.integral = (TextView) convertView.findViewById(R.id.task_integral);
      holder.isOver = (TextView) convertView.findViewById(R.id.task_isOver);
      convertView.setTag(holder);
    }else{
      holder = (Holder) convertView.getTag();
    }
    // A count of 5 shows "+5"; building a String avoids setText(int), which would treat the number
    // as a resource id.
    holder.integral.setText("+"+task.getCount());
    holder.tag.setText(task.getTag());
    // Both branches set text and colour, because a recycled row would otherwise keep the colour of
    // the task it showed before.
    if (task.isOver()){
      holder.isOver.setText(context.getString(R.string.conversion_completed));
      holder.isOver.setTextColor(Color.GRAY);
    }else{
      holder.isOver.setText(context.getString(R.string.conversion_incomplete));
      holder.isOver.setTextColor(Color.parseColor("#1BA8F8"));
    }
    return convertView;
  }

  class Holder{
    TextView integral,tag,isOver;
  }
}
