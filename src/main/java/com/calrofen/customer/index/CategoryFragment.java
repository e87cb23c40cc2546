/*
 * Builds the category screen from one request: onCreateView marks a load as running and calls
 * loadCategories, which asks VideoRequest for category data when the network is up. The reply is
 * handled in onEvent, which rebuilds a grid of category cells and a list of lecturer rows, then
 * posts CategoryLoadDoneRunnable to end the pull spinner. The refreshing flag is shared with
 * CategoryRefreshListener and the runnables: it is set before each load and cleared when the load
 * ends. Cell clicks go to CategoryItemClickListener and LecturerItemClickListener, which both open
 * VideoListActivity.
 */
package com.calrofen.customer.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.model.CategoryInfo;
import com.calrofen.cmn.model.CategoryItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.graphics.NetworkUtil;
import com.calrofen.customer.graphics.UiUtils;
import com.calrofen.update.VideoRequest;

import java.util.List;

public class CategoryFragment extends BaseFragment {

	/**
	 * Package-visible so the runnables can call onRefreshComplete on it; null until onCreateView
	 * runs.
	 */
	PullToRefreshScrollView scrollView;
	/**
	 * Set while a load is in flight so a pull-down does not start a second request; cleared by
	 * CategoryLoadDoneRunnable, or by CategoryNoNetworkRunnable when offline.
	 */
	boolean refreshing = false;
	/**
	 * One listener for the fragment's lifetime; it holds this fragment to read refreshing and to
	 * start loads.
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener = new CategoryRefreshListener(this);
	private LinearLayout categoryContainer;
	private LinearLayout lecturerContainer;
	/**
	 * Cells per grid row in fillCategories; the last row is padded with empty views up to this
	 * count.
	 */
	private int columnCount = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_category, null);
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.id_category_scrollview);
		// Only pull-down is enabled on this view.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(refreshListener);
		categoryContainer = (LinearLayout) rootView.findViewById(R.id.id_category_category_container);
		lecturerContainer = (LinearLayout) rootView.findViewById(R.id.id_category_lecturer_container);

		// Set before the first load so a pull during the initial request does not start a second
		// one.
		refreshing = true;
		loadCategories();

		return rootView;
	}

	/**
	 * Offline, it shows the no-network state, then ends the pull spinner and clears refreshing
	 * after 200ms.
	 */
	final void loadCategories() {
		boolean isConnected = NetworkUtil.isNetworkAvailable(getActivity(), false);
		if (isConnected) {
			// This fragment is passed as the receiver; onEvent below handles the CategoryInfo
			// reply.
			VideoRequest.getInstance().fetchCategories(this);
		} else {
			showLoadState(LoadState.LOAD_NO_NETWORK);
			handler.postDelayed(new CategoryNoNetworkRunnable(this), 200);
		}
	}

	@Override
	public void onEvent(ResponseListener.Response response) {
		// super runs first, so BaseFragment's handling comes before this switch.
		super.onEvent(response);
		switch (response.requestId) {
		// Only requestId 12289 is handled; any other id does nothing after super.
		case 12289:
			CategoryInfo info = (CategoryInfo) response.data;
			// On null data or any non-success code, the old views stay as they were and the
			// no-result state is shown.
			if (info != null && info.code == ResponseListener.Response.CODE_SUCCESS) {
				fillCategories(categoryContainer, info.categories);
				fillLecturers(lecturerContainer, info.lecturers);
			} else {
				showLoadState(LoadState.LOAD_NO_RESULT);
			}
			// Posted with zero delay in both branches, so the spinner ends after the views are
			// rebuilt, whether or not data came back.
			handler.postDelayed(new CategoryLoadDoneRunnable(this), 0);
			break;
		}
	}

	/**
	 * Lays items out left to right in rows of columnCount cells. For example, 7 items with 3
	 * columns give rows of items 0-2 and 3-5, then item 6 followed by two empty fillers. An empty
	 * list still adds one empty row.
	 */
	private void fillCategories(ViewGroup container, List<CategoryItem> items) {
		if (container != null) {
			// Cleared first so a refresh replaces the grid instead of appending to it.
			container.removeAllViews();
		}

		LinearLayout rowContainer = new LinearLayout(getActivity());
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.leftMargin = UiUtils.dpToPx(12);
		rowParams.rightMargin = UiUtils.dpToPx(12);
		rowContainer.setLayoutParams(rowParams);
		rowContainer.setGravity(Gravity.CENTER_VERTICAL);
		rowContainer.setOrientation(LinearLayout.HORIZONTAL);
		rowContainer.setBackgroundResource(R.color.color_transparent);

		// The first row is added before the loop, so the row check below only starts a new row
		// from the fourth item on.
		container.addView(rowContainer);

		for (int i = 0, columnIndex = 0; i < items.size(); i++) {
			// A new row begins once the current one holds columnCount cells.
			if (columnIndex >= columnCount) {
				columnIndex = 0;
				rowContainer = new LinearLayout(getActivity());
				rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rowParams.leftMargin = UiUtils.dpToPx(12);
				rowParams.rightMargin = UiUtils.dpToPx(12);
				rowContainer.setLayoutParams(rowParams);
				rowContainer.setGravity(Gravity.CENTER_VERTICAL);
				rowContainer.setOrientation(LinearLayout.HORIZONTAL);
				rowContainer.setBackgroundResource(R.color.color_transparent);

				container.addView(rowContainer);
			}

			TextView item = new TextView(getActivity());
			// Zero width with weight 1 splits the row width equally among its cells; the height is
			// fixed at 45dp.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, UiUtils.dpToPx(45));
			layoutParams.weight = 1f;
			item.setLayoutParams(layoutParams);
			item.setClickable(true);
			item.setSingleLine();
			item.setEllipsize(TextUtils.TruncateAt.END);
			item.setText(items.get(i).itemName);
			item.setTextSize(16);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(getResources().getColor(R.color.color_normal_text_color_black));
			item.setBackgroundResource(R.drawable.main_navigation_selector);
			// The listener keeps the list and index i, and reads the item from them when clicked.
			item.setOnClickListener(new CategoryItemClickListener(this, items, i));

			rowContainer.addView(item);

			columnIndex++;
			// After the last item, transparent weighted spacers fill the row so its cells match
			// the width of full rows; a full last row gets none.
			if (i == items.size() - 1) {
				while (columnIndex < columnCount) {
					View view = new View(getActivity());
					LinearLayout.LayoutParams fillerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					fillerParams.weight = 1f;
					view.setLayoutParams(fillerParams);
					view.setBackgroundColor(getActivity().getResources().getColor(R.color.color_transparent));

					rowContainer.addView(view);
					columnIndex++;
				}
			}
		}
	}

	/**
	 * Adds one full-width, 45dp row per lecturer in list order, after clearing the container; an
	 * empty list leaves the container empty.
	 */
	private void fillLecturers(ViewGroup container, List<CategoryItem> items) {
		if (container != null) {
			container.removeAllViews();
		}

		for (int i = 0; i < items.size(); i++) {
			TextView item = new TextView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(45));
			item.setLayoutParams(layoutParams);
			item.setSingleLine();
			item.setEllipsize(TextUtils.TruncateAt.END);
			item.setClickable(true);
			item.setText(items.get(i).itemName);
			item.setTextSize(16);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setTextColor(getResources().getColor(R.color.color_normal_text_color_black));
			item.setBackgroundResource(R.drawable.main_navigation_selector);
			// 20dp side padding keeps the left-aligned, vertically centred text off the edges.
			item.setPadding(UiUtils.dpToPx(20), 0, UiUtils.dpToPx(20), 0);
			item.setOnClickListener(new LecturerItemClickListener(this, items, i));

			container.addView(item);
		}
	}
}
