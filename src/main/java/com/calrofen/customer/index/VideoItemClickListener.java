/*
 * Opens VideoDetailActivity for one video list item, passing its title, detail URL and collected
 * flag under the ARG_ keys. The activity comes from the owning adapter's fragment when clicked.
 */
package com.calrofen.customer.index;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.model.BrandItem;

class VideoItemClickListener implements View.OnClickListener {
	
	final VideoListFragment.VideoListAdapter owner;
	private final BrandItem item;

	VideoItemClickListener(VideoListFragment.VideoListAdapter owner, BrandItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.fragment.getActivity(), VideoDetailActivity.class);
		intent.putExtra(VideoDetailActivity.ARG_TITLE, item.title);
		intent.putExtra(VideoDetailActivity.ARG_VIDEO_URL, item.detailUrl);
		intent.putExtra(VideoDetailActivity.ARG_IS_COLLECT, item.collected);
		owner.fragment.getActivity().startActivity(intent);
	}
}
