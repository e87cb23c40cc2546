/*
 * Intercepts web page navigations. tel: links open the dialer. Links with a zbbTarget query
 * parameter either post an event and close the page, or open one of the activities listed in
 * TARGETS. Returning true tells the WebView the app has handled the URL, so the page does not
 * navigate; returning false leaves loading to the WebView.
 */
package com.calrofen.customer.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrofen.cmn.event.Event;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.customer.graphics.NetworkUtil;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.customer.setting.AboutActivity;

import java.util.Arrays;
import java.util.List;

class WebViewUrlClient extends WebViewClient {
    /** 网页链接可打开的页面 */
    static final List<String> TARGETS = Arrays.asList(MainActivity.class.getName(), AboutActivity.class.getName());

    final WebViewFragment fragment;

    WebViewUrlClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            // Passed to ACTION_DIAL, which opens the dialer with the number filled in instead of
            // placing the call.
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                fragment.startActivity(intent);
            } else {
                Bundle params = NetworkUtil.parseUrlParams(url);
                String gotoInfo = params.getString("zbbTarget");
                if (!TextUtils.isEmpty(gotoInfo)) {
                    // 目标格式：类名?事件参数
                    String className = gotoInfo;
                    String eventSource = "";
                    // Splits at the last '?': "a.B?x" gives class a.B and event source x. With no
                    // '?', or a '?' only at index 0, the whole value is the class name.
                    int lastIndex = gotoInfo.lastIndexOf("?");
                    if (lastIndex > 0) {
                        className = gotoInfo.substring(0, lastIndex);
                        eventSource = gotoInfo.substring(lastIndex + 1, gotoInfo.length());
                    }
                    // A non-empty event source wins over the class name: the event is dispatched,
                    // the host activity finishes with RESULT_OK, and nothing is opened.
                    if (eventSource != null && !"".equals(eventSource)) {
                        EventBus.getInstance().dispatch(new Event("index_eventsource", 265, eventSource));
                        fragment.getActivity().setResult(Activity.RESULT_OK, null);
                        fragment.getActivity().finish();
                    } else if (TARGETS.contains(className)) {
                        try {
                            Class<?> targetClass = Class.forName(className);
                            Intent intent = new Intent(fragment.getActivity(), targetClass);
                            // The new screen replaces the web page, which is finished; both steps
                            // are skipped if the activity is gone or already finishing.
                            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                                fragment.getActivity().startActivity(intent);
                                fragment.getActivity().finish();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }

        // Reached for tel: links and for every zbbTarget value, even a class outside TARGETS, so
        // those URLs never load in the page.
        return true;
    }
}
