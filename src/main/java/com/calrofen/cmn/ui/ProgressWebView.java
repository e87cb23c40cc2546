package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calrofen.customer.graphics.UiUtils;

/**
 * WebView with a thin progress bar along its top; reports each page's title to the title
 * listener and shows a page's full-screen video view in the full view container.
 */
public class ProgressWebView extends WebView {

    public interface OnTitleListener {
        void setTitle(String title);
    }

    ProgressBar progressBar;
    OnTitleListener titleListener;
    FrameLayout fullView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays out its children as an AbsoluteLayout; these params put the bar at x 0, y 0
        // across the full width, 3 dp high.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(3.0F), 0, 0));
        addView(progressBar);
        // A later setWebChromeClient call would replace this client and stop progress, title and
        // full-screen handling.
        setWebChromeClient(new ProgressChromeClient(this));
    }

    public void setOnTitleListener(OnTitleListener listener) {
        titleListener = listener;
    }

    /**
     * Until this is set, full-screen requests from the page are declined.
     */
    public void setFullView(FrameLayout fullView) {
        this.fullView = fullView;
    }
}
