/*
 * Checks the page that shows a title over a web view and loads a given URL. Links the web view is
 * asked to follow are routed through its client, and a link's zbbTarget parameter decides what
 * happens. A MainActivity target with a "?1" suffix checks the main screen's second tab and closes
 * the page. A class target opens that class. A VideoDetailActivity target is consumed but starts
 * nothing and leaves the page open. A last test rebuilds the page and counts what its container
 * holds.
 */
package com.calrofen.customer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrofen.AppTestBase;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.customer.index.VideoDetailActivity;
import com.calrofen.customer.setting.AboutActivity;
import com.jfxt.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WebPageTest extends AppTestBase {

    /**
     * Gives the page its title and URL through intent extras, then runs it through setup so the
     * URL is loaded and the web view client is installed before any test looks at them.
     */
    private ActivityController<BaseWebViewActivity> build() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)
                .putExtra(BaseWebViewActivity.EXTRA_TITLE, "活动规则")
                .putExtra(BaseWebViewActivity.EXTRA_URL, host + "/app/detail/1.html");
        return Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup();
    }

    private BaseWebViewActivity open() {
        return build().get();
    }

    /**
     * Passes the URL to the client the page installed on its web view. A true result means the
     * client took the link itself instead of letting the web view load it.
     */
    private static boolean follow(BaseWebViewActivity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.income_guide_web);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void loadsTheUrlUnderTheTitleAndATabTargetSwitchesTheMainScreen() {
        // The main screen is built first because the tab check below reads the radio group of this
        // instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseWebViewActivity page = open();
        assertEquals("活动规则", ((TextView) page.findViewById(R.id.base_title)).getText().toString());
        assertEquals(host + "/app/detail/1.html",
                shadowOf((WebView) page.findViewById(R.id.income_guide_web)).getLastLoadedUrl());

        // "%3F" is an encoded "?", so the target reads MainActivity?1. The 1 matches the tab at
        // index 1 that must then be checked.
        assertTrue(follow(page, host + "/go?zbbTarget=com.calrofen.customer.index.MainActivity%3F1"));
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs_rg);
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aClassTargetOpensThatClass() {
        BaseWebViewActivity page = open();
        assertTrue(follow(page, host + "/go?zbbTarget=com.calrofen.customer.setting.AboutActivity"));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        BaseWebViewActivity other = open();
        // Unlike the About target, this one is still consumed (true), but no activity is started
        // and the page stays open.
        assertTrue(follow(other, host + "/go?zbbTarget=" + VideoDetailActivity.class.getName()));
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }

    @Test
    public void aRecreatedPageHoldsOneWebView() {
        // After recreate the container must hold exactly one child, so rebuilding the page does
        // not stack a second web view.
        BaseWebViewActivity page = build().recreate().get();
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.base_container)).getChildCount());
    }
}
