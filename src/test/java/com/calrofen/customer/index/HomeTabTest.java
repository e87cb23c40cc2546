/*
 * Exercises MainActivity's home tab: a pull-to-refresh video list and a banner pager with a
 * radio-group row of dots. The list and banner are both filled from the server. The dots follow
 * the page, whether it is set by hand or advanced on its own. A pull down reloads page one, so a
 * change made on the server shows up. Taps on a row or on a banner open VideoDetailActivity. An
 * offline start shows the failure text, and a pull down after reconnecting loads the list.
 */
package com.calrofen.customer.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrofen.AppTestBase;
import com.calrofen.cmn.model.BrandItem;
import com.calrofen.customer.app.DeviceInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jfxt.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabTest extends AppTestBase {

    private MainActivity main;
    private PullToRefreshListView list;
    private ViewPager banner;

    /**
     * Waits for both the list and the banner, since each gets its own data and either can arrive
     * first.
     */
    private void launch() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (PullToRefreshListView) main.findViewById(R.id.id_points_mall_listview);
        banner = (ViewPager) main.findViewById(R.id.id_game_ad_viewpager);
        waitFor(() -> videos().getCount() > 0 && banner.getAdapter().getCount() > 0);
    }

    /**
     * The list view wraps the app's adapter in a HeaderViewListAdapter. Unwrapping it gives item
     * counts and items without header or footer rows.
     */
    private ListAdapter videos() {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listAndBannerComeFromTheServerAndTheDotsFollowThePage() throws Exception {
        launch();
        assertEquals(5, videos().getCount());
        assertEquals("高效团队的五个习惯", ((BrandItem) videos().getItem(0)).title);
        // findViewById returns the first match in the tree, which is the first row's title.
        TextView firstTitle = (TextView) main.findViewById(R.id.id_video_item_title);
        assertEquals("高效团队的五个习惯", firstTitle.getText().toString());
        assertEquals(3, banner.getAdapter().getCount());
        RadioGroup dots = (RadioGroup) main.findViewById(R.id.id_game_ad_dot_radiogroup);
        assertEquals(3, dots.getChildCount());
        assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
        // Moving to page 2 has to check the third dot.
        banner.setCurrentItem(2);
        assertEquals(dots.getChildAt(2).getId(), dots.getCheckedRadioButtonId());
        // After this real-time wait plus idling, the banner has advanced by itself from the last
        // page (2) and wrapped to 0, and the dots followed.
        Thread.sleep(4300);
        idle(1000);
        assertEquals(0, banner.getCurrentItem());
        assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
    }

    @Test
    public void pullDownReloadsTheFirstPage() throws Exception {
        launch();
        String did = DeviceInfo.getInstance(main).getDid();
        String detailUrl = ((BrandItem) videos().getItem(0)).detailUrl;
        // Marks the first video as collected on the server for this device's did. The URL is
        // encoded because it is a value inside a query string.
        api("_c=jf&_a=collect&did=" + did + "&url=" + java.net.URLEncoder.encode(detailUrl, "UTF-8"));
        idle(500);
        pullDown(list);
        // Only a fresh page one from the server can carry collected == 1. The count staying at 5
        // shows the items were replaced, not appended.
        waitFor(() -> ((BrandItem) videos().getItem(0)).collected == 1);
        assertEquals(5, videos().getCount());
    }

    @Test
    public void tapOnAVideoOrABannerOpensItsDetail() throws Exception {
        launch();
        BrandItem item = (BrandItem) videos().getItem(0);
        ((View) main.findViewById(R.id.id_video_item_title).getParent().getParent()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.title, intent.getStringExtra(VideoDetailActivity.ARG_TITLE));
        assertEquals(item.detailUrl, intent.getStringExtra(VideoDetailActivity.ARG_VIDEO_URL));
        // A default of -1 makes sure the extra is really present and is 0, meaning not collected.
        assertEquals(0, intent.getIntExtra(VideoDetailActivity.ARG_IS_COLLECT, -1));

        // The first banner image; the title next to it in the same parent is what the intent must
        // carry.
        View image = main.findViewById(R.id.id_points_banner_image);
        image.performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        TextView bannerTitle = (TextView) ((View) image.getParent()).findViewById(R.id.id_banner_title);
        assertEquals(bannerTitle.getText().toString(), intent.getStringExtra(VideoDetailActivity.ARG_TITLE));
    }

    @Test
    public void offlineShowsTheNoNetworkStateAndBackOnlineAPullDownLoads() throws Exception {
        Runnable backOnline = goOffline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        TextView state = (TextView) main.findViewById(R.id.custom_load_result_text);
        // Without a network, the load-result text is visible and starts with the failure message.
        assertTrue(state.isShown());
        assertTrue(state.getText().toString().startsWith("获取数据失败"));

        backOnline.run();
        list = (PullToRefreshListView) main.findViewById(R.id.id_points_mall_listview);
        pullDown(list);
        waitFor(() -> videos().getCount() == 5);
    }
}
