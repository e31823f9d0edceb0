package com.galroto.view.custom.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Keeps a blurred capture of a screen (execute) and puts it behind the window of the next one
 * (setBackground), with the alpha and filter colour last set.
 */
public class BlurBehind {

    /**
     * The capture is drawn at 1/SCALE of the screen size, which already softens it and keeps the
     * blur cheap.
     */
    private static final int SCALE = 8;
    private static final int RADIUS = 3;
    private static final int PASSES = 2;

    private static BlurBehind instance;

    private Bitmap mBlurred;
    private int mAlpha = 255;
    private int mFilterColor;
    private boolean hasFilterColor = false;

    public static BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    /**
     * Captures the activity's window, blurs it and keeps it, then calls the listener. A window
     * that is not laid out yet leaves no capture.
     */
    public void execute(Activity activity, OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() / SCALE;
        int height = decor.getHeight() / SCALE;
        if (width > 0 && height > 0) {
            Bitmap capture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(capture);
            canvas.scale(1f / SCALE, 1f / SCALE);
            decor.draw(canvas);
            blur(capture);
            mBlurred = capture;
        }
        listener.onBlurComplete();
    }

    public BlurBehind withAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int color) {
        mFilterColor = color;
        hasFilterColor = true;
        return this;
    }

    /**
     * Sets the kept capture, at the alpha over the filter colour, as the window background. Does
     * nothing when no capture is kept.
     */
    public void setBackground(Activity activity) {
        if (mBlurred == null) {
            return;
        }

        BitmapDrawable blurred = new BitmapDrawable(activity.getResources(), mBlurred);
        blurred.setAlpha(mAlpha);
        Drawable background = blurred;
        if (hasFilterColor) {
            background = new LayerDrawable(new Drawable[]{new ColorDrawable(mFilterColor), blurred});
        }
        activity.getWindow().setBackgroundDrawable(background);
    }

    private static void blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, tmp, w, h, true);
            boxBlur(tmp, pixels, w, h, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its neighbours up to RADIUS away along one axis; the edges repeat.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int length = horizontal ? w : h;
        int lines = horizontal ? h : w;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = i - RADIUS; k <= i + RADIUS; k++) {
                    int j = Math.min(length - 1, Math.max(0, k));
                    int p = horizontal ? in[line * w + j] : in[j * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = 2 * RADIUS + 1;
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
