/*
 * Fits the measured box to the bitmap's aspect ratio after the normal ImageView measure: the
 * bitmap's longer side keeps its measured length and the other side is scaled to match.
 */
package com.calrofen.cmn.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitImageView extends ImageView {

    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The drawable must be a BitmapDrawable for this cast; with no drawable set, the normal
        // measurement stands.
        final BitmapDrawable imageDrawable = (BitmapDrawable) getDrawable();
        if (imageDrawable != null) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            final float width = imageDrawable.getBitmap().getWidth();
            final float height = imageDrawable.getBitmap().getHeight();
            // A 400x200 bitmap with measured width 300 gets height 200/400*300 = 150; a 200x400
            // bitmap with measured height 500 gets width 250. Square bitmaps take the width
            // branch.
            if (width >= height) {
                measuredHeight = (int) ((height / width) * measuredWidth);

            } else {
                measuredWidth = (int) ((width / height) * measuredHeight);
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

}
