/*
 * Hosts a WebViewFragment in base_container and titles the screen from the launching Intent's
 * EXTRA_TITLE; the fragment itself reads the URL from EXTRA_URL.
 */
package com.calrofen.customer.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jfxt.customer.R;
import com.calrofen.cmn.ui.TitleBarView;

public class BaseWebViewActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "intent_title";
    public static final String EXTRA_URL = "intent_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // 重建时碎片已由保存的状态恢复
        }

        // Added only on first creation; adding it again on recreation would stack a second
        // fragment over the restored one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new WebViewFragment();
        transaction.add(R.id.base_container, fragment);
        transaction.commit();
    }

    @Override
    public void setupTitleBar(TitleBarView mTitleBar) {
        Intent intent = getIntent();
        // The fallback title applies only when there is no Intent; if the extra is missing, the
        // title is null.
        String title = intent != null ? getIntent().getStringExtra(EXTRA_TITLE) : "规则";
        mTitleBar.setTitle(title);
        mTitleBar.setBackIconVisibility(View.VISIBLE);
    }
}
