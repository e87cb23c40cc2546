/*
 * Shrinks part of a source bitmap to a fraction of a target view's size and hands it to a
 * background looper thread for blurring; callers get the shared instance through getInstance. Each
 * blur method first checks that the target is VISIBLE. It then draws the chosen source region,
 * with bitmap filtering, into a new ARGB_8888 bitmap. Last, it sends a MSG_BLUR message carrying a
 * BlurMessage with radius 10. BlurApplier is the step that sets a BlurMessage's bitmap as its
 * target's background, using the Context passed to setContext, which must therefore be set before
 * it runs.
 */
package com.calrofen.customer.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 模糊转化管理器单例
 */
public class BlurManager
{

    private static BlurManager instance;

    private Context context;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so every instance shares one thread; the constructor starts it, and Thread.start
     * throws if called a second time.
     */
    private static HandlerThread blurThread = new HandlerThread("deal guessian blur");

    /**
     * Assigned in the constructor, so sendMessage in the blur methods needs an instance to have
     * been built first.
     */
    private static Handler blurHandler = null;

    /**
     * The what value set on every message the blur methods send.
     */
    public final static int MSG_BLUR = 1;

    /**
     * Start must come before getLooper, because a thread that is not yet running has no looper to
     * return.
     */
    public BlurManager()
    {
        blurThread.start();

        blurHandler = new BlurHandler(this, blurThread.getLooper());
    }

    public static BlurManager getInstance()
    {
        if (instance == null)
        {
            synchronized (BlurManager.class)
            {
                if (instance == null)
                {
                    instance = new BlurManager();
                }
            }
        }
        return instance;
    }

    /**
     * BlurApplier resolves resources through this Context, so it has to be set before any applier
     * runs.
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Picks setBackgroundDrawable below API 16 and setBackground from API 16 up. It then
     * invalidates the target so the new background is drawn.
     */
    public class BlurApplier implements Runnable
    {

        public BlurMessage message;

        @Override
        public void run()
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                message.target.setBackgroundDrawable(new BitmapDrawable(context
                        .getResources(), message.bitmap));
            }
            else
            {
                message.target.setBackground(new BitmapDrawable(context
                        .getResources(), message.bitmap));
            }
            message.target.invalidate();
        }

    }

    /**
     * The blur methods fill scaledBitmap, target and radius, while BlurApplier reads bitmap and
     * target.
     */
    class BlurMessage
    {
        Bitmap scaledBitmap;
        Bitmap bitmap;
        View target;
        int radius;

    }


    /**
     * Scales the whole source bitmap down to one sixth of the target's measured size. For example,
     * a 600x300 target gets a 100x50 bitmap. A target narrower or shorter than 6 px yields a zero
     * dimension, which Bitmap.createBitmap rejects with an exception. Invisible targets are
     * skipped, and nothing is sent for them.
     */
    public void blurBitmap(Bitmap bitmap, View target)
    {
        if (target.getVisibility() == View.VISIBLE)
        {
        Bitmap blurredBitmap = Bitmap.createBitmap((int) (target.getMeasuredWidth() / 6f),
                (int) (target.getMeasuredHeight() / 6f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurredBitmap);
        Paint paint = new Paint();
        // Filtering smooths the downscale, so the later blur starts from averaged pixels rather
        // than skipped ones.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        int w = target.getMeasuredWidth();
        int h = target.getMeasuredHeight();
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight()), new RectF(0, 0, w / 6f, h / 6f), paint);
        BlurMessage obj = new BlurMessage();
        obj.radius = 10;
        obj.scaledBitmap = blurredBitmap;
        obj.target = target;
        Message msg = Message.obtain();
        msg.what = MSG_BLUR;
        msg.obj = obj;
        blurHandler.sendMessage(msg);
        }
    }

    /**
     * Copies the full-width band of source rows from height to height + h, where h is the target's
     * measured height, into a bitmap one quarter of the target's size. For example, height 200
     * with a 400x100 target maps source rows 200 to 300 onto 100x25.
     */
    public void blurBitmapRegion(Bitmap bitmap, View target, int height)
    {
        if (target.getVisibility() == View.VISIBLE)
        {
        Bitmap blurredBitmap = Bitmap.createBitmap((int) (target.getMeasuredWidth() / 4f),
                (int) (target.getMeasuredHeight() / 4f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurredBitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        int w = target.getMeasuredWidth();
        int h = target.getMeasuredHeight();
        canvas.drawBitmap(bitmap,
                new Rect(0, height, bitmap.getWidth(), height + h),
                new RectF(0, 0, w / 4f, h / 4f), paint);
        BlurMessage obj = new BlurMessage();
        obj.radius = 10;
        obj.scaledBitmap = blurredBitmap;
        obj.target = target;
        Message msg = Message.obtain();
        msg.what = MSG_BLUR;
        msg.obj = obj;
        blurHandler.sendMessage(msg);
        }
    }

    /**
     * Runs the same steps with the same numbers as blurBitmapRegion.
     */
    public void blurBitmapRegionCopy(Bitmap bitmap, View target, int height)
    {
        if (target.getVisibility() == View.VISIBLE)
        {
        Bitmap blurredBitmap = Bitmap.createBitmap((int) (target.getMeasuredWidth() / 4f),
                (int) (target.getMeasuredHeight() / 4f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurredBitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        int w = target.getMeasuredWidth();
        int h = target.getMeasuredHeight();
        canvas.drawBitmap(bitmap,
                new Rect(0, height, bitmap.getWidth(), height + h),
                new RectF(0, 0, w / 4f, h / 4f), paint);
        BlurMessage obj = new BlurMessage();
        obj.radius = 10;
        obj.scaledBitmap = blurredBitmap;
        obj.target = target;
        Message msg = Message.obtain();
        msg.what = MSG_BLUR;
        msg.obj = obj;
        blurHandler.sendMessage(msg);
        }
    }

    /**
     * Takes the bottom h rows of the source and only its first w columns, where w and h are the
     * target's measured size, and scales them to one fifth. For example, a 1920-row source and a
     * 1080x300 target map rows 1620 to 1920 and columns 0 to 1080 onto 216x60.
     */
    public void blurBitmapBottom(Bitmap bitmap, View target, int[] location)
    {
        if (target.getVisibility() == View.VISIBLE)
        {
            Bitmap blurredBitmap = Bitmap.createBitmap((int) (target.getMeasuredWidth() / 5f),
                    (int) (target.getMeasuredHeight() / 5f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurredBitmap);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            int w = target.getMeasuredWidth();
            int h = target.getMeasuredHeight();
            canvas.drawBitmap(bitmap,
                    new Rect(0, bitmap.getHeight() - h, w, bitmap.getHeight()),
                    new RectF(0, 0, w / 5f, h / 5f), paint);
            BlurMessage obj = new BlurMessage();
            obj.radius = 10;
            obj.scaledBitmap = blurredBitmap;
            obj.target = target;
            Message msg = Message.obtain();
            msg.what = MSG_BLUR;
            msg.obj = obj;
            blurHandler.sendMessage(msg);
        }
    }

}
