/*
 * Exercises MainActivity's second tab. Categories fill one container in rows of three, and
 * lecturers fill another with one per row. Tapping either kind opens VideoListActivity, with a
 * title, a type and a value taken from the tapped entry. The other tests cover an offline first
 * load that a later pull down recovers from, and a pull down that rebuilds the rows.
 */
package com.calrofen.customer.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrofen.AppTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jfxt.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTabTest extends AppTestBase {

    /**
     * Filled by openCategoryTab, or in place by the offline test, and read by cell and the
     * assertions.
     */
    private MainActivity main;
    private LinearLayout categories;
    private LinearLayout lecturers;

    /**
     * Clicks the tab at index 1 and gives the switch 100 ms. It then polls until the category
     * container has rows, because the data arrive asynchronously.
     */
    private void openCategoryTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs_rg)).getChildAt(1).performClick();
        idle(100);
        categories = (LinearLayout) main.findViewById(R.id.id_category_category_container);
        lecturers = (LinearLayout) main.findViewById(R.id.id_category_lecturer_container);
        waitFor(() -> categories.getChildCount() > 0);
    }

    /**
     * Each row is its own ViewGroup, so row and column pick a category. For example, cell(1, 0) is
     * the fourth category overall (1*3+0).
     */
    private TextView cell(int row, int column) {
        return (TextView) ((ViewGroup) categories.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void categoriesInRowsOfThreeAndLecturersOnePerRowOpenTheirLists() throws Exception {
        openCategoryTab();
        // Two full rows of three means six categories.
        assertEquals(2, categories.getChildCount());
        assertEquals(3, ((ViewGroup) categories.getChildAt(0)).getChildCount());
        assertEquals(3, ((ViewGroup) categories.getChildAt(1)).getChildCount());
        assertEquals("营销", cell(0, 1).getText().toString());
        assertEquals("职场", cell(1, 0).getText().toString());
        assertEquals(3, lecturers.getChildCount());

        cell(0, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("营销", intent.getStringExtra(VideoListActivity.TITLE_EXTRA));
        // A category tap sends TYPE_FIRST, with the category's value as a string; the cell at (0,
        // 1) carries "2".
        assertEquals(VideoListActivity.TYPE_FIRST, intent.getIntExtra(VideoListActivity.TYPE_EXTRA, 0));
        assertEquals("2", intent.getStringExtra(VideoListActivity.VALUE_EXTRA));

        // The third lecturer, at index 2, must send TYPE_SECOND and the value "3".
        TextView lecturer = (TextView) lecturers.getChildAt(2);
        lecturer.performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(lecturer.getText().toString(), intent.getStringExtra(VideoListActivity.TITLE_EXTRA));
        assertEquals(VideoListActivity.TYPE_SECOND, intent.getIntExtra(VideoListActivity.TYPE_EXTRA, 0));
        assertEquals("3", intent.getStringExtra(VideoListActivity.VALUE_EXTRA));
    }

    @Test
    public void offlineThenBackOnlineAPullDownLoadsTheCategories() throws Exception {
        // goOffline returns a Runnable that restores the network. The screen is built while
        // offline.
        Runnable backOnline = goOffline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs_rg)).getChildAt(1).performClick();
        idle(500);
        categories = (LinearLayout) main.findViewById(R.id.id_category_category_container);
        // A failed load adds no rows.
        assertEquals(0, categories.getChildCount());

        backOnline.run();
        pullDown(main.findViewById(R.id.id_category_scrollview));
        // The pull down alone has to fetch again and lay out both rows.
        waitFor(() -> categories.getChildCount() == 2);
    }

    @Test
    public void pullDownLoadsTheCategoriesAgain() throws Exception {
        openCategoryTab();
        idle(100);
        // Keeping the old first row shows that the reload builds new row views. The same view
        // object would still pass a count check.
        View firstRow = categories.getChildAt(0);
        pullDown(main.findViewById(R.id.id_category_scrollview));
        waitFor(() -> categories.getChildAt(0) != firstRow && categories.getChildCount() == 2);
        // The refresh indicator must stop once the reload is done.
        waitFor(() -> !((PullToRefreshScrollView) main.findViewById(R.id.id_category_scrollview)).isRefreshing());
    }
}
