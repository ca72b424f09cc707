/*
 * Grid adapter for the home page's web-service entries. Each cell shows either a bundled icon and
 * label, for items whose id is -1, or the item's remote image and name loaded by xUtils. The
 * labels come from a string array chosen by ChannelUtils and read once in the constructor, and
 * cell views are recycled through a holder kept in the view tag.
 */
package com.talviren.marinesat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.httplib.dto.WebServiceDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;
import com.talviren.marinesat.base.ChannelUtils;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeGridAdapter extends BaseMineAdapter<WebServiceDto> {
    /**
     * Placeholder icons are picked by position modulo length, so position 5 gets index 1.
     */
    private int[] defaultImages = new int[]{
            R.drawable.home_def_cover,
            R.drawable.home_def_news,
            R.drawable.home_def_game,
            R.drawable.home_def_treatment,
    };

    private final String[] defaultNames;
    private LayoutInflater inflater;
    private ImageOptions imageOptions = null;

    public HomeGridAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // This array's length need not match the four icons, and each wraps on its own: with three
        // names, position 3 shows icon index 3 but name index 0.
        defaultNames = this.context.getResources().getStringArray(ChannelUtils.getHomeGridTextArray());
        initImageOptions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeGridHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_net_grid, parent, false);
            holder = new HomeGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeGridHolder) convertView.getTag();
        }

        // items and context come from BaseMineAdapter. A null entry leaves the recycled view
        // showing whatever it held before.
        WebServiceDto dto = this.items.get(position);
        if (dto != null) {
            // An id of -1 marks a placeholder entry that has no remote image.
            if(dto.getId() == -1){
                holder.image.setImageResource(defaultImages[position % defaultImages.length]);
                holder.name.setText(defaultNames[position % defaultNames.length]);
            } else {
                x.image().bind(holder.image, dto.getImg(), imageOptions);
                holder.name.setText(dto.getName());
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Both fields are filled by xUtils injection from the item_net_grid layout.
     */
    private class HomeGridHolder {
        @ViewInject(R.id.item_img)
        ImageView image;

        @ViewInject(R.id.item_name)
        TextView name;

        public HomeGridHolder(View view) {
            x.view().inject(this, view);
        }
    }

    /**
     * Built once and shared by every bind, with CENTER_INSIDE scaling for both the loaded image
     * and the placeholder.
     */
    private void initImageOptions() {

        if (imageOptions == null) {
            imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    .setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    .build();

        }
    }
}
