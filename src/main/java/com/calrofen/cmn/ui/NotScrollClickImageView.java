/*
 * Stops a touch from counting as a press once the finger has moved far from where it went down.
 * ACTION_DOWN records the start point; on ACTION_UP the pressed state is cleared if either axis
 * moved past the threshold, and only then does ImageView handle the event.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class NotScrollClickImageView extends ImageView {

    private float mClickDownX;
    private float mClickDownY;
    
    public NotScrollClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public NotScrollClickImageView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mClickDownX = event.getX();
                mClickDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // The threshold is the system touch slop in pixels, but never below 3. With a slop
                // of 8, a down at (10,10) and an up at (20,12) give offX 10 > 8, so the press is
                // cleared.
                int dis = (ViewConfiguration.get(getContext()).getScaledTouchSlop() > 3) ? ViewConfiguration.get(getContext()).getScaledTouchSlop() : 3;
                // moved beyond the touch slop since ACTION_DOWN: not a click
                float offX = Math.abs(x - mClickDownX);
                float offY = Math.abs(y - mClickDownY);
                if (offX > dis || offY > dis) {
                    setPressed(false);
                }
                break;
            default:
                break;
        }
        // Every event still reaches ImageView, so its normal touch handling runs, and this method
        // returns whatever it returns.
        return super.onTouchEvent(event);
    }
}
