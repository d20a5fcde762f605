/*
 * Boosts local contrast in place: a copy shrunk to a sixteenth and scaled back up serves as a
 * blurred mean, each channel is pushed away from that mean by the effect's strength, and a
 * non-zero tint is then painted over the result.
 */
package com.elvalia.hdrlightlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * HDR light effects: local detail is lifted against a smoothed copy of the image, then a light
 * tint is laid over it.
 */
public class HdrLightHelper {

    /** Detail strength and tint of each effect. */
    private static final float[] STRENGTH = {0.6f, 1.5f, 1f, 1f, 1.2f, 1f, 1.2f, 0.8f};
    private static final int[] TINT = {0, 0, 0x40FF9933, 0x403399FF, 0x50FFCC33, 0x40FF6699, 0x60102040, 0x40FFFFFF};

    public HdrLightHelper(Context context) {
    }

    public void applyFilter(Bitmap bitmap, int index) {
        // Indices outside the eight table entries leave the bitmap untouched.
        if (index < 0 || index >= STRENGTH.length) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Math.max keeps the shrunken copy at least one pixel wide and high, e.g. a 10-pixel width
        // gives 10 / 16 = 0, raised to 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / 16), Math.max(1, h / 16), true);
        Bitmap mean = Bitmap.createScaledBitmap(small, w, h, true);
        int[] px = new int[w * h], avg = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        mean.getPixels(avg, 0, w, 0, 0, w, h);
        float k = STRENGTH[index];
        for (int i = 0; i < px.length; i++) {
            int c = px[i], m = avg[i];
            px[i] = Color.argb(Color.alpha(c), lift(Color.red(c), Color.red(m), k),
                    lift(Color.green(c), Color.green(m), k), lift(Color.blue(c), Color.blue(m), k));
        }
        // Writing the pixels back needs a mutable bitmap.
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        small.recycle();
        mean.recycle();
        // SRC_ATOP lays the tint only where the bitmap has alpha, so transparent areas stay clear.
        if (TINT[index] != 0) new Canvas(bitmap).drawColor(TINT[index], PorterDuff.Mode.SRC_ATOP);
    }

    private static int lift(int value, int mean, float k) {
        // Example with k = 1: value 150 against mean 100 gives 200; value 250 against 100 gives
        // 400, clamped to 255.
        return Math.max(0, Math.min(255, Math.round(value + k * (value - mean))));
    }
}
