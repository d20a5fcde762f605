/*
 * Checks OpenCVLib's bitmap helpers on small synthetic bitmaps: two blurs, an alpha threshold,
 * mask border extraction, and a save-and-read round trip. halves builds a bitmap whose left half
 * is black and right half white. That gives one sharp vertical edge to measure the blurs against.
 */
package com.elvalia.opencvlib;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenCVLibTest {

  private static Bitmap halves(int w, int h) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < h; y++)
      for (int x = 0; x < w; x++) b.setPixel(x, y, x < w / 2 ? Color.BLACK : Color.WHITE);
    return b;
  }

  @Test
  public void blurSmoothsASharpEdgeAndKeepsTheSize() {
    Bitmap b = halves(40, 20);
    // On a 40-wide halves bitmap, column 19 is the last black column and column 20 the first white
    // one. After blurring, the black side must gain some red, the white side must lose some, and
    // the size must stay 40 by 20.
    OpenCVLib.functionToBlur(b, 40);
    assertEquals(40, b.getWidth());
    assertEquals(20, b.getHeight());
    assertTrue(Color.red(b.getPixel(19, 10)) > 0);
    assertTrue(Color.red(b.getPixel(20, 10)) < 255);

    Bitmap g = halves(40, 20);
    OpenCVLib.gaussBlur(g, 5, 9);
    assertTrue(Color.red(g.getPixel(19, 10)) > 0);
    assertTrue(Color.red(g.getPixel(20, 10)) < 255);
  }

  @Test
  public void thresholdSplitsAMaskAtTheGivenAlpha() {
    Bitmap in = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
    in.setPixel(0, 0, Color.argb(50, 255, 0, 0));
    in.setPixel(1, 0, Color.argb(128, 255, 0, 0));
    in.setPixel(2, 0, Color.argb(255, 255, 0, 0));
    Bitmap out = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
    // With threshold 0.5 on alpha, 50/255 ≈ 0.20 goes to 0, while 128/255 ≈ 0.502 and 255/255 go
    // to 255.
    OpenCVLib.threshold(in, out, 0.5f);
    assertEquals(0, Color.alpha(out.getPixel(0, 0)));
    assertEquals(255, Color.alpha(out.getPixel(1, 0)));
    assertEquals(255, Color.alpha(out.getPixel(2, 0)));
  }

  @Test
  public void borderOfAFilledSquareIsItsOutline() {
    Bitmap mask = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    for (int y = 2; y < 7; y++)
      for (int x = 2; x < 7; x++) mask.setPixel(x, y, Color.WHITE);
    // Border points come as flat x, y pairs, and the set drops repeats. A filled 5 by 5 square
    // spanning 2..6 has 4 × 5 − 4 = 16 outline pixels. These include corner 2,2 and edge 6,4, but
    // not centre 4,4.
    int[] border = OpenCVLib.getSegmentationBorder(mask);
    Set<String> points = new HashSet<>();
    for (int i = 0; i < border.length; i += 2) points.add(border[i] + "," + border[i + 1]);
    assertEquals(16, points.size());
    assertTrue(points.contains("2,2") && points.contains("6,4") && !points.contains("4,4"));
  }

  @Test
  public void savedBitmapReadsBackAndBadPathsAreSurvived() {
    Bitmap b = halves(6, 4);
    String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "border.bin").getPath();
    // Written to the app cache directory, then read into a blank bitmap of the same size and
    // compared pixel for pixel.
    OpenCVLib.saveBitmapToFile(path, b);
    Bitmap back = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
    OpenCVLib.readBitmapFromFile(path, back);
    assertTrue(b.sameAs(back));

    // A path in a missing folder must not throw on save or on read. The read must leave the target
    // bitmap fully transparent.
    OpenCVLib.saveBitmapToFile("/no/such/dir/border.bin", b);
    Bitmap untouched = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
    OpenCVLib.readBitmapFromFile("/no/such/dir/border.bin", untouched);
    assertEquals(0, untouched.getPixel(0, 0));
  }
}
