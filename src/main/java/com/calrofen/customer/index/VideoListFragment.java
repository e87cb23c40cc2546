/*
 * Lists video items page by page in a pull-to-refresh list, filtered by a video type and value
 * read from the hosting activity's intent. onCreateView starts the first load of page 1.
 * VideoListRefreshListener changes pageIndex and the flags, then calls loadData, which either asks
 * VideoRequest for a page or shows the no-network state. The reply comes back through onEvent,
 * which fills the adapter's item list, replacing it after a pull-down or appending to it
 * otherwise, and sets noMoreData when a page comes back empty. The page and flag fields are
 * package-visible so the listener can read and change them.
 */
package com.calrofen.customer.index;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.model.BrandItem;
import com.calrofen.cmn.model.BrandList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.graphics.NetworkUtil;
import com.calrofen.update.ImageLoader;
import com.calrofen.update.VideoRequest;

import java.util.ArrayList;

/**
 * Shows a pull-to-refresh list of video items; the page number and the loading and refreshing
 * flags are changed from here and from VideoListRefreshListener.
 */
public class VideoListFragment extends BaseFragment {

    private VideoListAdapter adapter;
    private int videoType;
    private String videoValue;
    /**
     * One-based page number, sent to the request as a decimal string: page 3 goes out as "3".
     */
    int pageIndex = 1;
    /**
     * Set to true only by a successful but empty page; a non-empty page or a pull-down sets it
     * back to false.
     */
    boolean noMoreData = false; // 是否没有更多的数据了
    boolean isRefreshing = false; // 是否正在刷新
    /**
     * Set to true before the first load and on a pull-down, but not on a pull-up; a pull-down is
     * deferred while it is true.
     */
    boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_listview, null);

        // A missing type extra gives 0, and a missing value extra gives null, which is passed
        // unchanged to the request.
        videoType = getActivity().getIntent().getIntExtra("intent_video_type", 0);
        videoValue = getActivity().getIntent().getStringExtra("intent_video_value");

        listView = (PullToRefreshListView) rootView.findViewById(R.id.id_common_listview);
        // With this mode the library offers only the pull-down gesture from the top of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        innerListView = listView.getRefreshableView();
        innerListView.setVerticalScrollBarEnabled(true);
        innerListView.setDivider(null);
        registerForContextMenu(innerListView);

        adapter = new VideoListAdapter(getActivity());
        innerListView.setAdapter(adapter);

        listView.setOnRefreshListener(refreshListener);

        // The first load marks isLoading, so a pull-down during it is handed to
        // VideoListPullDownRunnable instead of starting a second request.
        showLoadState(LoadState.LOADING);
        pageIndex = 1;
        isLoading = true;
        loadData();

        return rootView;
    }

    final void loadData() {
        if (NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            // The reply arrives later through onEvent; the fragment itself is passed as the
            // receiver.
            VideoRequest.getInstance().fetchVideoList(this, pageIndex+"", videoType, videoValue);
        } else {
            showLoadState(LoadState.LOAD_NO_NETWORK);
            // No request is made, so no reply will reach onEvent; this runnable is posted after
            // 200 ms in its place.
            handler.postDelayed(new VideoListRefreshCompleteRunnable(this), 200L);
        }
    }

    @Override
    public void onEvent(ResponseListener.Response response) {
        super.onEvent(response);
        // Only request id 4097 is handled here. Other replies get only the base class handling.
        switch (response.requestId) {
            // 获取列表数据
            case 4097:
                BrandList result = (BrandList) response.data;
                if(result != null && result.code == ResponseListener.Response.CODE_SUCCESS) {
                    // Only a pull-down refresh clears the old items, also when the new page is
                    // empty, so loading a further page appends to the current list.
                    if(isRefreshing) {
                        adapter.items.clear();
                    }
                    if(result.brands.size() > 0) {
                        adapter.items.addAll(result.brands);
                        adapter.notifyDataSetChanged();
                        noMoreData = false;
                    }else {
                        adapter.notifyDataSetChanged();
                        showLoadState(LoadState.LOAD_NO_RESULT);
                        noMoreData = true;
                    }
                }else {
                    // A null or failed reply leaves the items and noMoreData unchanged, even
                    // during a pull-down, so the old list stays on screen.
                    showLoadState(LoadState.LOAD_NO_RESULT);
                }
                // Cleared after both success and failure, so a later pull-up appends instead of
                // replacing.
                isRefreshing = false;
                handler.postDelayed(new VideoListRefreshResetRunnable(this), 200L);
                break;
        }
    }

    private ListView innerListView;
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new VideoListRefreshListener(this);

    class VideoListAdapter extends BaseAdapter {

        /**
         * Shared with onEvent, which changes it directly; each change is followed by
         * notifyDataSetChanged.
         */
        public ArrayList<BrandItem> items = new ArrayList<BrandItem>();

        final VideoListFragment fragment = VideoListFragment.this;

        public VideoListAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it does not follow an item across a refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and all its fields are rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_video_list, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.id_video_item_image);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.id_video_item_title);
            TextView txtContent = (TextView) convertView.findViewById(R.id.id_video_item_content);
            TextView txtTeacher = (TextView) convertView.findViewById(R.id.id_video_item_lecturer);

            BrandItem item = items.get(position);
            ImageLoader.getInstance().displayWithDefault(item.imgUrl, imageView, 0);
            txtTitle.setText(item.title);
            txtContent.setText(item.content);
            // The lecturer's name is shown after a fixed label.
            txtTeacher.setText("讲师："+item.lecturerName);

            // A new listener is made on each bind, so a recycled row is bound to the item now at
            // its position.
            convertView.setOnClickListener(new VideoItemClickListener(this, item));
            return convertView;
        }

    }
}
