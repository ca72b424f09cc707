/*
 * Banner page holder for the ConvenientBanner carousel. createView builds one center-cropped
 * ImageView and the loading options, and UpdateUI later fills that same view with either a bundled
 * drawable or an image loaded from getImg. createView must run before UpdateUI, since both
 * imageView and imageOptions are set there.
 */
package com.talviren.marinesat.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.talviren.httplib.dto.BannerDto;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.core.utils.LoadImageUtil;

import org.xutils.image.ImageOptions;

public class NetWorkHolderView implements Holder<BannerDto> {
    private ImageOptions imageOptions = null;
    private ImageView imageView;
    private final int[] defaultBanners = new int[]{R.drawable.home_banner1, R.drawable.home_banner2};
    private final int[] alternateBanners = new int[]{R.drawable.home_banner3};

    @Override
    public View createView(Context context) {
        initImageOptions();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerDto data) {
        // An id of -1 selects a bundled drawable, with position taken modulo the array length. On
        // the default channel, position 3 gives 3 % 2 = 1, which is home_banner2; the other
        // channel always shows home_banner3.
        if (data.getId() == -1) {
            // banner is no network resource
            if (ChannelUtils.isDefaultChannel()) {
                imageView.setImageResource(defaultBanners[position % defaultBanners.length]);
            } else {
                imageView.setImageResource(alternateBanners[position % alternateBanners.length]);
            }
        } else {
            LoadImageUtil.loadImage(data.getImg(), imageView, imageOptions);
        }
    }

    private void initImageOptions() {
        // Built once per holder; the banner drawable is shown while loading and if the load fails.
        if (imageOptions == null) {
            imageOptions = new ImageOptions.Builder()
                    .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setFailureDrawableId(R.drawable.banner)
                    .setLoadingDrawableId(R.drawable.banner)
                    .build();
        }
    }
}
