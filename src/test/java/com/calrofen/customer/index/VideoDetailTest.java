/*
 * Exercises the video detail screen. The title and URL come from intent extras. The collect button
 * in the title bar switches the collected state, shows a toast and changes the server's collection
 * for this device. A tel: link is handed to the dialer, the back key finishes the screen, and a
 * recreated screen holds one child in its container.
 */
package com.calrofen.customer.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrofen.AppTestBase;
import com.calrofen.customer.app.DeviceInfo;
import com.jfxt.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VideoDetailTest extends AppTestBase {

    /**
     * Opens video 3's page with ARG_IS_COLLECT 0, so the title bar starts out not collected.
     */
    private ActivityController<VideoDetailActivity> build() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra(VideoDetailActivity.ARG_TITLE, "授权的艺术")
                .putExtra(VideoDetailActivity.ARG_VIDEO_URL, host + "/app/detail/3.html")
                .putExtra(VideoDetailActivity.ARG_IS_COLLECT, 0);
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
    }

    private VideoDetailActivity open() {
        return build().get();
    }

    /**
     * Asks the server for this did's list with typeId=3 and checks the raw JSON for brandId 3,
     * which is the video this screen opens (detail/3.html).
     */
    private boolean serverCollectionHasVideo3(String did) throws Exception {
        return api("_c=jf&_a=videoList&typeId=3&page=1&did=" + did).contains("\"brandId\":\"3\"");
    }

    @Test
    public void collectTogglesTheTitleBarAndTheServersCollection() throws Exception {
        // A did made unique with nanoTime gives the test its own empty collection, so the server
        // checks are not affected by other tests.
        String did = "detail" + System.nanoTime();
        DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).setDid(did);
        VideoDetailActivity screen = open();
        assertEquals("授权的艺术", ((TextView) screen.findViewById(R.id.base_title)).getText().toString());
        assertEquals(host + "/app/detail/3.html",
                shadowOf((WebView) screen.findViewById(R.id.article_detail_webview)).getLastLoadedUrl());
        View collect = screen.findViewById(R.id.base_title_collection_btn);
        assertTrue(collect.isShown());
        assertFalse(screen.detailTitleBar.isCollected());

        collect.performClick();
        // The collect request answers asynchronously, so the test polls the title bar's state
        // before it checks the toast and the server.
        waitFor(screen.detailTitleBar::isCollected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(serverCollectionHasVideo3(did));

        collect.performClick();
        waitFor(() -> !screen.detailTitleBar.isCollected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(serverCollectionHasVideo3(did));
    }

    @Test
    public void telLinksGoToTheDialerAndBackCloses() {
        VideoDetailActivity screen = open();
        WebView web = (WebView) screen.findViewById(R.id.article_detail_webview);
        // The client consumes the tel: link instead of loading it, and starts ACTION_DIAL with the
        // same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The back key is sent through onKeyDown, and it finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecreatedScreenHoldsOneDetail() {
        // After recreate the container must hold one child, not a second detail view added on top.
        VideoDetailActivity screen = build().recreate().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.base_container)).getChildCount());
    }
}
