/*
 * Tests image loading. BitmapLoader.decodeBitmap scales a file down so its longer side fits a
 * limit. ImageLoader copies a picked content image to a file at imagePath and then notifies its
 * listener.
 */
package common.lib.image;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import androidx.appcompat.app.AppCompatActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {

  /**
   * Encodes a solid magenta w by h bitmap as PNG bytes; PNG is lossless, so the quality of 100 has
   * no effect.
   */
  private static byte[] png(int w, int h) {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.MAGENTA);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  @Test
  public void decodedImagesKeepTheirLongerSideWithinTheLimit() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(png(400, 300));
    }
    // The longer side, 400, is cut to the limit 100, a factor of 4, so 300 becomes 75 and the
    // aspect ratio holds.
    Bitmap small = BitmapLoader.decodeBitmap(file.getPath(), 100);
    assertEquals(100, small.getWidth());
    assertEquals(75, small.getHeight());
    // A limit above both sides leaves the size unchanged, and a missing file gives null rather
    // than an exception.
    Bitmap whole = BitmapLoader.decodeBitmap(file.getPath(), 1500);
    assertEquals(400, whole.getWidth());
    assertNull(BitmapLoader.decodeBitmap(new File(file.getParent(), "missing.png").getPath(), 100));
  }

  @Test
  public void aPickedContentImageBecomesAReadableFile() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    Uri picked = Uri.parse("content://media/external/images/7");
    // The shadow content resolver serves these PNG bytes for the content URI, as a gallery pick
    // would.
    Shadows.shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(40, 20)));
    ImageLoader loader = new ImageLoader(activity);
    boolean[] loaded = {false};
    loader.setImageLoadListener(() -> loaded[0] = true);
    loader.loadFromResult(new Intent().setData(picked));
    // Checked straight after loadFromResult, so the listener has already run by the time that call
    // returns.
    assertTrue(loaded[0]);
    assertEquals(40, BitmapLoader.decodeBitmap(loader.imagePath, 100).getWidth());
  }
}
