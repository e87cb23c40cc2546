/*
 * Checks that TabFragmentAdapter gives each page arguments taken from the category at the same
 * index and from the origin the adapter was built with.
 */
package com.calrofen.cmn.ui2;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.calrofen.AppTestBase;
import com.calrofen.cmn.model.CategoryInfo;
import com.calrofen.cmn.model.CategoryItem;
import com.calrofen.customer.setting.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class TabFragmentAdapterTest extends AppTestBase {

    @Test
    public void eachPageGetsTheCategoryIdAtItsIndexAndTheOrigin() {
        // AboutActivity is started only to supply a real support FragmentManager.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TabFragmentAdapter adapter = new TabFragmentAdapter(activity.getSupportFragmentManager(),
                TabFragmentAdapter.FROM_MAIN);
        CategoryInfo info = new CategoryInfo();
        for (String id : new String[] {"7", "9"}) {
            CategoryItem item = new CategoryItem();
            item.itemId = id;
            info.categories.add(item);
        }
        adapter.setData(Arrays.asList(new Fragment(), new Fragment()), info);
        // Page 1 must carry the second id, 9, which shows ids are matched by index, not taken from
        // the first category.
        Fragment page = adapter.getItem(1);
        assertEquals("9", page.getArguments().getString(TabFragmentAdapter.CATEGORY_ID_KEY));
        assertEquals(TabFragmentAdapter.FROM_MAIN, page.getArguments().getString(TabFragmentAdapter.FROM_KEY));
    }
}
