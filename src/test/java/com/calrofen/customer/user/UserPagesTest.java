/*
 * Exercises the user tab, which is MainActivity's third tab at index 2. The collection entry opens
 * VideoListActivity titled "我的收藏" with type 3, the history entry opens it with type 4, and the
 * about entry opens AboutActivity. A second test checks that the About screen shows its title and
 * version text, and that a recreated About screen holds one child in its container.
 */
package com.calrofen.customer.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrofen.AppTestBase;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.customer.index.VideoListActivity;
import com.calrofen.customer.setting.AboutActivity;
import com.jfxt.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserPagesTest extends AppTestBase {

    @Test
    public void theUserTabsItemsOpenCollectionHistoryAndAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs_rg)).getChildAt(2).performClick();
        // Gives the tab switch time before its entries are clicked.
        idle(100);

        main.findViewById(R.id.user_item_collection).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("我的收藏", intent.getStringExtra(VideoListActivity.TITLE_EXTRA));
        // The raw type numbers are checked here: 3 for the collection and 4 for history.
        assertEquals(3, intent.getIntExtra(VideoListActivity.TYPE_EXTRA, 0));

        main.findViewById(R.id.user_item_history).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("浏览记录", intent.getStringExtra(VideoListActivity.TITLE_EXTRA));
        assertEquals(4, intent.getIntExtra(VideoListActivity.TYPE_EXTRA, 0));

        main.findViewById(R.id.user_item_about).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.base_title)).getText().toString());
        // The expected text is the app name, two spaces, then "v" and the version name.
        assertEquals("示例书院  v1.0.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());

        // Setup followed by recreate must still leave a single child in the container.
        about = Robolectric.buildActivity(AboutActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) about.findViewById(R.id.base_container)).getChildCount());
    }
}
