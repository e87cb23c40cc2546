/*
 * Animation callback that, when an animation ends, clears both animation flags on the
 * ArticleDetailFragment it was built with; start and repeat do nothing.
 */
package com.calrofen.customer.index;

import android.view.animation.Animation;

class ArticleAnimationListener implements Animation.AnimationListener{

	final ArticleDetailFragment fragment;

	ArticleAnimationListener(ArticleDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.isAnimating = false;
		fragment.isAnimatingOut = false;
	}
	
}
