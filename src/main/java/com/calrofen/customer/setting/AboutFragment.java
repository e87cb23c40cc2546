/*
 * Builds the about screen and shows the app's version name, read from the package manager, after a
 * fixed label.
 */
package com.calrofen.customer.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.customer.base.BaseFragment;

public class AboutFragment extends BaseFragment{
	
	TextView versionText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);

		versionText = (TextView)rootView.findViewById(R.id.version_name);

		// Starts empty, so a failed lookup leaves the label as inflated.
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Skips a null version and one only a single character long, so "1.0" is shown as "  v1.0"
		// after the label, but "2" is not shown.
		if(version != null && version.length() > 1){
			versionText.setText("示例书院" + "  v" + version);
		}
		return rootView;
	}
}
