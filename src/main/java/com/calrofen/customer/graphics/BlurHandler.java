package com.calrofen.customer.graphics;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the blur thread: blurs the message's scaled bitmap, then hands the result to the main
 * thread, where BlurApplier sets it as the target's background.
 */
class BlurHandler extends Handler
{

    final BlurManager manager;

    BlurHandler(BlurManager manager, Looper looper)
    {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Other message codes are ignored.
            case BlurManager.MSG_BLUR:
                BlurManager.BlurMessage message = (BlurManager.BlurMessage) msg.obj;
                // Runs on this handler's looper, off the main thread; only the finished bitmap is
                // posted back.
                message.bitmap = blur(message.scaledBitmap, message.radius);
                // BlurApplier is an inner class of BlurManager, hence manager.new.
                BlurManager.BlurApplier applier = manager.new BlurApplier();
                applier.message = message;
                manager.mainHandler.post(applier);
                break;
        }
    }

    /**
     * Box blur, one horizontal and one vertical pass, each averaging 2 * radius + 1 pixels per
     * channel with the edges clamped.
     */
    static Bitmap blur(Bitmap source, int radius)
    {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The first pass runs along rows (step 1, rows w apart) into temp. The second runs down
        // columns (step w, columns 1 apart) back into pixels.
        blurPass(pixels, temp, w, h, 1, w, radius);
        blurPass(temp, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs lines of length len (count of them), stepping step within a line and lineStep between
     * lines.
     */
    private static void blurPass(int[] in, int[] out, int len, int count, int step, int lineStep,
                                 int radius)
    {
        // Example: radius 2 averages 5 pixels, and radius 0 copies the line unchanged.
        int size = 2 * radius + 1;
        for (int line = 0; line < count; line++)
        {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++)
            {
                // Edge pixels are repeated. For line index 0 and radius 2, this reads indices 0,
                // 0, 0, 1, 2.
                int p = in[base + clamp(i, len) * step];
                // The unsigned shift keeps alpha at 0..255; a signed shift would sign-extend alpha
                // above 127.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++)
            {
                // Each average is at most 255, so shifting it back cannot spill into the next
                // channel.
                out[base + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // Slides the window one step: the pixel entering at i+radius+1 is added and the
                // one leaving at i-radius is dropped.
                int add = in[base + clamp(i + radius + 1, len) * step];
                int remove = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int len)
    {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
