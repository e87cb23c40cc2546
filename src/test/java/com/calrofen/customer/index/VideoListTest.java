/*
 * Exercises the video list screen, which is set up by three extras: a title, a type and a value.
 * TYPE_FIRST with a category value lists that category. TYPE_THIRD with a null value lists what
 * this device collected. The tests cover the first page and a tap that opens the detail, a pull
 * down that replaces page one, the empty-answer state, recovery from an offline start, and a
 * single child after recreation.
 */
package com.calrofen.customer.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calrofen.AppTestBase;
import com.calrofen.cmn.model.BrandItem;
import com.calrofen.customer.app.DeviceInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jfxt.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

public class VideoListTest extends AppTestBase {

    /**
     * Set by open, and read by videos and text.
     */
    private VideoListActivity screen;
    private PullToRefreshListView list;

    /**
     * The value may be null, as it is for the collection list.
     */
    private ActivityController<VideoListActivity> build(String title, int type, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra(VideoListActivity.TITLE_EXTRA, title)
                .putExtra(VideoListActivity.TYPE_EXTRA, type)
                .putExtra(VideoListActivity.VALUE_EXTRA, value);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup();
    }

    private void open(String title, int type, String value) {
        screen = build(title, type, value).get();
        list = (PullToRefreshListView) screen.findViewById(R.id.id_common_listview);
    }

    /**
     * Unwraps the HeaderViewListAdapter so counts and items cover only the videos.
     */
    private ListAdapter videos() {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryListShowsItsFirstPageUnderItsTitleAndATapOpensTheDetail() throws Exception {
        open("管理", VideoListActivity.TYPE_FIRST, "1");
        waitFor(() -> videos().getCount() > 0);
        assertEquals("管理", text(R.id.base_title));
        assertEquals(5, videos().getCount());
        assertEquals("高效团队的五个习惯", text(R.id.id_video_item_title));

        ((android.view.View) screen.findViewById(R.id.id_video_item_title).getParent().getParent()).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("高效团队的五个习惯", intent.getStringExtra(VideoDetailActivity.ARG_TITLE));
    }

    @Test
    public void pullDownReplacesTheListWithPageOneAgain() throws Exception {
        open("管理", VideoListActivity.TYPE_FIRST, "1");
        waitFor(() -> videos().getCount() > 0);
        // Gives the first load time to finish fully before the server data are changed.
        idle(300);
        // Index 4 is the last of the five items on page one. After the collect and the pull down
        // it must read collected == 1, and the count must stay 5 rather than grow to 10.
        String detailUrl = ((BrandItem) videos().getItem(4)).detailUrl;
        api("_c=jf&_a=collect&did=" + DeviceInfo.getInstance(screen).getDid()
                + "&url=" + URLEncoder.encode(detailUrl, "UTF-8"));
        pullDown(list);
        waitFor(() -> ((BrandItem) videos().getItem(4)).collected == 1);
        assertEquals(5, videos().getCount());
    }

    @Test
    public void myCollectionListsWhatThisDeviceCollected() throws Exception {
        // A unique did, so the collection holds only what this test adds.
        String did = "collector" + System.nanoTime();
        DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).setDid(did);
        // Collects detail/9.html before opening the screen, so the first load already includes it,
        // with brandId "9".
        api("_c=jf&_a=collect&did=" + did + "&url=" + URLEncoder.encode(host + "/app/detail/9.html", "UTF-8"));
        open("我的收藏", VideoListActivity.TYPE_THIRD, null);
        waitFor(() -> videos().getCount() > 0);
        assertEquals(1, videos().getCount());
        assertEquals("9", ((BrandItem) videos().getItem(0)).brandId);
    }

    @Test
    public void anEmptyAnswerShowsTheNoResultState() throws Exception {
        // Category "4" gets no videos from the server. The screen must show the no-content text,
        // and the adapter must stay empty.
        open("职场", VideoListActivity.TYPE_FIRST, "4");
        waitFor(() -> screen.findViewById(R.id.custom_load_result_text).isShown()
                && text(R.id.custom_load_result_text).equals("暂无相关内容"));
        assertTrue(videos().isEmpty());
    }

    @Test
    public void offlineThenBackOnlineAPullDownLoadsTheList() throws Exception {
        Runnable backOnline = goOffline();
        open("管理", VideoListActivity.TYPE_FIRST, "1");
        idle(500);
        // Offline, the first load fails and the failure text is shown.
        assertTrue(text(R.id.custom_load_result_text).startsWith("获取数据失败"));

        backOnline.run();
        pullDown(list);
        waitFor(() -> videos().getCount() == 5);
    }

    @Test
    public void aRecreatedScreenHoldsOneList() {
        // After recreate the container must hold one child, not a second list.
        screen = build("管理", VideoListActivity.TYPE_FIRST, "1").recreate().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.base_container)).getChildCount());
    }
}
