/*
 * Reacts to pull gestures on the video list by changing the fragment's page number and flags, then
 * either loading a page or posting a runnable on the fragment's handler. A pull-down starts again
 * from page 1 and marks a refresh, so the next successful reply replaces the list. A pull-up asks
 * for the next page only when more data is expected and no load is running.
 */
package com.calrofen.customer.index;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VideoListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoListFragment fragment;

    VideoListRefreshListener(VideoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if(!fragment.isLoading)
        {
            fragment.pageIndex = 1;
            fragment.noMoreData = false;
            fragment.isLoading = true;
            fragment.isRefreshing = true;
            fragment.loadData();
        } else
        {
            // A load is already running, so no request is made; the runnable is posted at once
            // instead.
            fragment.handler.postDelayed(new VideoListPullDownRunnable(this), 0L);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if(!fragment.noMoreData && !fragment.isLoading)
        {
            // Example: after page 2, this asks for page 3. isRefreshing stays false, so the
            // results are appended.
            fragment.pageIndex++;
            fragment.loadData();
        } else
        {
            fragment.pageIndex = 1;
            // The page is reset to 1 when no request is made.
            fragment.handler.postDelayed(new VideoListPullUpRunnable(this), 0L);
        }
    }
}
