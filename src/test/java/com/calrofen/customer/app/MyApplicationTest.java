/*
 * Checks MyApplication's comparison of a config against the stored third config, on the
 * Application instance Robolectric creates for the test.
 */
package com.calrofen.customer.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrofen.cmn.model.CategoryInfo;
import com.calrofen.cmn.model.CategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Builds a CategoryInfo holding only category ids, in the order given.
     */
    private static CategoryInfo config(String... ids) {
        CategoryInfo info = new CategoryInfo();
        for (String id : ids) {
            CategoryItem item = new CategoryItem();
            item.itemId = id;
            info.categories.add(item);
        }
        return info;
    }

    @Test
    public void configsAreTheSameOnlyWithTheSameCategoryIdsInTheSameOrder() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setThirdConfig(config("1", "2"));
        assertTrue(app.isSameConfig(config("1", "2")));
        // The same ids in another order, or fewer ids, must differ.
        assertFalse(app.isSameConfig(config("2", "1")));
        assertFalse(app.isSameConfig(config("1")));
        // null must compare as different rather than throw.
        assertFalse(app.isSameConfig(null));
        // After clearConfigs nothing is stored, so even an equal config differs.
        app.clearConfigs();
        assertFalse(app.isSameConfig(config("1", "2")));
    }
}
