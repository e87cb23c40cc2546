/*
 * Opens VideoListActivity for one lecturer row, passing the item's name as the title, TYPE_SECOND
 * as the type and its itemId as the value. The item is looked up by position in the list given at
 * construction.
 */
package com.calrofen.customer.index;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.model.CategoryItem;

import java.util.List;

class LecturerItemClickListener implements View.OnClickListener {
	
	final CategoryFragment fragment;
	private final List<CategoryItem> items;
	private final int position;

	LecturerItemClickListener(CategoryFragment fragment, List<CategoryItem> items, int position) {
		this.fragment = fragment;
		this.items = items;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), VideoListActivity.class);
		// VideoListActivity.setupTitleBar shows this extra as the title bar text.
		intent.putExtra(VideoListActivity.TITLE_EXTRA, items.get(position).itemName);
		intent.putExtra(VideoListActivity.TYPE_EXTRA, VideoListActivity.TYPE_SECOND);
		intent.putExtra(VideoListActivity.VALUE_EXTRA, items.get(position).itemId);
		fragment.getActivity().startActivity(intent);
	}
}
