/*
 * Opens VideoDetailActivity for a tapped list row, passing the item's title, detail url and
 * collected flag under the extra keys ArticleDetailFragment reads: INTENT_ARG_TITLE, video_url and
 * is_collect.
 */
package com.calrofen.customer.index;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.model.BrandItem;

class IndexVideoItemClickListener implements View.OnClickListener{

	final IndexFragment.VideoListAdapter adapter;
	private final BrandItem item;
	
	IndexVideoItemClickListener(IndexFragment.VideoListAdapter adapter, BrandItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), VideoDetailActivity.class);
		intent.putExtra("INTENT_ARG_TITLE", item.title);
		intent.putExtra("video_url", item.detailUrl);
		intent.putExtra("is_collect", item.collected);
		adapter.fragment.getActivity().startActivity(intent);
	}
	
}
