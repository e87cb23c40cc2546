/*
 * Click handler for one banner page: opens the video detail screen, passing that item's title,
 * detail URL and collected flag as intent extras.
 */
package com.calrofen.cmn.ui2;

import android.content.Intent;
import android.view.View;

import com.calrofen.customer.index.VideoDetailActivity;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private final int position;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, VideoDetailActivity.class);
        // The item is read at click time, not bind time, so position must still be valid in
        // adapter.items.
        intent.putExtra("INTENT_ARG_TITLE", adapter.items.get(position).title);
        intent.putExtra("video_url", adapter.items.get(position).detailUrl);
        intent.putExtra("is_collect", adapter.items.get(position).collected);
        adapter.activity.startActivity(intent);
    }
}
