/*
 * Checks that a blur of a bitmap is set, some time later, as a view's background at one sixth of
 * the source size. The source is half red and half blue. After the blur the far edges keep their
 * pure colours and the seam mixes both.
 */
package com.calrofen.customer.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calrofen.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives the bitmaps real pixel data, so getPixel returns what was drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurManagerTest extends AppTestBase {

    @Test
    public void aBlurredCopyEndsAsTheViewsBackground() throws Exception {
        Bitmap source = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Paints the right half, x from 300 to 600, blue over the red fill.
        new Canvas(source).drawRect(300, 0, 600, 300, blue);
        View target = new View(RuntimeEnvironment.getApplication());
        // Measures the view exactly to the source's 600 by 300 size. The expected 100 by 50 result
        // is 600/6 by 300/6.
        target.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));

        BlurManager.getInstance().blurBitmap(source, target);
        // The background appears asynchronously, so the test polls until it is a BitmapDrawable.
        waitFor(() -> target.getBackground() instanceof BitmapDrawable);

        Bitmap blurred = ((BitmapDrawable) target.getBackground()).getBitmap();
        assertEquals(100, blurred.getWidth());
        assertEquals(50, blurred.getHeight());
        // Column 0 and column 99 lie far from the seam and keep pure red and pure blue. Column 50
        // is the seam (300/6), so both channels there must exceed 40.
        assertEquals(Color.RED, blurred.getPixel(0, 25));
        assertEquals(Color.BLUE, blurred.getPixel(99, 25));
        int middle = blurred.getPixel(50, 25);
        assertTrue(Color.red(middle) > 40 && Color.blue(middle) > 40);
    }
}
