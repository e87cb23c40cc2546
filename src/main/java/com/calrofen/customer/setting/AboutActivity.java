package com.calrofen.customer.setting;

import android.os.Bundle;
import android.view.View;

import com.jfxt.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * Hosts AboutFragment in the base container, with the title set and the back icon shown.
 */
public class AboutActivity extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A recreate restores the fragment from the saved state, so it is added on a first start only.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.base_container, new AboutFragment()).commit();
	}
	
	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(getResources().getString(R.string.title_about));
		titleBar.setBackIconVisibility(View.VISIBLE);
	}
}
