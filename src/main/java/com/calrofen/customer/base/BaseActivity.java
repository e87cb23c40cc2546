/*
 * Base class for the app's activities: it puts screen layout, title bar setup and transition
 * animations in one place, so subclasses only supply a layout and a title bar configuration.
 * onCreate inflates getLayoutResId() through the superclass, because the setContentView overrides
 * here only log. It then looks up the shared title bar, which onResume and onRestoreInstanceState
 * pass to the subclass's setupTitleBar through applyTitleBar. Every start and finish path calls
 * overridePendingTransition right after the framework call, so the zoom animations replace the
 * defaults. A back press first closes a visible progress dialog before it leaves the screen, and
 * analytics calls are paired in onResume and onPause.
 */
package com.calrofen.customer.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.jfxt.customer.R;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.graphics.UiUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 功　能：app 所有Activity 的基类
 **/

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = "BaseActivity";

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    public TitleBarView titleBar;

    Animation enterAnim;
    Animation exitAnim;
    Animation enterAlphaAnim;
    Animation exitAlphaAnim;

    /**
     * Shared by enterAnim and exitAnim; when either of them ends, it resets animating to false.
     */
    private Animation.AnimationListener animationListener = new BaseAnimationListener(this);
    protected TitleBarView.onTitleBarListener titleBarListener;
    public Handler handler;

    protected MyApplication app;

    int index = -1;
    /**
     * Set back to false by BaseAnimationListener when the enter or exit dialog animation ends.
     */
    public boolean animating = false;

    private BroadcastReceiver receiver = new ActivityReceiver(this);

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any content is attached, because the framework rejects window feature
        // requests once content is set; that is why it precedes super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Calls the superclass directly because this class's own setContentView overrides only
        // log; subclasses pick their layout by overriding getLayoutResId.
        super.setContentView(getLayoutResId());

        // Null when the inflated layout has no base_main_title_view; onResume and
        // onRestoreInstanceState check for that before applying the title bar.
        titleBar = (TitleBarView) this.findViewById(R.id.base_main_title_view);

        initAnimations();
        if (null == app) {
            app = (MyApplication) getApplication();
        }

    }

    /**
     * 设置状态栏半透明
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initAnimations() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim);

        enterAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_alpha);
        exitAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_alpha);

        // Only the two dialog animations get the listener, so only they clear animating; the alpha
        // variants end without touching it.
        enterAnim.setAnimationListener(animationListener);
        exitAnim.setAnimationListener(animationListener);

        FrameLayout.LayoutParams buttonLp = new FrameLayout.LayoutParams(UiUtils.dpToPx(13.0F),
                UiUtils.dpToPx(13.0F));
        buttonLp.leftMargin = UiUtils.screenWidth / 4 + UiUtils.dpToPx(10.0F);
        buttonLp.gravity = Gravity.CENTER_VERTICAL;

    }

    public TitleBarView getTitleBar() {
        return titleBar;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * 设置Handler
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setupTitleBar runs on every resume, not just once, so subclass implementations must be
        // safe to repeat.
        if (this.titleBar != null) {
            applyTitleBar();
        }
        // Pairs with the onPause call below to bracket the time this screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch swallows that and any other failure, so super.onStop still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Throwable e) {
            // 忽略注销失败
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onEvent(ResponseListener.Response response) {
    }

    /**
     * 获取到当前界面主页面id
     */
    public int getLayoutResId() {
        // Default layout; a subclass overrides this to supply its own, which onCreate inflates
        // through the superclass.
        return R.layout.activity_base_layout;
    }

    /**
     * 此方法不设置内容布局，只打印提示；内容布局由 getLayoutResId 指定
     */
    @Override
    public void setContentView(int layoutResID) {
        Log.d(TAG, "please use the method of \\\"getInflaterlayoutResourceId\\\" to appoint the content view\"");
    }

    /**
     * 此方法不设置内容布局，只打印提示；内容布局由 getLayoutResId 指定
     */
    @Override
    public void setContentView(View view) {
        Log.d(TAG, "please use the method of \\\"getInflaterlayoutResourceId\\\" to appoint the content view\"");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.titleBar != null) {
            applyTitleBar();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Like the other two overloads, this ignores the view and only logs, so the content can't
        // be swapped after onCreate.
        Log.d(TAG, "please use the method of \\\"getInflaterlayoutResourceId\\\" to appoint the content view\"");
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so that the zoom_out exit animation replaces the default
        // closing transition.
        overridePendingTransition(-1, R.anim.zoom_out);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass sees every key first; its result is returned for every key except back.
        boolean ret = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Back is routed to handleBack and reported as not consumed, whatever super returned.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            overridePendingTransition(-1, R.anim.zoom_out);
        }
        return ret;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after each launch so the new screen runs zoom_in while this one runs
        // zoom_in_background; the startActivityForResult overloads below do the same.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_in_background);
    }

    /**
     * Back键的动作 如果有Progress 则删除progress<br>
     * 否则finish
     */
    public void handleBack() {
        // A visible progress dialog absorbs the back press: the first press closes it and a second
        // press leaves the screen.
        if (BaseDialogHelper.isProgressShowing()) {
            BaseDialogHelper.closeProgress();
        } else {
            // Calls FragmentActivity's implementation directly, so an onBackPressed override in a
            // subclass is not reached through this path.
            super.onBackPressed();
        }
    }

    /**
     * 为标题栏设置各种初始对象
     */
    public abstract void setupTitleBar(TitleBarView mTitleBar);

    public final void applyTitleBar() {
        // Passes the title bar found in onCreate; both call sites in this class check that it is
        // non-null first.
        setupTitleBar(this.titleBar);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_in_background);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_in_background);
    }

    public void hideKeyboard() {
        InputMethodManager ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and isActive() skips the call when no input method is
        // active; the decor view's token covers this whole window, whichever view holds focus.
        if (ipm != null && ipm.isActive()) {
            ipm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

}
