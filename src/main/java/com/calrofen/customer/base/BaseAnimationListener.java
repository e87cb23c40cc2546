/*
 * Animation listener that sets its BaseActivity's animating flag back to false when an animation
 * it is attached to ends; it ignores start and repeat events.
 */
package com.calrofen.customer.base;

import android.view.animation.Animation;

class BaseAnimationListener implements Animation.AnimationListener {
    final BaseActivity activity;

    BaseAnimationListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
