/*
 * Home screen list: a pull-to-refresh list of BrandItem rows under a banner ViewPager header whose
 * indicator dots are numbered radio buttons. onCreateView builds the views, starts a single-thread
 * timer that advances the banner every 4 seconds, registers the device and requests page 1 of the
 * list together with the banner items. Responses arrive in onEvent(Response): request id 4097
 * fills the list and id 4099 replaces the banner items. RefreshListener, the completion tasks,
 * PageChangeListener and ScrollHandler read and write the package-visible fields pageNumber,
 * isLoading, isReloading, isEmpty, currentPage, viewPager and dotGroup. EventBus events can reload
 * from page 1 or just redraw the rows.
 */
package com.calrofen.customer.index;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.cmn.event.Event;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.http.ResponseListener.Response;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.cmn.model.ArticleList;
import com.calrofen.cmn.model.BrandItem;
import com.calrofen.cmn.model.BrandList;
import com.calrofen.cmn.ui2.BannerPagerAdapter;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.graphics.NetworkUtil;
import com.calrofen.customer.graphics.UiUtils;
import com.calrofen.update.DeviceRegistrar;
import com.calrofen.update.ImageLoader;
import com.calrofen.update.VideoRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Home list of brand items under a banner header; receives paged list responses and banner
 * responses through onEvent.
 */
public class IndexFragment extends BaseFragment implements EventListener {
	
	public View.OnClickListener clickListener;
	
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	private ListView innerListView;
	private View headerView;
	ViewPager viewPager;
	RadioGroup dotGroup;
	private BannerPagerAdapter bannerAdapter;
	private ScheduledExecutorService scheduler;
	/**
	 * Banner index the timer moves to next; PageChangeListener also sets it on each page change,
	 * so auto-scroll continues from the page shown.
	 */
	int currentPage;
	
	/**
	 * Page number sent to fetchVideoList, starting at 1; pull-up increments it and reloads reset
	 * it to 1.
	 */
	int pageNumber = 1;
	/**
	 * True after a successful page came back empty; pull-up then stops asking for further pages.
	 */
	boolean isEmpty = false;
	
	private VideoListAdapter adapter;
	
	/**
	 * 刷新状态判断
	 */
	boolean isReloading = false;
	
