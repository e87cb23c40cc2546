/*
 * Base class for secondary fragments that gives them shared helpers. showLoadState drives one
 * lazily created CustomLoadingView and, when a subclass has assigned listView, installs that view
 * as the list's empty view. The openActivity overloads all lead into the four-argument form, which
 * builds an explicit Intent and starts it from this fragment; openActivityForResult does the same
 * with a request code. The class also acts as click, response and title bar listener with empty
 * bodies for subclasses to override, and it offers a static full-width to half-width text
 * converter.
 */
package com.calrofen.customer.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.ui.CustomLoadingView;
import com.calrofen.cmn.ui.TitleBarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 功　能：所有二级fragment的基类
 **/

public class BaseFragment extends Fragment implements View.OnClickListener, ResponseListener, TitleBarView.onTitleBarListener {
    /**
     * Static, so one main-thread handler is shared by all fragments; handler below is a separate
     * per-instance handler on the same main looper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Handler handler = new Handler(Looper.getMainLooper());

    public PullToRefreshListView listView;

    private CustomLoadingView loadingView;

    public enum LoadState {
        LOADING, LOAD_NO_RESULT, LOAD_NO_NETWORK, LOAD_NO_MESSAGE, LOAD_NO_ATTATION, LOAD_NO_COMMENT, LOAD_NO_ORDER, LOAD_NO_SPREAD
    }

    /**
     * Activity内部Activity跳转
     *
     * @param activity 上下文
     * @param clz      指定跳转的目标Activity
     */
    public void openActivity(Activity activity, Class<?> clz) {
        this.openActivity(activity, clz, null, 0);
    }

    /**********************
     * 根据loading传入的状态显示view
     **************************************************/

    public void showLoadState(LoadState state) {
        if (loadingView == null) {
            // Created on first use from getActivity(), so the first call needs the fragment to be
            // attached; later calls reuse the same view and only change what it shows.
            loadingView = new CustomLoadingView(getActivity());
        }
        // A state with no case here leaves the view showing whatever it showed before.
        switch (state) {
            case LOADING:
                loadingView.showLoadingAnim();
                break;
            case LOAD_NO_RESULT:
                loadingView.showLoadingNoResult();
                break;
            case LOAD_NO_NETWORK:
                loadingView.showLoadingNoNetwork();
                break;
            case LOAD_NO_MESSAGE:
                loadingView.showLoadingNoMessageResult();
                break;
            case LOAD_NO_ATTATION:
                loadingView.showLoadingNoFollowing();
                break;
            case LOAD_NO_ORDER:
                loadingView.showLoadingNoOrder();
                break;
            case LOAD_NO_SPREAD:
                loadingView.showLoadingNoSpread();
                break;
        }
        // listView stays null unless a subclass sets it; once it is set, the loading view becomes
        // that list's empty view on every call.
        if (listView != null) {
            listView.setEmptyView(loadingView);
        }
    }

    public void openActivity(Activity activity, Class<?> clz, Bundle extras) {
        this.openActivity(activity, clz, extras, 0);
    }

    /**
     * Activity内部Activity跳转
     *
     * @param activity 上下文
     * @param clz      指定跳转的目标Activity
     * @param flags    --FLAG_ACTIVITY_CLEAR_TOP
     *                 --FLAG_ACTIVITY_SINGLE_TOP
     *                 --FLAG_ACTIVITY_NEW_TASK
     */
    public void openActivity(Activity activity, Class<?> clz, int flags) {
        this.openActivity(activity, clz, null, flags);
    }

    public boolean isLoading() {
        // False until showLoadState has created the view at least once.
        return loadingView != null && loadingView.isLoading();
    }

    /**
     * Activity内部Activity跳转
     *
     * @param activity 上下文
     * @param clz      指定跳转的目标Activity
     * @param extras   跳转携带的数据信息
     * @param flags    --FLAG_ACTIVITY_CLEAR_TOP
     *                 --FLAG_ACTIVITY_SINGLE_TOP
     *                 --FLAG_ACTIVITY_NEW_TASK
     */
    public void openActivity(Activity activity, Class<?> clz, Bundle extras, int flags) {
        {
            // activity serves only as the Intent's context; the launch itself goes through this
            // fragment's startActivity.
            Intent intent = new Intent(activity, clz);
            // 0 means no flags; any other value is added as is, so passing FLAG_ACTIVITY_CLEAR_TOP
            // | FLAG_ACTIVITY_SINGLE_TOP sets both.
            if (flags != 0) {
                intent.addFlags(flags);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
    }

    public void openActivityForResult(Activity activity, Class<?> clz,
                                      int requestCode, Bundle extras, int flags) {
        {
            Intent intent = new Intent(activity, clz);
            if (flags != 0) {
                intent.addFlags(flags);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with requestCode.
            startActivityForResult(intent, requestCode);
        }
    }


    /**
     * @param v 所要监听的View
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public void onEvent(ResponseListener.Response e) {
    }

    /**
     * Maps characters in place. The ideographic space 12288 becomes an ASCII space, and 65281 to
     * 65374 (both bounds exclusive in the test) drop by 65248 to their ASCII forms, so 65313, the
     * full-width A, becomes 65, 'A'. Every other character is copied unchanged. string must be
     * non-null, since toCharArray is called on it.
     */
    public static String toHalfWidth(String string) {
        char[] chars = string.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] -= 65248;
            }
        }
        return new String(chars);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBarClick(View view, int barType, String barMsg) {

    }
}
