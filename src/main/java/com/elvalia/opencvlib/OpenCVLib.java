/*
 * Loads a native library once, when the class is initialized, and exposes static native bitmap
 * operations: blurring, thresholding, border extraction, and reading or saving bitmaps to files.
 */
package com.elvalia.opencvlib;

import android.graphics.Bitmap;

import reporting.ErrorReporter;

public class OpenCVLib {

    static {

        try {
            System.loadLibrary("lsFilter");
        } catch (Exception | UnsatisfiedLinkError e) {
            ErrorReporter.INSTANCE.report(e);
        }
    }

    public static native void gaussBlur(Bitmap bitmapIn, int borderBlurKernelSize, int principalHdKernelSize);

    public static native void readBitmapFromFile(String borderCacheFileRelativePath, Bitmap borderBitmap);

    public static native int[] getSegmentationBorder(Bitmap maskBitmap);

    public static native void threshold(Bitmap maskHDBitmap, Bitmap maskHDBitmap2, float alphaThreshold);

    public static native void saveBitmapToFile(String borderUserPhotoCacheFullPath, Bitmap borderBitmap);

    public static native void functionToBlur(Bitmap bitmap, int radius);
}
