/*
 * Builds one colour-matrix Paint per filter index and applies it to a bitmap in place. initPaints
 * fills the static paints array, with the fixed sepia matrix at index 1 and, from index 2, one
 * matrix per EFFECTS row; setFilter runs initPaints on first use and draws a copy of the bitmap
 * back onto itself through the chosen paint.
 */
package com.elvalia.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The colour effects of the filter list, each a colour matrix drawn over the bitmap in place.
 */
public class EffectFragment {

    /**
     * Non-null only after initPaints, which is how setFilter tells whether the paints exist.
     */
    public static Paint sepiaPaint;
    static Paint[] paints;

    /** Saturation, red, green and blue scale, contrast, brightness; row 0 and 1 are Original and Sepia. */
    private static final float[][] EFFECTS = {
            null, null, {0, 1, 1, 1, 1, 0}, {1, 1, 1, 1, -1, 0}, {1, 1.15f, 1, .85f, 1, 0},
            {1, .85f, 1, 1.15f, 1, 0}, {1.6f, 1, 1, 1, 1.1f, 0}, {.6f, 1, 1, 1, .8f, 20},
            {1, 1, 1, 1, 1, 40}, {1, 1, 1, 1, 1, -40}, {1, 1, 1, 1, 1.4f, 0}, {1, 1, 1, 1, .7f, 0},
            {1, 1.2f, .9f, 1, 1, 0}, {1, .9f, 1.2f, .9f, 1, 0}, {1, .8f, 1, 1.25f, 1, 0},
            {1, 1.2f, 1.1f, .7f, 1, 0}, {0, 1, 1, 1, 1.5f, -10}, {.3f, 1, 1, 1, .9f, 10},
            {1.8f, 1, 1, 1, 1.2f, 0}, {.8f, 1.1f, .9f, 1.1f, 1, -15}, {.9f, 1.15f, 1.05f, .9f, 1, 15},
            {.8f, .85f, 1.1f, 1.05f, 1, 10}, {.8f, 1.1f, .85f, 1.15f, 1, 10}, {1.1f, 1.25f, 1, .75f, 1.05f, 0},
            {.4f, .9f, 1, 1.1f, 1.1f, 0}, {.7f, 1.1f, .95f, .8f, .95f, -10}, {1, 1.15f, 1.05f, .95f, .95f, 20},
            {1.1f, .85f, 1.15f, .85f, 1.05f, -10}, {1, .9f, 1.05f, 1.2f, 1, 15}, {1.2f, 1.25f, .95f, .9f, 1, 5},
            {.8f, 1, 1, 1, .75f, 30}, {1.3f, 1, 1, 1, 1.3f, -10}, {.5f, .95f, 1.05f, 1.2f, .9f, 25},
            {1.3f, 1.3f, .9f, .7f, 1.15f, -5}, {.7f, 1, 1, 1, .8f, 40}, {.6f, .8f, .9f, 1.2f, 1.1f, -35}};

    public static void initPaints() {
        sepiaPaint = paint(new ColorMatrix(new float[]{
                .393f, .769f, .189f, 0, 0,
                .349f, .686f, .168f, 0, 0,
                .272f, .534f, .131f, 0, 0,
                0, 0, 0, 1, 0}));
        paints = new Paint[EFFECTS.length];
        paints[1] = sepiaPaint;
        for (int i = 2; i < EFFECTS.length; i++) {
            float[] e = EFFECTS[i];
            ColorMatrix m = new ColorMatrix();
            // Each postConcat applies its matrix after the earlier ones, so saturation comes
            // first, then channel scale, then contrast and brightness.
            m.setSaturation(e[0]);
            ColorMatrix scale = new ColorMatrix();
            scale.setScale(e[1], e[2], e[3], 1);
            m.postConcat(scale);
            // The 128 term keeps mid-grey fixed under contrast: contrast 1.4 gives shift -51.2 and
            // 128 * 1.4 - 51.2 = 128; contrast -1 gives shift 256, so 0 becomes 255 after clamping
            // and 255 becomes 1.
            float shift = 128 * (1 - e[4]) + e[5];
            m.postConcat(new ColorMatrix(new float[]{
                    e[4], 0, 0, 0, shift,
                    0, e[4], 0, 0, shift,
                    0, 0, e[4], 0, shift,
                    0, 0, 0, 1, 0}));
            paints[i] = paint(m);
        }
    }

    private static Paint paint(ColorMatrix matrix) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // SRC replaces each pixel with the filtered one instead of blending it over the original,
        // which matters because the bitmap is drawn onto itself.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        return paint;
    }

    /**
     * Draws filter index into the mutable bitmap; 0 leaves it as it is.
     */
    public static void setFilter(int index, Bitmap bitmap) {
        if (sepiaPaint == null) initPaints();
        // Index 0, indices past the 36 table rows and a null bitmap leave the bitmap as it is.
        if (index <= 0 || index >= paints.length || bitmap == null) return;
        // The copy is what gets drawn, since the canvas writes into the bitmap itself; that bitmap
        // must be mutable.
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        new Canvas(bitmap).drawBitmap(source, 0, 0, paints[index]);
        source.recycle();
    }
}
