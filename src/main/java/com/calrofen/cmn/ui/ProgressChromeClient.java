/*
 * Drives the owning ProgressWebView's bar and title listener from page events, and manages one
 * full-screen view at a time in its fullView container. The view and its callback are held from
 * onShowCustomView until onHideCustomView; a show request with no container set, or while one is
 * already shown, is refused at once through its own callback.
 */
package com.calrofen.cmn.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves the progress bar, passes titles on, and swaps the web view for a page's full-screen view
 * while it is shown.
 */
class ProgressChromeClient extends WebChromeClient {

    final ProgressWebView webView;
    private View customView;
    private CustomViewCallback customViewCallback;

    ProgressChromeClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.progressBar.setProgress(newProgress);
        // The bar hides once loading reaches 100 and shows again at any lower value, as at the
        // start of the next load.
        webView.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (webView.titleListener != null) {
            webView.titleListener.setTitle(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (webView.fullView == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        webView.fullView.addView(view);
        webView.fullView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        // Nothing to undo when no view is shown, including after a refused show request.
        if (customView == null) {
            return;
        }
        webView.fullView.removeView(customView);
        webView.fullView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        customView = null;
        customViewCallback.onCustomViewHidden();
    }
}