	private Animation inAnimation, outAnimation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_main, null);
		
		// The header must exist before addHeaderView below, which runs before setAdapter as older
		// ListView versions require.
		initHeader();
		
		listView = (PullToRefreshListView) mainView.findViewById(R.id.id_points_mall_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		innerListView = listView.getRefreshableView();
		innerListView.setVerticalScrollBarEnabled(true);
		innerListView.setDivider(null);
		innerListView.addHeaderView(headerView);
		registerForContextMenu(innerListView);
		
		adapter = new VideoListAdapter(getActivity());
		innerListView.setAdapter(adapter);
		
		listView.setOnRefreshListener(refreshListener);
		
		inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
		inAnimation.setInterpolator(new DecelerateInterpolator());
		outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);
		outAnimation.setInterpolator(new DecelerateInterpolator());
		
		//开启一个单线程池来调度定时任务
		if(scheduler == null){
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(new AutoScrollTask(), 4, 4, TimeUnit.SECONDS);//每4秒滚动一下
		}
		
		initData();
		
		pageNumber = 1;
		// isLoading is set before the first request so pull-down is ignored until
		// ListLoadCompleteTask clears it.
		isLoading = true;
		loadVideos();//首次进入加载数据
		
		EventBus.getInstance().register(this, "index_eventsource", 262);
		EventBus.getInstance().register(this, "setting_change_eventsource", 1);
		
		return mainView;
	}
	
	private void initData() {
		DeviceRegistrar.getInstance().register(getActivity());
	}

	private void initHeader() {
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_video_tab, null);
		viewPager = (ViewPager) headerView.findViewById(R.id.id_game_ad_viewpager);
		// The banner is two fifths of the screen width tall, with the division done first in
		// integers: a 1080-pixel width gives 1080/5 = 216, times 2 = 432.
		int height = UiUtils.screenWidth/5*2;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height );
		viewPager.setLayoutParams(params);
		//获取指示点的容器
		dotGroup = (RadioGroup) headerView.findViewById(R.id.id_game_ad_dot_radiogroup);
        bannerAdapter = new BannerPagerAdapter(getActivity());
		viewPager.setAdapter(bannerAdapter);
	    viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	/**
	 * 更新指示圆点
	 * @param adItems
	 */
	private void updateDots(List<ArticleItem> adItems) {
		if(dotGroup != null){
	       dotGroup.removeAllViews();//移除所有的子view
		}
        int size = adItems.size();
        //size >= 2 加入指示点
        if(size>1){
            for(int index = 0; index < size; index++){
                RadioButton dot = new RadioButton(getActivity());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(UiUtils.dpToPx(19), UiUtils.dpToPx(19));
                params.rightMargin = UiUtils.dpToPx(10);
                dot.setLayoutParams(params);
                dot.setButtonDrawable(android.R.color.transparent);
                dot.setText((index + 1) + "");
                dot.setTextSize(12);
                dot.setTextColor(getResources().getColor(R.color.color_white));
                dot.setGravity(Gravity.CENTER);
                dot.setClickable(false);
                dot.setBackgroundResource(R.drawable.selector_pager_dots);
                dotGroup.addView(dot);
            }
            // Selects the first dot; with zero or one item no dots are added at all.
            dotGroup.check(dotGroup.getChildAt(0).getId());
        }
	}
	
	/**
	 * 自动轮播的循环任务
	 */
	private class AutoScrollTask implements Runnable{

		@Override
		public void run() {
			// Locks the same object as the 4099 branch, which replaces the items on the UI thread
			// while this runs on the timer thread.
			synchronized(viewPager){
				// Example: 3 banner items and currentPage 2 give (2+1) % 3 = 0, wrapping back to
				// the first banner.
				int size = bannerAdapter.items.size();
				// 广告未加载时不切换，避免除零异常终止定时任务
				if(size > 0){
					//切换到下一页
					currentPage = (currentPage+1) % size;
					//发送消息，让scrollHander切换区域
					scrollHandler.obtainMessage().sendToTarget();
				}
			}
		}
		
	}
	
	/**
	 * Bound to the main looper, so messages sent from the timer thread change the page on the UI
	 * thread.
	 */
	private Handler scrollHandler = new ScrollHandler(this, Looper.getMainLooper());
	
	boolean isLoading = false;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RefreshListener(this);
	
	/**
	 * Sends the list request for pageNumber and the banner request together; without a network it
	 * shows the no-network state and ends the refresh after 200 ms through NoNetworkCompleteTask.
	 */
	final void loadVideos(){
		if(NetworkUtil.isNetworkAvailable(getActivity(), false)){
			VideoRequest.getInstance().fetchVideoList(this, pageNumber+"", 0, "");
			VideoRequest.getInstance().fetchCarousel(this);
		}else{
			showLoadState(LoadState.LOAD_NO_NETWORK);
			handler.postDelayed(new NoNetworkCompleteTask(this), 200);
			return;
		}
	}
	
	@Override
	public void onEvent(Response response) {
		super.onEvent(response);
		
		switch(response.requestId){
		// Video list page. Items are appended unless a reload is in progress, in which case the
		// old list is cleared first, even when the new page is empty.
		case 4097:
			BrandList videoList = (BrandList) response.data;
			if(videoList != null){
				if(videoList.code == Response.CODE_SUCCESS){
					if(isReloading){
						adapter.videos.clear();
					}
					// An empty page sets isEmpty, which stops further pull-up paging.
					if(videoList.brands.size()>0){
						adapter.videos.addAll(videoList.brands);
						adapter.notifyDataSetChanged();
						isEmpty = false;
					}else{
						adapter.notifyDataSetChanged();
						isEmpty = true;
					}
				}
			}
			
			// Cleared whatever the outcome; the refresh indicator and isLoading are reset 200 ms
			// later by ListLoadCompleteTask.
			isReloading = false;
			handler.postDelayed(new ListLoadCompleteTask(this), 200);
			break;
		// Banner items are replaced rather than appended, and the dots are rebuilt to match the
		// new count.
		case 4099:
			ArticleList articleList = (ArticleList) response.data;
			if(articleList != null){
				if(articleList.code == Response.CODE_SUCCESS){
					// Same lock as AutoScrollTask, which reads the items on the timer thread.
					synchronized(viewPager){
						bannerAdapter.items.clear();
						bannerAdapter.items.addAll(articleList.articles);
					}
					bannerAdapter.notifyDataSetChanged();
					updateDots(articleList.articles);//更新指示图片
				}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		// 释放资源，关闭线程池
		if(scheduler != null){
			scheduler.shutdown();
			scheduler = null;
		}
		EventBus.getInstance().unregister(this, "index_eventsource", 262);
		EventBus.getInstance().unregister(this, "setting_change_eventsource", 1);
		super.onDestroy();
	}

	@Override
	public void onEvent(Event event) {
		// Setting changes only redraw the rows; for other keys, type 258 shows the no-result state
		// and type 262 empties the list and reloads from page 1.
		if("setting_change_eventsource".equals(event.key)){
			switch(event.type){
			case 1:
				if(adapter != null)
					adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}else{
			switch(event.type){
			case 258:
				showLoadState(LoadState.LOAD_NO_RESULT);
				break;
			case 262:
				pageNumber = 1;
				adapter.videos.clear();
				adapter.notifyDataSetChanged();
				
				showLoadState(LoadState.LOADING);
				loadVideos();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Rows come from videos, which the 4097 branch and event 262 change directly before calling
	 * notifyDataSetChanged.
	 */
	class VideoListAdapter extends BaseAdapter{

		public ArrayList<BrandItem> videos = new ArrayList<BrandItem>();
		
		/**
		 * Exposed so IndexVideoItemClickListener can reach the fragment's activity.
		 */
		final IndexFragment fragment = IndexFragment.this;
		
		public VideoListAdapter(Context context) {
			
		}

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when one is given; its child views are still looked up
			// on every call.
			if( convertView == null )
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_list, null);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.id_video_item_image);
			TextView title = (TextView) convertView.findViewById(R.id.id_video_item_title);
			TextView content = (TextView) convertView.findViewById(R.id.id_video_item_content);
			TextView lecturer = (TextView) convertView.findViewById(R.id.id_video_item_lecturer);
			
			BrandItem videoItem = videos.get(position);
			
			// 加载小图到ImageView上
			ImageLoader.getInstance().displayWithDefault(videoItem.imgUrl, imageView, 0);
			
			title.setText(videoItem.title);
			content.setText(videoItem.content);
			lecturer.setText("讲师："+videoItem.lecturerName);
			
			// A new listener is attached on every bind so a recycled row opens the item now shown
			// in it.
			convertView.setOnClickListener(new IndexVideoItemClickListener(this, videoItem));
			return convertView;
		}
		
	}

}
