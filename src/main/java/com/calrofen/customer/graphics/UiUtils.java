/*
 * Gathers UI helpers around one application Context saved by init. It covers unit conversion from
 * cached display metrics, aspect-ratio layout params, drawable loading with file, asset and colour
 * fallbacks, state selectors, colour state lists, and typed access to one private
 * SharedPreferences file. init must run before loadDrawable and decodeDrawable, which read the
 * stored Context. It should also run before the converters that take no Context, since their
 * cached metrics otherwise keep the defaults of 160 dpi and density 1. The layout helpers keep a
 * bitmap's aspect ratio via scaleByRatio or scaleByInverseRatio and convert dp with dpToPx.
 */
package com.calrofen.customer.graphics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UiUtils
{
	private static final String TAG = UiUtils.class.getSimpleName();
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
	public static float density = 1f;
	/**
	 * 40 MiB, that is 41,943,040 bytes.
	 */
	public final static long CACHE_SIZE = (1024 * 1024) * 40;
	private static Context appContext = null;

	private final static String PREFS_NAME ="ssjjsdkinfo";
	public final static String KEY_FLOAT_MENU_IS_SHOW="key_float_menu_is_show";
	public final static String KEY_FLOAT_MENU_X="key_float_menu_x";
	public final static String KEY_FLOAT_MENU_Y="key_float_menu_y";

	/**
	 * The Context is stored even when null, while the metrics are refreshed only for a non-null
	 * one.
	 */
	public static void init(Context context)
	{
		appContext = context;
		if (context != null)
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			densityDpi = dm.densityDpi;
			density = dm.density;
		}
	}

	/**
	 * 根据屏幕的密度把pixel转换成dp
	 */
	public static float pxToDp(int px)
	{
		// Scales by 160 over the cached dpi; at 320 dpi, 100 px gives 50 dp.
		return px * (DisplayMetrics.DENSITY_DEFAULT / (float) densityDpi);
	}

	/**
	 * 根据屏幕的密度把dp转换成pixel
	 *
	 */
	public static int dpToPx(float dp)
	{
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. At density 2,
		// 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21. Negative values still truncate toward
		// zero.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 根据屏幕的密度把pixel转换成dp
	 */
	public static float pxToDp(Context context, int px)
	{
		// Reads the live display metrics rather than the values cached by init.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return px * (DisplayMetrics.DENSITY_DEFAULT / (float) dm.densityDpi);
	}

	/**
	 * 根据屏幕的密度把dp转换成pixel
	 *
	 */
	public static int dpToPx(Context context, float dp)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 根据屏幕的字体缩放密度把数值转换成pixel
	 *
	 */
	public static int dpToSp(Context context, float dp)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// scaledDensity includes the user's font scale, and the result is in pixels.
		return (int) (dp * metrics.scaledDensity + 0.5f);
	}

	/**
	 * 按比例缩放
	 * <p>
	 * 已知两边为origLong和origShort；origLong需要缩放为target
	 * <p>
	 * 返回origLong缩放到target后，origShort对应的值
	 */
	public static float scaleByRatio(int origLong, int origShort, float target)
	{
		// For example, sides 200 and 100 with target 50 give 25. An origLong of 0 gives an
		// infinite or NaN float instead of an exception.
		return (origShort / (float) origLong) * target;
	}

	/**
	 * 按比例缩放
	 * <p>
	 * 已知两边为origLong和origShort；origShort需要缩放为target
	 * <p>
	 * 返回origShort缩放到target后，origLong对应的值
	 */
	public static float scaleByInverseRatio(int origLong, int origShort, float target)
	{
		return (origLong / (float) origShort) * target;
	}

	public static float getScaledHeight(Drawable d, float width)
	{
		// The cast throws ClassCastException for any drawable that is not a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		return scaleByRatio(bitmap.getWidth(), bitmap.getHeight(), width);
	}

	public static float getScaledWidth(Drawable d, float height)
	{
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		return scaleByInverseRatio(bitmap.getWidth(), bitmap.getHeight(), height);
	}

	public static LinearLayout.LayoutParams createLinearLayoutParamsFixedHeight(Drawable d, float height)
	{
		int w = 0;
		int h = 0;
		Drawable current = d;
		// For a selector, the size comes from whichever drawable matches its current state.
		if (d instanceof StateListDrawable)
		{
			current = ((StateListDrawable) d).getCurrent();
		}
		// Any other drawable type leaves both sizes at 0. For example, a 300x150 bitmap with a
		// height of 40 dp at density 2 gives h = 80 and w = dpToPx(80) = 160.
		if (current instanceof BitmapDrawable)
		{
			Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
			h = dpToPx(height);
			w = dpToPx(scaleByInverseRatio(bitmap.getWidth(), bitmap.getHeight(), height));
		}
		return new LinearLayout.LayoutParams(w, h);
	}

	public static LinearLayout.LayoutParams createLinearLayoutParamsFixedWidth(Drawable d, float width)
	{
		int w = 0;
		int h = 0;
		Drawable current = d;
		if (d instanceof StateListDrawable)
		{
			current = ((StateListDrawable) d).getCurrent();
		}
		if (current instanceof BitmapDrawable)
		{
			Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
			w = dpToPx(width);
			// width is in dp; a 300x150 bitmap at width 100 dp gives a height of 50 dp, converted
			// to pixels.
			h = dpToPx(scaleByRatio(bitmap.getWidth(), bitmap.getHeight(), width));
		}
		return new LinearLayout.LayoutParams(w, h);
	}

	/**
	 * Follows the same steps as createLinearLayoutParamsFixedHeight and returns FrameLayout
	 * params.
	 */
	public static FrameLayout.LayoutParams createFrameLayoutParamsFixedHeight(Drawable d, float height)
	{
		int w = 0;
		int h = 0;
		Drawable current = d;
		if (d instanceof StateListDrawable)
		{
			current = ((StateListDrawable) d).getCurrent();
		}
		if (current instanceof BitmapDrawable)
		{
			Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
			h = dpToPx(height);
			w = dpToPx(scaleByInverseRatio(bitmap.getWidth(), bitmap.getHeight(), height));
		}
		return new FrameLayout.LayoutParams(w, h);
	}

	/**
	 * Follows the same steps as createLinearLayoutParamsFixedWidth and returns FrameLayout params.
	 */
	public static FrameLayout.LayoutParams createFrameLayoutParamsFixedWidth(Drawable d, float width)
	{
		int w = 0;
		int h = 0;
		Drawable current = d;
		if (d instanceof StateListDrawable)
		{
			current = ((StateListDrawable) d).getCurrent();
		}
		if (current instanceof BitmapDrawable)
		{
			Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
			w = dpToPx(width);
			h = dpToPx(scaleByRatio(bitmap.getWidth(), bitmap.getHeight(), width));
		}
		return new FrameLayout.LayoutParams(w, h);
	}

	/**
	 * 读取图片
	 *
	 * @param key
	 *            图片名
	 */
	public static Drawable loadDrawable(String key)
	{
		// Tries, in order, the app's files/base/res copy, then assets base/res, then a solid
		// ColorDrawable, so the result is never null.
		Drawable dw = loadFileDrawable("/data/data/" + appContext.getPackageName() + "/files/"
				+ "base" + "/res/" + key);
		if (dw == null)
		{
			dw = loadAssetDrawable("base" + "/res/" + key);
		}
		if (dw == null)
		{
			dw = new ColorDrawable(0xff2f0000);
		}
		return dw;
	}

	/**
	 * 读取assets里面的图片
	 *
	 * @param fileName
	 *            文件名
	 * @return drawable
	 */
	public static Drawable loadAssetDrawable(String fileName)
	{
		Drawable dw = null;
		try
		{
			// An IOException just leaves dw null.
			InputStream is = appContext.getResources().getAssets().open(fileName);
			dw = decodeDrawable(is);
			is.close();
		}
		catch (IOException e)
		{

		}
		return dw;
	}

	/**
	 * 读取指定文件中的图片
	 *
	 * @param filePath
	 *            文件路径
	 * @return drawable
	 */
	public static Drawable loadFileDrawable(String filePath)
	{
		Drawable dw = null;
		try
		{
			// A missing or unreadable file leaves dw null, as does a stream that cannot be decoded.
			FileInputStream is = new FileInputStream(filePath);
			dw = decodeDrawable(is);
			is.close();
		}
		catch (IOException e)
		{
		}
		return dw;
	}

	// 读取并反编码Drawable，包括NinePatch资源
	public static Drawable decodeDrawable(InputStream is)
	{
		Drawable dw = null;
		Rect paddings = new Rect();
		// decodeStream returns null for undecodable data, and so does this method then. The
		// padding Rect is filled only for nine-patch images.
		Bitmap bmp = BitmapFactory.decodeStream(is, paddings, null);
		if (bmp == null) return null;
		// A nine-patch image carries a chunk that lets it stretch with the padding read above,
		// while a plain bitmap has none.
		byte[] chunks = bmp.getNinePatchChunk();
		if (chunks == null)
		{
			return new BitmapDrawable(bmp);
		}
		else
		{
			dw = new NinePatchDrawable(appContext.getResources(), bmp, chunks, paddings, null);
			return dw;
		}
	}

	public static Drawable copyBitmapDrawable(Drawable dw)
	{
		// Returns null for anything that is not a BitmapDrawable.
		if (dw instanceof BitmapDrawable)
		{
			return new BitmapDrawable(Bitmap.createBitmap(((BitmapDrawable) dw).getBitmap()));
		}
		return null;
	}

	/**
	 * StateListDrawable picks the first matching state set, so pressed wins. The normal image is
	 * registered for every other state, disabled included.
	 */
	public static Drawable createPressedSelector(Drawable normal, Drawable pressed)
	{
		StateListDrawable dw = new StateListDrawable();
		dw.addState(new int[]
		{ android.R.attr.state_pressed }, pressed); // 指定按钮在被按下时的图片
		dw.addState(new int[]
		{}, normal); // 其他状态（含不可用）的图片
		return dw;
	}

	public static Drawable createStateSelector(Drawable normal, Drawable focus, int state)
	{
		// The empty state set matches every state, so it must come after the specific one to avoid
		// hiding it.
		StateListDrawable dw = new StateListDrawable();
		dw.addState(new int[]
		{ state }, focus); // 指定按钮在该状态时的图片
		dw.addState(new int[]
		{}, normal); // 其他状态（含不可用）的图片
		return dw;
	}

	public static Drawable createPressedSelector(String normal, String pressed)
	{
		return createPressedSelector(loadDrawable(normal), loadDrawable(pressed));
	}

	public static Drawable createStateSelector(String normal, String pressed, int state)
	{
		return createStateSelector(loadDrawable(normal), loadDrawable(pressed), state);
	}

	public static Drawable createCheckedSelector(Drawable normal, Drawable checked)
	{
		StateListDrawable dw = new StateListDrawable();
		dw.addState(new int[]
		{ android.R.attr.state_checked }, checked); // 指定按钮在被选中时的图片
		dw.addState(new int[]
		{}, normal); // 其他状态（含不可用）的图片
		return dw;
	}

	public static Drawable createSelector(Drawable[] drawables, int[] states)
	{
		StateListDrawable dw = new StateListDrawable();
		// Entries pair with states by index. A states array shorter than drawables throws
		// ArrayIndexOutOfBoundsException, and extra states are ignored. No catch-all entry is
		// added.
		for(int i = 0; i < drawables.length; i++)
		{
			dw.addState(new int[]
			{ states[i] }, drawables[i]);
		}
		return dw;
	}


	public static Drawable createCheckedSelector(String normal, String checked)
	{
		return createCheckedSelector(loadDrawable(normal), loadDrawable(checked));
	}

	public static Drawable createThreeStateSelector(String normal, String pressed,
													String disabled)
	{
		// Each image comes through loadDrawable, so a missing one becomes the fallback colour.
		// Entries are matched in the order added.
		StateListDrawable dw = new StateListDrawable();
		dw.addState(new int[]
		{ android.R.attr.state_pressed, android.R.attr.state_enabled }, loadDrawable(pressed)); // 指定按钮在被按下时的图片
		dw.addState(new int[]
		{ -1, android.R.attr.state_enabled }, loadDrawable(normal)); // 未选中图片
		dw.addState(new int[]
		{ -1 }, loadDrawable(disabled));
		return dw;
	}

	public static ColorStateList createColorStateList(int normalcolor, int pressedcolor)
	{
		// Matching stops at the first entry that fits, so enabled plus pressed must precede
		// enabled alone.
		int[][] states = new int[][]
		{ new int[]
		{ android.R.attr.state_enabled, android.R.attr.state_pressed }, new int[]
		{ android.R.attr.state_enabled } };
		int colors[] = new int[]
		{ pressedcolor, normalcolor };

		return new ColorStateList(states, colors);
	}

	public static ColorStateList createColorStateList(int normalcolor, int pressedcolor,
													  int disabled)
	{
		int[][] states = new int[][]
		{ new int[]
		{ android.R.attr.state_enabled, android.R.attr.state_pressed }, new int[]
		{ android.R.attr.state_enabled }, new int[]
		{ -1 } };
		int colors[] = new int[]
		{ pressedcolor, normalcolor, disabled };

		return new ColorStateList(states, colors);
	}

	public static ColorStateList createCheckedColorStateList(int normalcolor, int pressedcolor)
	{
		int[][] states = new int[][]
		{ new int[]
		{ android.R.attr.state_enabled, android.R.attr.state_checked }, new int[]
		{ android.R.attr.state_enabled } };
		// The second argument is used for the checked state.
		int colors[] = new int[]
		{ pressedcolor, normalcolor };

		return new ColorStateList(states, colors);
	}

	public static SharedPreferences getPrefs(Context context){
		// Every preference helper below shares this single private preferences file.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context,String key,String value){
		// commit writes synchronously before returning, and its boolean result is not passed back
		// to the caller.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context,String key,String def){
		// def is returned when the key is absent from the shared file.
		return getPrefs(context).getString(key, def);
	}

	public static void putInt(Context context,String key,int value){
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context,String key,int def){
		return getPrefs(context).getInt(key, def);
	}


	public static void putLong(Context context,String key,long value){
		getPrefs(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context,String key,long def){
		return getPrefs(context).getLong(key, def);
	}

	public static void putBoolean(Context context,String key,boolean value){
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context,String key,boolean def){
		return getPrefs(context).getBoolean(key, def);
	}
}
