package com.brisaren.isport.uppic.util;

import android.content.Context;
import android.widget.ImageView;

import com.brisaren.isport.util.LoadImageUtil;

/**
 * Thumbnails for the picture picker grids.
 */
public class BitmapUtil {

    /**
     * Shows the picture at uri ("file://" + path, or a plain path) in the view; the loader scales
     * it to the view's size and scale type, so big photos do not fill memory.
     */
    public static void setImageViewByImagLoading(Context context, String uri, ImageView imageView) {
        LoadImageUtil.getInstance().load(context, uri, imageView);
    }
}
