/*
 * Sets up, at process start, the HTTP, blur, cache-directory and two image-loader singletons, then
 * builds the DeviceInfo singleton with the application context. It also holds four pieces of
 * configuration shared across screens, set and read through accessors, plus a static application
 * context and a main-thread handler usable from anywhere.
 */
package com.calrofen.customer.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.calrofen.cmn.http.HttpManager;
import com.calrofen.cmn.model.CategoryInfo;
import com.calrofen.cmn.model.CityItem;
import com.calrofen.cmn.model.CityList;
import com.calrofen.customer.graphics.BlurManager;
import com.calrofen.customer.graphics.CacheDirManager;
import com.calrofen.update.ImageLoader;

public class MyApplication extends Application {

	public static final String PREFERENCE_NAME = "PREFERNCE_COMMON_CONFIG";
	public static final String MAIN_PAGE_STYLE_KEY = "CONFIG_MAIN_PAGE_STYLE";

	private CityItem mainConfig = null;
	private CityItem secondConfig = null;
	private CategoryInfo thirdConfig = null;
	private CityList fourthConfig = null;

	public MyApplication() {
		new InitTask(this);
	}

	@Override
	public void onCreate() {
		// Assigned before super.onCreate, so the static context is set before any other start-up
		// step below runs.
		appContext = getApplicationContext();
		super.onCreate();
		HttpManager.getInstance();
		BlurManager.getInstance().setContext(getApplicationContext());
		CacheDirManager.getInstance().setContext(getApplicationContext());
		// Configures the UIL image loader; the next line separately initialises the project's own
		// ImageLoader.
		initImageLoader(getApplicationContext());
		ImageLoader.getInstance().init(getApplicationContext());
		// Runs last and creates DeviceInfo with the application context, so that long-lived
		// singleton holds no activity context.
		DeviceInfo.getInstance(getApplicationContext());
	}

	public static Context appContext;
	public String baseUrl;
	public String cacheDir;

	/**
	 * Keeps one decoded size per image in memory, names disk files by hash code, and serves the
	 * most recently queued request first (LIFO).
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context))
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	/**
	 * Bound to the main looper, so runnables posted from any thread run on the UI thread.
	 */
	public static Handler mainHandler = new Handler(
			Looper.getMainLooper());

	/**
	 * A null setting yields a fresh empty object on each call, so callers get no null, but changes
	 * made to that object are not kept.
	 */
	public CityItem getMainConfig() {
		return mainConfig == null ? new CityItem() : mainConfig;
	}

	public void setMainConfig(CityItem mMainConfig) {
		this.mainConfig = mMainConfig;
	}

	public CityItem getSecondConfig() {
		return secondConfig == null ? new CityItem() : secondConfig;
	}

	public void setSecondConfig(CityItem secondConfig) {
		this.secondConfig = secondConfig;
	}


	public CategoryInfo getThirdConfig() {
		return thirdConfig == null ? new CategoryInfo() : thirdConfig;
	}

	public void setThirdConfig(CategoryInfo mThirdConfig) {
		this.thirdConfig = mThirdConfig;
	}

	/**
	 * Unlike the other getters, returns null when unset.
	 */
	public CityList getFourthConfig() {
		return fourthConfig;
	}

	public void setFourthConfig(CityList mFourthConfig) {
		this.fourthConfig = mFourthConfig;
	}


	/**
	 * Compares categories by itemId in order, so [a,b] against [b,a] is false; also false when
	 * either side is null or the sizes differ.
	 */
	public boolean isSameConfig(CategoryInfo config) {
		if(config == null || this.thirdConfig == null)return false;
		if (this.thirdConfig.categories.size() != config.categories.size()) return false;
		for (int i = 0; i < config.categories.size(); i++) {
			if (!config.categories.get(i).itemId.equals(this.thirdConfig.categories.get(i).itemId))
				return false;
		}
		return true;
	}

	/**
	 * Leaves mainConfig in place; the other three reset, so their getters return empty defaults
	 * or, for the fourth, null.
	 */
	public void clearConfigs() {
		thirdConfig = null;
		secondConfig = null;
		fourthConfig = null;
	}
}
