/*
 * Static helpers that read network and phone state through Android system services, plus one that
 * splits a URL's query into a Bundle. The string helpers return an empty string rather than null
 * when nothing can be read.
 */
package com.calrofen.customer.graphics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;

import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.Collections;

/**
 * 网络状态工具类
 */
public class NetworkUtil
{

	/**
	 * 当前是否有可用网络；showToast 为 true 时，无网络则提示用户
	 */
	public static boolean isNetworkAvailable(Context context, boolean showToast)
	{
		NetworkInfo info = getActiveNetwork(context);
		// A network that is present but still connecting counts as unavailable.
		boolean available = info != null && info.isConnected();
		if (!available && showToast)
		{
			CustomToast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	private static NetworkInfo getActiveNetwork(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, which is handled as having no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * 网络类型名：wifi，或移动网络的子类型名（如 LTE）；无网络时为空串
	 */
	public static String getNetworkName(Context context)
	{
		NetworkInfo info = getActiveNetwork(context);
		if (info == null)
		{
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return "wifi";
		}
		String name = info.getSubtypeName();
		return name == null ? "" : name;
	}

	/**
	 * 运营商名称，取不到时为空串
	 */
	public static String getMobileOperator(Context context)
	{
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String name = manager == null ? null : manager.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/**
	 * wlan0 的 MAC 地址，形如 02:00:00:aa:bb:cc；取不到时为空串
	 */
	public static String getMacAddress()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] address = ni.getHardwareAddress();
				if ("wlan0".equalsIgnoreCase(ni.getName()) && address != null)
				{
					StringBuilder mac = new StringBuilder();
					for (byte b : address)
					{
						if (mac.length() > 0)
						{
							mac.append(':');
						}
						// %02x of a byte gives two lowercase hex digits, negative bytes included:
						// (byte) 0xAB gives "ab".
						mac.append(String.format("%02x", b));
					}
					return mac.toString();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 解析url中?之后的参数（值按UTF-8解码），没有参数时返回空Bundle
	 */
	public static Bundle parseUrlParams(String url)
	{
		Bundle params = new Bundle();
		int start = url.indexOf('?');
		if (start < 0)
		{
			return params;
		}
		String query = url.substring(start + 1);
		// A fragment is cut off first, so "a?x=1#top" gives x = "1".
		int end = query.indexOf('#');
		if (end >= 0)
		{
			query = query.substring(0, end);
		}
		for (String pair : query.split("&"))
		{
			// eq > 0 requires a non-empty name: "x=1" maps x to "1", "flag" maps flag to "", and
			// "=v" is stored whole as a key with an empty value; empty pairs from "&&" are
			// skipped, and a repeated name keeps its last value.
			int eq = pair.indexOf('=');
			try
			{
				if (eq > 0)
				{
					params.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
				else if (pair.length() > 0)
				{
					params.putString(URLDecoder.decode(pair, "UTF-8"), "");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return params;
	}
}
