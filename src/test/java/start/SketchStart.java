/*
 * Hosts a SketchLayout built in code inside a bare AppCompatActivity, runs one sketch request
 * against a local HTTPS sketch server and saves the result drawn over the photo. The server is
 * started first and stopped last. The layout is given the server host, the photo and its view
 * sizes before the mode button is clicked, and the first listener callback ends the wait. When a
 * result bitmap exists, it is drawn onto a copy of the photo with the layout's leftMatrix.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import androidx.appcompat.app.AppCompatActivity;
import com.elvalia.lyrebirdlibrary.SketchLayout;
import com.sun.net.httpserver.HttpsServer;
import common.sketch.ui.R;
import java.io.FileOutputStream;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sketch.server.SketchServer;

/** Hosts the sketch panel on -Dphoto, taps mode -Dmode (single), and writes the sketch over the photo. */
@RunWith(RobolectricTestRunner.class)
public class SketchStart {

  @Test
  public void start() throws Exception {
    // The server binds port 443 on the address sketch.example resolves to, so that name must
    // resolve to a loopback address on this machine.
    HttpsServer server = SketchServer.start("sketch.example");
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    SketchLayout sketch = new SketchLayout(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.selectedItemColor, "#FF00897B").build());
    activity.setContentView(sketch);
    // decodeFile gives null for a missing or unreadable -Dphoto, and photo.getWidth() below then
    // throws.
    Bitmap photo = BitmapFactory.decodeFile(System.getProperty("photo"));
    sketch.setServerUrl("sketch.example");
    sketch.setBitmap(photo);
    sketch.setViewParams(photo.getWidth(), photo.getHeight(), 2f);
    // A one-element array lets the anonymous listener store the outcome that the lambda below
    // polls; it stays null until a callback runs.
    String[] heard = {null};
    sketch.setOnSketchResponseListener(new SketchLayout.SketchResponseListener() {
      @Override public void onError(String message) { heard[0] = "Error: " + message; }
      @Override public void onSketchUpdated() { heard[0] = "Sketch updated"; }
    });
    // Locale.ROOT keeps the lower-casing independent of the default locale, so -Dmode=Single looks
    // up fl_item_single_sketch.
    String mode = System.getProperty("mode", "single").toLowerCase(Locale.ROOT);
    sketch.findViewById(activity.getResources().getIdentifier("fl_item_" + mode + "_sketch", "id", activity.getPackageName())).performClick();
    // The wait lasts about 20 s at most; if neither callback has run by then, null is printed as
    // the outcome.
    Host.idleUntil(() -> heard[0] != null);
    System.out.println(heard[0] + " (mode " + sketch.getSketchMode() + ")");
    if (sketch.resultBitmap != null) {
      // copy with true gives a mutable bitmap, which a Canvas needs; the decoded photo itself is
      // left unchanged.
      Bitmap shot = photo.copy(Bitmap.Config.ARGB_8888, true);
      new Canvas(shot).drawBitmap(sketch.resultBitmap, sketch.leftMatrix, null);
      String out = System.getProperty("out", "target/sketch.png");
      try (FileOutputStream file = new FileOutputStream(out)) {
        shot.compress(Bitmap.CompressFormat.PNG, 100, file);
      }
      System.out.println("Sketch over the photo written to " + out);
    }
    server.stop(0);
  }
}
