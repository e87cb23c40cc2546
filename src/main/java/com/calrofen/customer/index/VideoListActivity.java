/*
 * Hosts VideoListFragment and shows the launching intent's TITLE_EXTRA as its title. The category
 * and lecturer click listeners set the type and value extras, with TYPE_FIRST for categories and
 * TYPE_SECOND for lecturers.
 */
package com.calrofen.customer.index;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

public class VideoListActivity extends BaseActivity {
	public final static String TITLE_EXTRA = "intent_video_title";
	public final static String TYPE_EXTRA = "intent_video_type";
	public final static String VALUE_EXTRA = "intent_video_value";
	public final static int TYPE_FIRST = 1;
	public final static int TYPE_SECOND = 2;
	public final static int TYPE_THIRD = 3;
	public final static int TYPE_FOURTH = 4;
	public TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 重建时碎片已由保存的状态恢复
		if (savedInstanceState == null)
			getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.base_container, new VideoListFragment())
				.commit();
	}
	
	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		// Read from the launching intent each time the title bar is set up.
		titleBar.setTitle(getIntent().getStringExtra(TITLE_EXTRA));
		titleBar.setBackIconVisibility(View.VISIBLE);
	}
}
