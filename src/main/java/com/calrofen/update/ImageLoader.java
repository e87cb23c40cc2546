/*
 * Wraps the shared Universal Image Loader instance behind its own singleton, together with base
 * display options. These options use a default placeholder for empty or failed URIs, cache in
 * memory and on disk, downsample by powers of two and decode to RGB_565. Each display method
 * either copies the base options with its own placeholders or, in the no-cache variant, builds a
 * fresh set, and then passes them on for the actual displayImage call. init stores a context and
 * reads the delay-load setting from private shared preferences.
 */
package com.calrofen.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.jfxt.customer.R;

/**
 * Holds one UIL ImageLoader obtained in the constructor. Every display variant below builds its
 * options and ends in displayWithOptions.
 */
public class ImageLoader {
    /**
     * Preference file and key that init reads the delay-load setting from.
     */
    public static final String PREF_NAME = "share_prefer_image_config";
    public static final String KEY_DELAY_LOAD = "share_prefer_delay_load_image_key";
    // 是否延迟加载图片
    public static boolean delayLoadImages = false;
    /**
     * Created eagerly. The public constructor still allows more instances, and each of them gets
     * the library's shared loader.
     */
    private static ImageLoader instance = new ImageLoader();
    private Context context;
    /**
     * 通过单例模式使用该对象
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
    /**
     * Base options cloned by every variant except displayWithoutCache. Because
     * resetViewBeforeLoading is false, a recycled view keeps showing its previous image until the
     * new one arrives.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_image_default_little)
            .showImageOnFail(R.drawable.icon_image_default_little)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            // 设置图片缩放方式
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Gets the library's shared loader, so the display methods need no further setup in this
     * class.
     */
    public ImageLoader() {
        /** 通过单例模式使用该对象 */
        if (imageLoader == null) {
            imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * delayLoadImages keeps its false default until this runs. A missing key also yields false.
     */
    public void init(Context context) {
        this.context = context;
        delayLoadImages = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(
                KEY_DELAY_LOAD, false);
    }

    public com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Only the disk cache is cleared; bitmaps already held in the memory cache stay.
     */
    public void clearCache() {
        imageLoader.clearDiskCache();
    }

    public void display(String uri, ImageView imageView) {
        displayWithListeners(uri, imageView, null, null);
    }

    public void displayWithListener(String uri, ImageView imageView, ImageLoadingListener listener) {
        displayWithListeners(uri, imageView, listener, null);
    }

    /**
     * Uses one resource for loading, failure and empty URI. It clears the view before loading, so
     * a recycled view does not show a stale image.
     */
    public void displayWithDefault(String uri, ImageView imageView, int defaultResId) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cloneFrom(displayOptions)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(defaultResId)
                .showImageOnFail(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .build();
        displayWithOptions(uri, imageView, null, null, defaultOptions);
    }

    /**
     * Works like displayWithDefault except that cache only sets resetViewBeforeLoading. Memory and
     * disk caching stay on from the base options whatever value is passed.
     */
    public void displayWithDelay(String uri, ImageView imageView, int loadingImage, boolean cache) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cloneFrom(displayOptions)
                .resetViewBeforeLoading(cache)
                .showImageOnLoading(loadingImage)
                .showImageOnFail(loadingImage)
                .showImageForEmptyUri(loadingImage)
                .build();
        displayWithOptions(uri, imageView, null, null, defaultOptions);
    }

    /**
     * Built from scratch instead of cloned, so nothing is cached in memory or on disk and every
     * call loads the image again. Scaling and bitmap format match the base options.
     */
    public void displayWithoutCache(String uri, ImageView imageView, int defaultResId) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .showImageOnLoading(defaultResId)
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        displayWithOptions(uri, imageView, null, null, defaultOptions);
    }

    public void displayWithProgress(String uri, ImageView imageView, ImageLoadingProgressListener progressListener) {
        displayWithListeners(uri, imageView, null, progressListener);
    }

    /**
     * Clones the base options unchanged. Either listener may be null, as display,
     * displayWithListener and displayWithProgress pass.
     */
    public void displayWithListeners(String uri, ImageView imageView, ImageLoadingListener listener,
                                     ImageLoadingProgressListener progressListener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(displayOptions)
                .build();
        displayWithOptions(uri, imageView, listener, progressListener, options);
    }

    /**
     * Single call into the UIL ImageLoader that every display variant reaches.
     */
    public void displayWithOptions(String uri, ImageView imageView, ImageLoadingListener listener,
                                   ImageLoadingProgressListener progressListener, DisplayImageOptions options) {
        // Both listeners are passed through as given, including null, and options decide the
        // placeholders and caching.
        imageLoader.displayImage(uri, imageView, options, listener, progressListener);
    }

}
