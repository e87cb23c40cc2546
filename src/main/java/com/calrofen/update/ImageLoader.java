package com.calrofen.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.jfxt.customer.R;

/**
 * Holds one d_2 obtained in the constructor. Every display variant below builds its options and
 * ends in displayWithOptions.
 */
public class ImageLoader {
    public static final String PREF_NAME = "share_prefer_image_config";
    public static final String KEY_DELAY_LOAD = "share_prefer_delay_load_image_key";
    // 是否延迟加载图片
    public static boolean delayLoadImages = false;
    private static ImageLoader instance = new ImageLoader();
    private Context context;
    /**
     * 通过单例模式使用该对象
     */
    private d_2 imageLoader = null;
    private final c_2 displayOptions = new c_2.a_2()
            .c(R.drawable.icon_image_default_little)
            .d(R.drawable.icon_image_default_little)
            .a(false)
            .b(true)
            .d(true)
            // 设置图片缩放方式
            .a(com.b.a.b.a.d.IN_SAMPLE_POWER_OF_2)
            .a(Bitmap.Config.RGB_565)
            .d();

    public ImageLoader() {
        /** 通过单例模式使用该对象 */
        if (imageLoader == null) {
            imageLoader = d_2.a();
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * delayLoadImages stays false until this runs, and also when the key is absent. The flag is
     * static, so the last init sets it for every instance.
     */
    public void init(Context context) {
        this.context = context;
        delayLoadImages = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(
                KEY_DELAY_LOAD, false);
    }

    public d_2 getImageLoader() {
        return imageLoader;
    }

    public void clearCache() {
        imageLoader.h();
    }

    public void display(String uri, ImageView imageView) {
        displayWithListeners(uri, imageView, null, null);
    }

    public void displayWithListener(String uri, ImageView imageView, com.b.a.b.f.a_2 listener) {
        displayWithListeners(uri, imageView, listener, null);
    }

    /**
     * Each variant builds a fresh options object. displayOptions is final and only read, so
     * per-call settings never leak into other calls.
     */
    public void displayWithDefault(String uri, ImageView imageView, int defaultResId) {
        c_2 defaultOptions = new c_2.a_2()
                .a(displayOptions)
                .a(true)
                .b(defaultResId)
                .d(defaultResId)
                .c(defaultResId)
                .d();
        displayWithOptions(uri, imageView, null, null, defaultOptions);
    }

    public void displayWithDelay(String uri, ImageView imageView, int loadingImage, boolean cache) {
        c_2 defaultOptions = new c_2.a_2()
                .a(displayOptions)
                .a(cache)
                .b(loadingImage)
                .d(loadingImage)
                .c(loadingImage)
                .d();
        displayWithOptions(uri, imageView, null, null, defaultOptions);
    }

    public void displayWithoutCache(String uri, ImageView imageView, int defaultResId) {
        // Unlike the other variants, displayOptions is not passed to this builder, so every
        // setting it needs is listed here.
        c_2 defaultOptions = new c_2.a_2()
                .c(defaultResId)
                .d(defaultResId)
                .b(defaultResId)
                .a(false)
                .b(false)
                .d(false)
                .a(com.b.a.b.a.d.IN_SAMPLE_POWER_OF_2)
                .a(Bitmap.Config.RGB_565)
                .d();
        displayWithOptions(uri, imageView, null, null, defaultOptions);
    }

    public void displayWithProgress(String uri, ImageView imageView, com.b.a.b.f.b_2 progressListener) {
        displayWithListeners(uri, imageView, null, progressListener);
    }

    /**
     * Shared path for display, displayWithListener and displayWithProgress, which pass null for
     * the listener they do not use.
     */
    public void displayWithListeners(String uri, ImageView imageView, com.b.a.b.f.a_2 listener,
                                     com.b.a.b.f.b_2 progressListener) {
        c_2 options = new c_2.a_2()
                .a(displayOptions)
                .d();
        displayWithOptions(uri, imageView, listener, progressListener, options);
    }

    /**
     * Single call into d_2 that every display variant reaches.
     */
    public void displayWithOptions(String uri, ImageView imageView, com.b.a.b.f.a_2 listener,
                                   com.b.a.b.f.b_2 progressListener, c_2 options) {
        imageLoader.a(uri, imageView, options, listener, progressListener);
    }

}
