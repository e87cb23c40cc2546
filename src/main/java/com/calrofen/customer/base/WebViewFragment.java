/*
 * Inflates a progress web view, turns off its cache, enables geolocation and DOM storage, and
 * loads the URL that the host activity's Intent carries under intent_url; navigations inside the
 * page go to WebViewUrlClient.
 */
package com.calrofen.customer.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.jfxt.customer.R;
import com.calrofen.cmn.ui.ProgressWebView;

public class WebViewFragment extends BaseFragment {
    private ProgressWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View parent = inflater.inflate(R.layout.fragment_base_webview, container, false);
        webView = (ProgressWebView) parent.findViewById(R.id.income_guide_web);
        // 设置不用缓存,只用网络数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // App-private directory named database, which getDir creates if it is absent; the web view
        // keeps its geolocation data at this path.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        // 启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewUrlClient(this));
        String url = "";
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Same key as BaseWebViewActivity.EXTRA_URL; url keeps the empty string only when the
            // activity has no Intent.
            url = getActivity().getIntent().getStringExtra("intent_url");
        }

        // 配置url
        webView.loadUrl(url);
        return parent;
    }
}
