/*
 * Handles clicks on the user screen's menu rows: maps the clicked view id to a screen and starts
 * it from the owning fragment's activity.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.view.View;

import com.jfxt.customer.R;
import com.calrofen.customer.index.VideoListActivity;
import com.calrofen.customer.setting.AboutActivity;

class ItemClickListener implements View.OnClickListener {

	final UserFragment fragment;

	ItemClickListener(UserFragment fragment) {this.fragment = fragment;}

	@Override
	public void onClick(View v) {
		// Ids other than the three cases fall through and do nothing.
		switch (v.getId()) {
			case R.id.user_item_collection:
				Intent intent = new Intent(fragment.getActivity(), VideoListActivity.class);
				intent.putExtra("intent_video_title", "我的收藏");
				// TYPE_THIRD with this title opens the collection list; VideoListActivity reads both
				// extras.
				intent.putExtra("intent_video_type", VideoListActivity.TYPE_THIRD);
				fragment.getActivity().startActivity(intent);
				break;
			case R.id.user_item_history:
				Intent intent1 = new Intent(fragment.getActivity(), VideoListActivity.class);
				intent1.putExtra("intent_video_title", "浏览记录");
				// Same screen with TYPE_FOURTH for browsing history.
				intent1.putExtra("intent_video_type", VideoListActivity.TYPE_FOURTH);
				fragment.getActivity().startActivity(intent1);
				break;
			case R.id.user_item_about:
				// Goes through the fragment's helper rather than building an intent here.
				fragment.openActivity(fragment.getActivity(), AboutActivity.class);
				break;
		}
	}
}
