/*
 * Lists membership privileges, each row showing a circular, center-cropped icon loaded through
 * xUtils and the privilege name. The image options are built once in the constructor and shared by
 * every row's image bind. Rows reuse a private VipHolder kept in the view tag.
 */
package com.talviren.marinesat.mine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.httplib.dto.PointOperateDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseMineAdapter;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VipPrivilegeAdapter extends BaseMineAdapter<PointOperateDto> {
    private LayoutInflater inflater;
    /**
     * Shared by all rows; it stays null until initImageOptions runs in the constructor.
     */
    private ImageOptions imageOptions = null;

    public VipPrivilegeAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Must run before any getView call, since every bind passes these options.
        initImageOptions();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointOperateDto data = items.get(position);
        VipHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vip_privilege, parent, false);
            holder = new VipHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VipHolder) convertView.getTag();
        }

        Log.e(VipPrivilegeAdapter.class.getSimpleName(), "getView: " + data.getName());
        // Loads the icon from getIcon into the row's ImageView with the shared circular crop
        // options.
        x.image().bind(holder.vipIcon, data.getIcon(), imageOptions);
        holder.vipText.setText(data.getName());
        return convertView;
    }

    /**
     * Private holder; xUtils injects the icon and text views by id.
     */
    private class VipHolder {
        @ViewInject(R.id.vip_icon)
        ImageView vipIcon;
        @ViewInject(R.id.vip_text)
        TextView vipText;

        public VipHolder(View view) {
            x.view().inject(this, view);
        }
    }

    /**
     * The null check builds the options only once: circular, cropped and center-cropped for both
     * the placeholder and the loaded image.
     */
    private void initImageOptions() {
        if (null == imageOptions) {
            imageOptions = new ImageOptions.Builder()
                    .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCrop(true)
                    .setCircular(true).build();
        }
    }


}
