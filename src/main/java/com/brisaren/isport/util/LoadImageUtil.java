package com.brisaren.isport.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载工具类 (Glide 3): plain, circular and rounded-corner images from a URL or path.
 */
public class LoadImageUtil {

    private static volatile LoadImageUtil instance;

    private LoadImageUtil() {
    }

    public static LoadImageUtil getInstance() {
        if (instance == null) {
            synchronized (LoadImageUtil.class) {
                if (instance == null) {
                    instance = new LoadImageUtil();
                }
            }
        }
        return instance;
    }

    /** Receives the loaded bitmap, or null when the image could not be loaded. */
    public interface LoadListener {
        void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation);
    }

    public void load(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /** placeholderRes is shown while loading and when the load fails (or url is null). */
    public void load(Context context, String url, ImageView imageView, int placeholderRes) {
        if (canLoad(context)) {
            Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
        }
    }

    /** The image cropped to a circle (avatars, circle logos). */
    public void loadRound(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).bitmapTransform(new CircleTransform(context)).into(imageView);
        }
    }

    public void loadRound(Context context, String url, ImageView imageView, int placeholderRes) {
        if (canLoad(context)) {
            Glide.with(context).load(url).bitmapTransform(new CircleTransform(context))
                    .placeholder(placeholderRes).error(placeholderRes).into(imageView);
        }
    }

    /** The image centre-cropped to the view, inset by margin px, with corners of radius px. */
    public void loadRoundedRectangle(Context context, String url, ImageView imageView, int radius, int margin) {
        if (canLoad(context)) {
            Glide.with(context).load(url).bitmapTransform(new RoundedTransform(context, radius, margin))
                    .into(imageView);
        }
    }

    /** Loads the image as a bitmap for the listener, which gets null when loading fails. */
    public void loadWithListener(Context context, String url, final LoadListener listener) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onResourceReady(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onResourceReady(null, null);
            }
        });
    }

    /** The image at its own size, not scaled to the view (zoomable picture viewer). */
    public void loadWrapContent(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .dontTransform().into(imageView);
        }
    }

    /** Glide can't load for a missing context or a finished activity (e.g. late callbacks). */
    private static boolean canLoad(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** Centre-crops to a square and keeps the inscribed circle. */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap square = TransformationUtils.centerCrop(null, toTransform, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "LoadImageUtil.CircleTransform";
        }
    }

    /** Centre-crops to the target size and rounds the corners inside a margin. */
    private static class RoundedTransform extends BitmapTransformation {
        private final int radius;
        private final int margin;

        RoundedTransform(Context context, int radius, int margin) {
            super(context);
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap cropped = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
            int w = cropped.getWidth();
            int h = cropped.getHeight();
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(margin, margin, w - margin, h - margin), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "LoadImageUtil.RoundedTransform(" + radius + "," + margin + ")";
        }
    }
}
