/*
 * Fills item_score rows from the Score records that CommonAdapter holds. It reuses recycled rows
 * through a Holder kept in the view's tag, so findViewById runs only when a row is first inflated.
 * A zero score shows as a plain 0 with no sign.
 */
package com.talviren.marinesat.integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.marinesat.R;
import com.talviren.marinesat.integral.entity.ScoreResponse;

/**
 * Point records: what each was for, its points and its time.
 */
public class ScoreAdapter extends CommonAdapter<ScoreResponse.Score> {

  public ScoreAdapter(Context context) {
    super(context);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    // A null convertView means no recycled row is available. Every row built here gets a Holder
    // tag, and the else branch relies on that tag being present.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_score, null);
      holder = new Holder();
      holder.name = (TextView) convertView.findViewById(R.id.score_name);
      holder.num = (TextView) convertView.findViewById(R.id.score_num);
      holder.time = (TextView) convertView.findViewById(R.id.score_time);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }
    // The position comes from the list view and is below getCount, so getItem stays in range.
    ScoreResponse.Score score = getItem(position);
    holder.name.setText(score.getName());
    // Points gained show a leading plus, e.g. 5 becomes "+5"; points spent keep their minus.
    holder.num.setText(score.getScore() > 0 ? "+" + score.getScore() : String.valueOf(score.getScore()));
    holder.time.setText(score.getCreateTime());
    return convertView;
  }

  class Holder {
    TextView name, num, time;
  }
}
