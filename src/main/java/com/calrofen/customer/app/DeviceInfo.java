/*
 * Gathers device, app and network details into a shared singleton and writes them into HTTP
 * request parameters, alongside login ids that are set from outside. The constructor stores the
 * context in a static field before initDeviceInfo runs, because getDid and saveDid reach
 * preferences through that static context. The device id is looked up lazily: the cached field
 * first, then shared preferences, then a text file on external storage, and setDid writes new ids
 * to both stores. getInstance re-reads the network name and operator at most once per six seconds,
 * using a static timestamp that initDeviceInfo also sets.
 */
package com.calrofen.customer.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.calrofen.customer.graphics.NetworkUtil;
import com.calrofen.xutils.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class DeviceInfo {

	/**
	 * Preference file and key holding the device id; getDid reads them before falling back to the
	 * file.
	 */
	public static final String DID_PREFS_NAME = "common_did_share_preferences";
	public static final String DID_PREF_KEY = "did_pref_key";

	private static final String CONFIG_FILE_NAME = "config";
	private static final int MAX_RETRY_COUNT = 5;

	private String did = "", networkName = "", mno = "",
			 screen = "", imei = "", uid = "", sid = "";
	public static String staticDid, staticToken;
	private String appVersion = "", packageType = "", channel = "",
			osVersion = "", device = "";

	private String extraToken = "";

	public static Context context;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int density;

	/**
	 * Directory for the id file, on shared external storage in a hidden folder outside app-private
	 * storage; resolved once when the class loads.
	 */
	private static final String configDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.jft/" + "config/";
	private static DeviceInfo instance = null;
	private int loadFlag = 0;
	/**
	 * Static, so the throttle in getInstance holds across calls; initDeviceInfo and
	 * refreshNetworkInfo both restamp it.
	 */
	private static long lastRefreshTime = 0L;
	private String mac;

	public DeviceInfo(Context context) {
		super();
		// Set before initDeviceInfo, whose final getDid call reads preferences through the static
		// getContext().
		this.context = context;
		initDeviceInfo(context);
	}

	public static Context getContext(){
		return context;
	}

	/**
	 * Creates the single instance on the first call; later calls use their context only to refresh
	 * network fields, never to rebuild.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) instance = new DeviceInfo(context);
		// A null context skips the refresh. Otherwise it runs only when more than 6000 ms have
		// passed: right after construction the stamp is fresh, so a call 2 s later returns the
		// same values, while one 7 s later re-reads them.
		if (context != null) {
			// avoid frequently refresh NetworkInfo
			if (System.currentTimeMillis() - lastRefreshTime > 6000)
				instance.refreshNetworkInfo(context);
		}
		return instance;
	}

	/**
	 * True only when both a user id and a session id are non-empty; setUid and setSid supply them.
	 */
	public boolean isLoggedIn() {
		return uid != null && uid.length() > 0 && sid != null && sid.length() > 0;
	}

	/**
	 * Adds the device id even when empty, and the session and user ids only when non-empty, all as
	 * query-string parameters.
	 */
	public void fillQueryParams(RequestParams params) {
		params.addQueryStringParameter("did", getDid());
		if (!isEmpty(sid))
			params.addQueryStringParameter("sid", sid);
		if (!isEmpty(uid))
			params.addQueryStringParameter("uid", uid);

	}

	/**
	 * Puts did, sid and uid in the query string like fillQueryParams, except that sid is added
	 * whenever it is non-null, even if empty; the device and app fields go in the body, each
	 * skipped when empty, and os is always sent.
	 */
	public void fillBodyParams(RequestParams params) {
		params.addQueryStringParameter("did", getDid());
		if (sid != null)
			params.addQueryStringParameter("sid", sid);
		if (!isEmpty(uid))
			params.addQueryStringParameter("uid", uid);

		if (!isEmpty(imei)) params.addBodyParameter("imei", imei);

		if (!isEmpty(channel)) params.addBodyParameter("cid", channel);

		if (!isEmpty(appVersion)) params.addBodyParameter("appVersion", appVersion);

		if (!isEmpty(device)) params.addBodyParameter("device", device);

		if (!isEmpty(screen)) params.addBodyParameter("screen", screen);

		if (!isEmpty(density + ""))
			params.addBodyParameter("ppi", density + "");

		params.addBodyParameter("os", "android");

		if (!isEmpty(osVersion)) params.addBodyParameter("osVersion", osVersion);

		if (!isEmpty(networkName)) params.addBodyParameter("nm", networkName);

		if (!isEmpty(mno)) params.addBodyParameter("mno", mno);
		if (!isEmpty(mac)) params.addBodyParameter("mac", mac);

	}

	public boolean isNetworkConnected() {
		return NetworkUtil.isNetworkAvailable(context, false);
	}

	/**
	 * Updates only the network name and operator, then restamps the shared throttle time.
	 */
	public void refreshNetworkInfo(Context context) {
		this.networkName = NetworkUtil.getNetworkName(context);
		this.mno = NetworkUtil.getMobileOperator(context);
		lastRefreshTime = System.currentTimeMillis();
	}

	public void initDeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		PackageManager manager = context.getPackageManager();
		try {
			appVersion = manager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		this.networkName = NetworkUtil.getNetworkName(context);
		this.mno = NetworkUtil.getMobileOperator(context);

		// Width and height joined by '*', e.g. 1080 and 1920 give "1080*1920".
		this.screen = screenWidth + "*" + screenHeight;
		this.density = dm.densityDpi;

		this.imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// A null device id is replaced by a fixed default, so the imei body parameter is still
		// sent.
		if (this.imei == null) this.imei = "0000000000000";
		this.mac = NetworkUtil.getMacAddress();

		// Reads manifest meta-data; any failure is printed and leaves packageType and channel as
		// they were, and channel becomes null when its key is absent, which fillBodyParams then
		// skips.
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				packageType = appInfo.metaData.getString("com.zhuzhusy.packageType");
				if (packageType == null) packageType = "";

				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Null build fields become empty strings so the isEmpty checks skip them.
		this.device = Build.MODEL;
		if (this.device == null) this.device = "";

		this.osVersion = Build.VERSION.RELEASE;
		if (this.osVersion == null) this.osVersion = "";
		lastRefreshTime = System.currentTimeMillis();

		// Loads the id into the did field from preferences or the file at start-up.
		if (isEmpty(this.did)) getDid();
	}

	/**
	 * Ignores null or empty ids. Stores the id in preferences each time but writes the file only
	 * when it does not yet exist, so an existing file keeps its first id while preferences hold
	 * the latest, which getDid reads first. All exceptions are swallowed, and the finally block
	 * closes writers the try may have left open.
	 */
	private void saveDid(String did) {
		if (did == null || did.length() < 1) return;
		FileWriter writer = null;
		PrintWriter pw = null;
		try {
			SharedPreferences preference = getContext().getSharedPreferences(DID_PREFS_NAME, Context.MODE_PRIVATE);
			preference.edit().putString(DID_PREF_KEY, did).apply();

			File d = new File(configDir);
			File f = new File(configDir + CONFIG_FILE_NAME);
			if (!d.exists()) d.mkdirs();

			if (!f.exists()) {
				f.createNewFile();
				writer = new FileWriter(f, true);
				pw = new PrintWriter(writer);
				pw.println(did);//每个did放在中新行
				pw.close();
				writer.close();
			}
		} catch (Exception e) {

		} finally {
			if (pw != null) pw.close();
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}


	public String getDid() {
		// Returns the cached id only when longer than one character; a one-character value counts
		// as missing and is reloaded.
		if (did != null && did.length() > 1) return did;

		File f = new File(configDir + CONFIG_FILE_NAME);
		SharedPreferences preference = getContext().getSharedPreferences(DID_PREFS_NAME, Context.MODE_PRIVATE);

		if (preference != null) {
			did = preference.getString(DID_PREF_KEY, "");
		}

		// The file is read only when preferences held nothing. Every line is appended to the
		// current value with no separator, then cut to the first 30 characters; with fewer than 30
		// the substring throws, the catch prints it, and the joined text is kept.
		if ((did == null || "".equals(did)) && f.exists()) {
			InputStreamReader reader = null;
			BufferedReader br = null;
			String line;
			try {
				reader = new InputStreamReader(new FileInputStream(f), "UTF-8");

				br = new BufferedReader(reader);
				while ((line = br.readLine()) != null) {
					this.did = this.did + line;
				}
				did = did.substring(0, 30);
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e2) {
						// ignore
					}
				}
			}
		}
		return did;
	}

	/**
	 * Caches the id and persists it; a null or empty id is cached but not saved.
	 */
	public void setDid(String did) {
		this.did = did;
		saveDid(did);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Returns the label from the package manager, or an empty string when the package lookup
	 * fails.
	 */
	public static String getAppName(Context context) {
		String appName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	public boolean isEmpty(String text) {

		return text == null || text.length() < 1;
	}

}
