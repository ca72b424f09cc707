/*
 * Pages cycle through the same few ImageViews, so one view serves many positions. instantiateItem
 * detaches the chosen view from any earlier parent before adding it. destroyItem leaves views
 * attached, which that detach step depends on.
 */
package com.talviren.marinesat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Endless pager: with the images it is given it reports Integer.MAX_VALUE pages and maps each
 * position onto the array.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private ImageView[] images;

    public ImageViewPagerAdapter(ImageView[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        if (images != null) {
            // A null array gives no pages.
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        int index = position % images.length;

        // Java's % keeps the sign of the dividend, so a negative position is shifted into range:
        // with 3 images, position -1 gives -1 and then 2.
        if (index < 0) {
            index = index + images.length;
        }

        ImageView view = images[index];
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(view);
            }
            container.addView(view);
        }

        return view;
    }

}
