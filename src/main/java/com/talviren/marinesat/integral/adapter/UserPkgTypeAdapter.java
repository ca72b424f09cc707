/*
 * Binds each PkgType in a list to a row showing an image chosen from its number and its score
 * followed by a localized score label. Each row is inflated once, and its two child views are
 * cached in a ViewHolder stored as the row's tag, so a recycled row skips the findViewById
 * lookups.
 */
package com.talviren.marinesat.integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.marinesat.R;
import com.talviren.marinesat.integral.entity.PkgType;

public class UserPkgTypeAdapter extends CommonAdapter<PkgType> {

  public UserPkgTypeAdapter(Context context) {
    super(context);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A null convertView means no row is available to reuse, so a new one is inflated and its
    // holder attached.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.user_pkg_type_item, null);
      holder = new ViewHolder();
      holder.content = (ImageView) convertView.findViewById(R.id.content);
      holder.num = (TextView) convertView.findViewById(R.id.num);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    PkgType  pkgType     = getItem(position);
    // -1 means no matching image, so the row shows none, not the image a recycled row showed before.
    int drawable = -1;
    //保留整数
    if ((int)pkgType.getNumber()==50){
      drawable = R.drawable.m50;
    }else if ((int)pkgType.getNumber()==100){
      drawable = R.drawable.m100;
    }
    //保留小数
    else  if (pkgType.getNumber() == 0.9){
        drawable =R.drawable.z9;
    }else if (pkgType.getNumber() == 0.95){
      drawable = R.drawable.z95;
    }
    if (drawable!=-1){
      holder.content.setImageResource(drawable);
    } else {
      holder.content.setImageDrawable(null);
    }
    // Concatenation makes the score text before the localized suffix is appended.
    holder.num.setText(pkgType.getScore()+context.getString(R.string.score));
    return convertView;
  }

  class ViewHolder {
    ImageView content;
    TextView num;
  }
}
