/*
 * Works out where cached images live: an "image" folder under external storage when it is mounted,
 * or under the app's files directory otherwise. The folder is created on demand. setContext must
 * be called before the files-directory fallback is needed.
 */
package com.calrofen.customer.graphics;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 缓存目录管理类，图片缓存目录为默认存储路径下的image目录
 */
public class CacheDirManager
{
	private static CacheDirManager instance;
	private Context context;

	public static final String IMAGE_DIR_NAME = "image";

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static CacheDirManager getInstance()
	{
		if (instance == null)
		{
			synchronized (CacheDirManager.class)
			{
				if (instance == null)
				{
					instance = new CacheDirManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Appends the folder name with exactly one separator; for example, "/storage/emulated/0"
	 * becomes "/storage/emulated/0/image". If a plain file sits at that path, it is deleted before
	 * mkdirs. An empty base path returns "".
	 */
	public String getImageCachePath()
	{
		String path = getDefaultStoragePath();
		if (path != null && path.length() > 0)
		{
			if (path.endsWith("/"))
			{
				path += IMAGE_DIR_NAME;
			}
			else
			{
				path += "/" + IMAGE_DIR_NAME;
			}
			File file = new File(path);
			if (!file.exists() || !file.isDirectory())
			{
				file.delete();
				file.mkdirs();
			}
			path = file.getAbsolutePath();
		}
		return (path == null) ? "" : path;
	}


	/**
	 * 获取默认的存储路径，优先返回外部存储空间，如果无外部存储则返回App的file目录
	 */
	public String getDefaultStoragePath()
	{
		return getStoragePath(true);
	}

	/**
	 * 获取存储路径
	 *
	 * @param appFileWhenSdcardNotEnough 在true的情况下，如果没有外部存储空间，将附属App的file目录
	 */
	public String getStoragePath(boolean appFileWhenSdcardNotEnough)
	{
		File file = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			file = Environment.getExternalStorageDirectory();
		}
		// With the flag false and no mounted storage, file stays null and "" is returned.
		if (appFileWhenSdcardNotEnough && (file == null || !file.exists()))
		{
			file = context.getFilesDir();
		}
		return (file == null) ? "" : file.getAbsolutePath();
	}

	public void setContext(Context context)
	{
		this.context = context;
	}
}
