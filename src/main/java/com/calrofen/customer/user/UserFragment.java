/*
 * User screen that inflates its layout and attaches a menu click listener to the item rows; it is
 * an event listener but ignores every event it receives.
 */
package com.calrofen.customer.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jfxt.customer.R;
import com.calrofen.cmn.event.Event;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.ui.CustomLinearItem;
import com.calrofen.customer.base.BaseFragment;

public class UserFragment extends BaseFragment implements
		EventListener {

	private LinearLayout functionsLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		functionsLayout = (LinearLayout) view.findViewById(R.id.user_second_functions_layout);
		// Scans only direct children of the layout; each CustomLinearItem gets its own listener
		// instance, while other child views get none.
		for(int i = 0;i<functionsLayout.getChildCount();i++){
			View itemView = functionsLayout.getChildAt(i);
			if(itemView != null && itemView instanceof CustomLinearItem){
				itemView.setOnClickListener(new ItemClickListener(this));
			}
		}
		return view;
	}

	/**
	 * Both event callbacks are empty, so events reach this fragment without effect.
	 */
	@Override
	public void onEvent(Event event) {
	}

	@Override
	public void onEvent(ResponseListener.Response response) {

	}



}
