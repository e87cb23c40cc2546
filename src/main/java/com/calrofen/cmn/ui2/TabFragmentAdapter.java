/*
 * State-saving pager adapter over a caller-supplied list of fragments, one per category. setData
 * must run before the pager asks for pages: getItem pairs the fragment at a position with the
 * category at the same index and stores that category's id and the from tag in the fragment's
 * arguments before returning it.
 */
package com.calrofen.cmn.ui2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calrofen.cmn.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    public String from;
    private CategoryInfo categories;
    /**
     * Possible values of from; the adapter copies from into each fragment's arguments without
     * checking it.
     */
    public static final String FROM_MAIN="adapter_from_main";
    public static final String FROM_SPREAD="adapter_from_spread";
    public static final String FROM_KEY="adapter_from";
    public static final String CATEGORY_ID_KEY="current_category_id";
    public TabFragmentAdapter(FragmentManager fm,String from) {
        super(fm);
        this.from=from;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    /**
     * Fragments and categories.categories must be index-aligned. The list contents are copied, so
     * later changes to data are not seen, while categories is kept by reference.
     */
    public void setData(List<Fragment> data,CategoryInfo categories){
        this.categories=categories;
        fragments.clear();
        fragments.addAll(data);
    }
    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Any failure, such as categories still null, fewer categories than fragments, or
        // setArguments throwing, is printed and null is returned instead of throwing.
        try {
            // A fresh Bundle replaces earlier arguments on every call; position 2 gets
            // categories.categories.get(2).itemId.
            Bundle arg=new Bundle();
            arg.putString(CATEGORY_ID_KEY, categories.categories.get(position).itemId);
            arg.putString(FROM_KEY,from);
            fragments.get(position).setArguments(arg);
            return fragments.get(position);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after notifyDataSetChanged, so a new setData is fully reflected
        // and getItem rebinds the arguments.
        return POSITION_NONE;
    }
}
