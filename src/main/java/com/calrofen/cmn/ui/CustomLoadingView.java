/*
 * Shows one loading-state panel: a spinning image while data loads, or a still image with a
 * message for a network failure and several empty-result cases. Each constructor inflates the same
 * layout into this frame and then binds the image and text views, so every show method depends on
 * initUI having run. isLoading is true only after showLoadingAnim; every other show method and
 * hideLoadingAnim set it false. Taps on the image go to whichever listener
 * setLoadingAnimRefreshListener last stored.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.customer.graphics.UiUtils;

public class CustomLoadingView extends FrameLayout {
    /**
     * Package-private; while null, taps on the image do nothing.
     */
    View.OnClickListener mClickListener;

    private TextView mStateText;
    private ImageView mStateImage;
    /**
     * Created on the first showLoadingAnim call and reused on later calls.
     */
    private RotateAnimation mRotateImageAnimation;

    private boolean isLoading = false;

    public CustomLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.customview_loading, this, true);
        initUI();
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.customview_loading, this, true);
        initUI();
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.customview_loading, this, true);
        initUI();
    }

    private void initUI() {
        mStateText = (TextView) findViewById(R.id.custom_load_result_text);
        mStateImage = (ImageView) findViewById(R.id.custom_loading_image);

        // The wrapper reads mClickListener at tap time, so a listener set or replaced after
        // construction takes effect without registering again.
        mStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void showLoadingAnim() {
        setVisibility(View.VISIBLE);
        isLoading = true;
        mStateImage.setBackgroundResource(R.drawable.ic_loading);
        mStateText.setVisibility(View.INVISIBLE);

        if (mRotateImageAnimation == null) {
            // Turns from 0 to 359 degrees around the image centre, 0.5 of its own width and
            // height; restarting at 0 avoids showing the 360 and 0 degree frame twice.
            mRotateImageAnimation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateImageAnimation.setInterpolator(new LinearInterpolator());
            // 700 ms per turn with a linear interpolator and infinite repeats gives a steady spin
            // that runs until clearAnimation is called.
            mRotateImageAnimation.setDuration(700);
            mRotateImageAnimation.setRepeatCount(RotateAnimation.INFINITE);
            mRotateImageAnimation.setRepeatMode(RotateAnimation.RESTART);
        }

        // Clearing first restarts the spin from 0 when this is called while already spinning.
        mStateImage.clearAnimation();
        mStateImage.startAnimation(mRotateImageAnimation);
    }

    public void showLoadingNoNetwork() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_network);
        mStateText.setVisibility(View.VISIBLE);
        SpannableString spStr = new SpannableString("获取数据失败\n\n请检查网络后点击重新加载");
        // Characters 0 to 5 are the first line and get 15dp and black text; the range 7 to 20
        // covers the second newline and the 12-character second line, ending at the string's
        // length of 20, and gets 12dp. Changing the message means recomputing these indices,
        // because setSpan throws when an end goes past the text length.
        spStr.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx(15.0F)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_normal_text_color_black)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AbsoluteSizeSpan(UiUtils.dpToPx(12.0F)), 7, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStateText.setText(spStr);
    }

    /**
     * The empty-state methods follow one pattern: stop the spin, set the image, show the text.
     * They differ only in drawable and message.
     */
    public void showLoadingNoResult() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无相关内容");
    }
    
    public void showLoadingNoMessageResult() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("还没有消息哦");
    }

    public void showLoadingNoOrder() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_order);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("没有找到相关订单");
    }
    
    public void showLoadingNoFollowing() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.icon_no_following);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无收藏内容");
    }
    public void showLoadingNoSpread() {
        isLoading = false;
        setVisibility(View.VISIBLE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(R.drawable.ic_no_result);
        mStateText.setVisibility(View.VISIBLE);
        mStateText.setText("暂无相关推广内容");
    }
    /**
     * GONE removes the panel from layout, and a resource id of 0 drops the image's background
     * drawable.
     */
    public void hideLoadingAnim() {
        isLoading = false;
        setVisibility(View.GONE);
        mStateImage.clearAnimation();
        mStateImage.setBackgroundResource(0);
    }

    public void setLoadingAnimRefreshListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
