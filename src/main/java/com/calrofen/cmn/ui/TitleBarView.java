/*
 * Builds a configurable title bar from one inflated layout: a back button, title text, a city
 * label and optional action buttons that the show methods make visible. initUI binds the views and
 * registers this bar as their click listener. onClick maps the tapped view's id to a TITLE_*
 * command and reports it through onTitleBarListener with an empty param. Without a listener only
 * the back button acts, by calling onBackPressed on the owning Activity. mIsCollect changes only
 * through setCollected, never on a tap.
 */
package com.calrofen.cmn.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jfxt.customer.R;
import com.calrofen.customer.graphics.UiUtils;

public class TitleBarView extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives the tapped view, a TITLE_* command and a param string; every call in onClick passes
	 * an empty string.
	 */
	public interface onTitleBarListener {
		void onBarClick(View view, int cmd, String param);
	}

	public static final int TITLE_BAR_USER_ICON = 1;
	public static final int TITLE_BAR_SEND_COUPON_TO_FRIEND_ICON = 3;
	public static final int TITLE_BAR_BACK_ICON = 4;
	public static final int TITLE_BAR_REGISTER = 5;
	public static final int TITLE_BAR_SHARE = 6;
	public static final int TITLE_BAR_CLEAR = 8;
	public static final int TITLE_BAR_GUIDE = 9;
	public static final int TITLE_KEYCODE_BACK = 16;
	/**
	 * TITLE_COLLECT and TITLE_EXCHANGE_HISTORY both equal 17, so a listener that must tell them
	 * apart has to check the view argument.
	 */
	public static final int TITLE_COLLECT = 17;
	public static final int TITLE_EXCHANGE_HISTORY = 17;
	private View mTitleBarView;
	private TextView mTitleTextView;
	private ImageButton mBaseBackIcon;
	private View mCityContainer;
	private View mCityTouchView;
	private TextView mCityText;
	private View mCityArrowImage;
	private View mClearButton;
	private TextView mEditButton;
	private View mSaveButton;
	private View mSendCouponToFriend;
	private TextView mIncomeGuide;
	private View mTaskCenterBtn;
	private TextView mExchangeHistory;
	private ImageView mCollection;

	private onTitleBarListener mTitleBarListener;
	
	private boolean mIsCollect = false;

	public TitleBarView(Context context) {
		super(context);
		initUI();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initUI() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.customview_title_bar, this);
		mTitleBarView = findViewById(R.id.title_bar_layout);
		mBaseBackIcon = (ImageButton) findViewById(R.id.base_back_icon);
		mBaseBackIcon.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.base_title);
		mCityContainer = findViewById(R.id.base_title_city_container);
		mCityTouchView = findViewById(R.id.base_title_city_touch_view);
		// The city text and arrow are looked up inside the city container, not across the whole
		// bar.
		mCityText = (TextView) mCityContainer
				.findViewById(R.id.base_title_city_text);
		mCityArrowImage = mCityContainer
				.findViewById(R.id.base_title_city_arrow_image);
		mSaveButton = findViewById(R.id.base_title_save);
		mSaveButton.setOnClickListener(this);
		mClearButton = findViewById(R.id.base_title_clear_empty);
		mClearButton.setOnClickListener(this);
		mEditButton = (TextView) findViewById(R.id.base_title_collection_edit);
		mEditButton.setOnClickListener(this);
		mCollection = (ImageView) findViewById(R.id.base_title_collection_btn);
		mCollection.setOnClickListener(this);
		mSendCouponToFriend = findViewById(R.id.base_title_send_coupon_to_friend);
		mSendCouponToFriend.setOnClickListener(this);
		mIncomeGuide = (TextView) findViewById(R.id.base_title_guide);
		mIncomeGuide.setOnClickListener(this);
		mExchangeHistory = (TextView) findViewById(R.id.base_title_exchange_history);
		mExchangeHistory.setOnClickListener(this);
	}

	public void setTitleColor(int color) {
		mTitleTextView.setTextColor(color);
	}
	
	public void setTitleBackground(int color) {
		mTitleBarView.setBackgroundColor(color);
	}
	
	/**
	 * These show methods return the button so callers can change it; setting their own click
	 * listener on it replaces this bar's, and onClick is then no longer called for that button.
	 */
	public View setSaveButtonShow() {
		mSaveButton.setVisibility(View.VISIBLE);
		return mSaveButton;
	}
	public TextView setEditButtonShow() {
		mEditButton.setVisibility(View.VISIBLE);
		return mEditButton;
	}
	public View setSendCouponButtonShow(){
		mSendCouponToFriend.setVisibility(View.VISIBLE);
		return mSendCouponToFriend;
	}
	
	public void setIncomeGuideButtonShow(){
		mIncomeGuide.setVisibility(View.VISIBLE);
	}
	
	public void setTaskCenterShow(){
		mTaskCenterBtn.setVisibility(View.VISIBLE);
	}
	
	public void setExchangeHistoryShow(){
		mExchangeHistory.setVisibility(View.VISIBLE);
	}

	public void setCollectBtnVisible(){
		mCollection.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Keeps the flag and the icon in step. A tap on the collection button only reports
	 * TITLE_COLLECT, so the caller must call this to flip the state.
	 */
	public void setCollected(boolean isCollect) {
		mIsCollect = isCollect;
		if(isCollect){
			mCollection.setImageResource(R.drawable.ic_collection_pressed);
		}else{
			mCollection.setImageResource(R.drawable.ic_collection_normal);
		}
	}
	
	public boolean isCollected() {
		return mIsCollect;
	}
	
	public void setBackIconVisibility(int visibility) {
		// Sets the visibility only when it differs from the current one.
		if (visibility != mBaseBackIcon.getVisibility()) {
			mBaseBackIcon.setVisibility(visibility);
		}
	}

	public void setBackIconResource(int res) {
		mBaseBackIcon.setImageResource(res);
	}

	/**
	 * Hides the inner bar layout, not this view itself, and only when it is currently VISIBLE.
	 */
	public void setTitleBarInvisibility() {
		if (mTitleBarView.getVisibility() == View.VISIBLE)
			mTitleBarView.setVisibility(View.GONE);
	}

	/**
	 * Null hides the title; any non-null string, including an empty one, shows it.
	 */
	public void setTitle(String str) {
		if (str != null) {
			if (mTitleTextView.getVisibility() != View.VISIBLE) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}
			mTitleTextView.setText(str);
		} else {
			mTitleTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the title's layout params with centred RelativeLayout params and 60dp margins on
	 * both sides, which only take effect if the title's parent is a RelativeLayout.
	 */
	public void setTitleMargin() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = UiUtils.dpToPx(60.0F);
		layoutParams.rightMargin = UiUtils.dpToPx(60.0F);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleTextView.setLayoutParams(layoutParams);
	}

	public void setCityName(String name) {
		// A null or empty name leaves the current city text unchanged.
		if (name != null && !"".equals(name)) {
			mCityText.setText(name);
		}
	}

	public void setDrawableForTitleView(Drawable left) {
		if (left != null) {
			if (mTitleTextView.getVisibility() != View.VISIBLE) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}
			// setCompoundDrawables uses the drawable's bounds as given, so they are set here to
			// its minimum size. A null drawable changes nothing.
			left.setBounds(0, 0, left.getMinimumWidth(),
					left.getMinimumHeight());
			mTitleTextView.setPadding(getResources().getDimensionPixelSize(
					R.dimen.title_bar_main_title_left_drawable_padding), 0,
					getResources().getDimensionPixelSize(
							R.dimen.title_bar_main_title_left_drawable_padding),
					0);
			mTitleTextView.setCompoundDrawables(left, null, null, null);
		}
	}

	public View setClearButtonShow() {
		mClearButton.setVisibility(View.VISIBLE);
		return mClearButton;
	}

	public void setOnTitleBarListener(onTitleBarListener listener) {
		mTitleBarListener = listener;
	}

	@Override
	public void onClick(View clickedView) {

		// Only an Activity context enables the back button; with any other context a back tap does
		// nothing, even when a listener is set.
		Activity ownerActivity = null;
		Context context = getContext();
		if (context != null) {
			if (context instanceof Activity) {
				ownerActivity = (Activity) context;
			}
		}

		switch (clickedView.getId()) {

		case R.id.base_back_icon:
			if (ownerActivity != null) {
				// A listener takes over back handling entirely; onBackPressed runs only when no
				// listener is set.
				if (mTitleBarListener != null)
					mTitleBarListener.onBarClick(clickedView,
							TITLE_BAR_BACK_ICON, "");
				else
					ownerActivity.onBackPressed();
			}

			break;
		// Save and edit buttons have click listeners but no case here, so their taps are not
		// reported.
		case R.id.base_title_send_coupon_to_friend:
			if (mTitleBarListener != null)
				mTitleBarListener.onBarClick(mSendCouponToFriend,
						TITLE_BAR_SEND_COUPON_TO_FRIEND_ICON, "");
			break;
		case R.id.base_title_guide:
			if (mTitleBarListener != null)
				mTitleBarListener.onBarClick(mIncomeGuide,
						TITLE_BAR_GUIDE, "");
			break;
		case R.id.base_title_clear_empty:
			if (mTitleBarListener != null)
				mTitleBarListener.onBarClick(clickedView,
						TITLE_BAR_CLEAR, "");
			break;

		case R.id.base_title_exchange_history:
			if (mTitleBarListener != null)
				mTitleBarListener.onBarClick(mExchangeHistory,
						TITLE_EXCHANGE_HISTORY, "");
			break;

		case R.id.base_title_collection_btn:
			if (mTitleBarListener != null)
				mTitleBarListener.onBarClick(clickedView,
						TITLE_COLLECT, "");
			break;
		}
	}
}
