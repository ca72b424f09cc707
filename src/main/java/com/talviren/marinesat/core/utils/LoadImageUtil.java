/*
 * Binds the image at url into the ImageView through xUtils, using the given options when they are
 * not null and the library defaults otherwise.
 */
package com.talviren.marinesat.core.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LoadImageUtil {
    public static void loadImage(String url, ImageView iv, ImageOptions imageOptions) {
        if (imageOptions != null) {
            x.image().bind(iv, url, imageOptions);
        } else {
            x.image().bind(iv, url);
        }
    }
}
