/*
 * ViewPager adapter that builds one banner page per ArticleItem in the public items list, showing
 * its title and image and giving the image a BannerClickListener for that position. Callers fill
 * items directly; getCount reads its current size.
 */
package com.calrofen.cmn.ui2;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.update.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	Activity activity;
	public List<ArticleItem> items=new ArrayList<>();
	public BannerPagerAdapter(Activity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object returned by instantiateItem is the page view itself, so identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = activity.getLayoutInflater().inflate( R.layout.item_points_banner, null);
		ImageView image = (ImageView) v.findViewById(R.id.id_points_banner_image);
		TextView title = (TextView) v.findViewById(R.id.id_banner_title);
		title.setVisibility(View.VISIBLE);
		title.setText(items.get(position).title);
		ImageLoader.getInstance().displayWithDefault(items.get(position).imgUrl, image, 0);
		image.setOnClickListener(new BannerClickListener(this,position));
		((ViewPager) container).addView(v,0);
		return v;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every existing page as stale on
		// notifyDataSetChanged, destroying and rebuilding each page so changes to items always
		// show.
		return POSITION_NONE;
	}
}
