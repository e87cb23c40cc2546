/*
 * Switches between a fixed array of fragments in one container, driven by a RadioGroup whose child
 * at index i selects fragments[i]. The constructor adds only the first fragment; each other one is
 * added the first time its button is checked, and every switch then hides all fragments but the
 * chosen one instead of replacing them. currentIndex tracks the shown fragment, and an optional
 * OnTabChangeListener hears about each switch.
 */
package com.calrofen.cmn.ui2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

public class TabSwitcher implements RadioGroup.OnCheckedChangeListener {

    private Fragment[] fragments;
    private RadioGroup radioGroup;
    private FragmentActivity activity;

    private int containerId;

    private int currentIndex;

    private OnTabChangeListener tabListener;

    public TabSwitcher(FragmentActivity activity, Fragment[] fragments, int resContainer, RadioGroup radioGroup) {
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.containerId = resContainer;

        // 添加第一个fragment
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        // fragments needs at least one element. The listener is set after this, so a button
        // already checked in the group triggers no switch.
        trans.add(resContainer, fragments[0]);
        trans.commitAllowingStateLoss();

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Matching is by child position, so the RadioGroup must hold only the tab buttons in
        // fragment order: the third child selects fragments[2], and a checked child beyond
        // fragments.length would throw.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments[i];
                FragmentTransaction ft = activity.getSupportFragmentManager()
                        .beginTransaction();

                // currentIndex still points at the previous tab here, so the outgoing fragment is
                // the one paused.
                getCurrentFragment().onPause(); // 暂停当前tab

                // On a first visit the fragment is added under its index as tag, for example "1";
                // later visits only call its onResume.
                if (fragment.isAdded()) {
                    fragment.onResume();
                } else {
                    ft.remove(fragment).commitAllowingStateLoss();
                    // 先remove，再add
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(containerId, fragment, i + "").commitAllowingStateLoss();
                }
                // showTab also updates currentIndex, so getCurrentFragment returns the new tab
                // only after this call.
                showTab(i); // 显示目标tab

                if (tabListener != null) {
                    tabListener.onTabChanged(group, checkedId, i);
                }
            }
        }
    }

    /**
     * 切换tab
     * 
     * @param id
     *            索引位置
     */
    private void showTab(int id) {
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            FragmentTransaction ft = activity.getSupportFragmentManager()
                    .beginTransaction();

            if (id == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            // One commit per fragment; commitAllowingStateLoss lets a switch go through after the
            // activity's state is saved, at the cost of losing that change if the activity is
            // restored.
            ft.commitAllowingStateLoss();
        }
        currentIndex = id;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取当前显示的fragment对象
     */
    public Fragment getCurrentFragment() {
        return fragments[currentIndex];
    }

    public OnTabChangeListener getTabListener() {
        return tabListener;
    }

    public void setTabListener(OnTabChangeListener listener) {
        this.tabListener = listener;
    }

    /**
     * A class with an empty method rather than an interface, so callers subclass it and override
     * only onTabChanged.
     */
    public static class OnTabChangeListener {
        public void onTabChanged(RadioGroup group, int checkedId, int currentIndex) {
        }
    }

}
