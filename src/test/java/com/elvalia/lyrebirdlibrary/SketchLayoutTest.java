/*
 * Exercises SketchLayout against a local HTTPS sketch server. It covers one upload per photo,
 * local re-rendering for later styles, error reporting for bad input or answers, the offset
 * sliders' matrices, and the colour palettes per mode. Before each test, the server's /sketch/
 * handler is wrapped to count requests. A SketchLayout is then placed on an activity with a 240 by
 * 160 black photo holding a white circle, the server host name and view parameters. The listener
 * records each callback into heard and prefixes errors by whether they arrived on the main thread,
 * so an "error:" entry also proves main-thread delivery.
 */
package com.elvalia.lyrebirdlibrary;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;
import com.sun.net.httpserver.HttpsServer;
import common.sketch.ui.R;
import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import sketch.server.SketchServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class SketchLayoutTest {

  private HttpsServer server;
  /**
   * Counts requests that reach the sketch handler. It is updated from server threads, hence
   * atomic.
   */
  private final AtomicInteger requests = new AtomicInteger();
  /**
   * Written from whichever thread runs the listener and read from the test thread, hence a
   * copy-on-write list.
   */
  private final List<String> heard = new CopyOnWriteArrayList<>();
  private SketchLayout sketch;
  private Bitmap photo;

  @Before
  public void host() throws Exception {
    server = SketchServer.start("sketch.example");
    // The default handler is removed so the counting wrapper can take its path. The wrapper still
    // passes every exchange on to SketchServer.handle.
    server.removeContext("/sketch/");
    server.createContext("/sketch/", exchange -> {
      requests.incrementAndGet();
      SketchServer.handle(exchange);
    });
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    sketch = new SketchLayout(activity, Robolectric.buildAttributeSet().build());
    activity.setContentView(sketch);
    photo = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(photo);
    canvas.drawColor(Color.BLACK);
    Paint white = new Paint();
    white.setColor(Color.WHITE);
    // A white circle centred on row 80 of a black photo leaves something to draw along the middle
    // row that drawnAcrossTheMiddle inspects.
    canvas.drawCircle(120, 80, 50, white);
    sketch.setBitmap(photo);
    sketch.setServerUrl("sketch.example");
    // The result bitmap is expected to take these 240 by 160 dimensions.
    sketch.setViewParams(240, 160, 2f);
    sketch.setOnSketchResponseListener(new SketchLayout.SketchResponseListener() {
      @Override public void onError(String message) {
        heard.add((Looper.myLooper() == Looper.getMainLooper() ? "error:" : "off the main thread:") + message);
      }
      @Override public void onSketchUpdated() { heard.add("updated"); }
    });
  }

  @After
  public void stop() {
    // Stops with zero delay so the next test can start its own server.
    server.stop(0);
  }

  private void tap(int id) {
    sketch.findViewById(id).performClick();
  }

  @Test
  public void firstModeUploadsOnceThenStylesRenderLocally() throws Exception {
    // The first tap on a mode uploads the photo once. The result must match the view size and have
    // pixels drawn on its middle row.
    tap(R.id.fl_item_single_sketch);
    assertTrue(Host.idleUntil(() -> heard.contains("updated")));
    assertEquals(1, requests.get());
    assertEquals(240, sketch.resultBitmap.getWidth());
    assertEquals(160, sketch.resultBitmap.getHeight());
    assertTrue(drawnAcrossTheMiddle());

    // A host recycled the result: the next render draws into a new bitmap.
    sketch.resultBitmap.recycle();
    heard.clear();
    tap(R.id.fl_item_bw_sketch);
    assertTrue(Host.idleUntil(() -> heard.contains("updated")));
    assertTrue(drawnAcrossTheMiddle());

    heard.clear();
    tap(R.id.fl_item_double_sketch);
    assertTrue(Host.idleUntil(() -> heard.contains("updated")));
    // The list is given a size and layout by hand so its item views exist as children and can be
    // clicked.
    androidx.recyclerview.widget.RecyclerView colors = sketch.findViewById(R.id.colorRecyclerView_sketch);
    colors.measure(1000, 100);
    colors.layout(0, 0, 1000, 100);
    colors.getChildAt(2).performClick();
    assertTrue(Host.idleUntil(() -> heard.size() >= 3));
    // Still one request after three modes and a colour change, so later renders reuse the first
    // answer. The third palette entry in this mode sets strokeColor.
    assertEquals(1, requests.get());
    assertEquals("#ffeb3b", sketch.strokeColor);
  }

  private boolean drawnAcrossTheMiddle() {
    boolean drawn = false;
    // True when any pixel of row y = 80, across all 240 columns, has non-zero alpha.
    for (int x = 0; x < 240; x++) drawn |= Color.alpha(sketch.resultBitmap.getPixel(x, 80)) > 0;
    return drawn;
  }

  @Test
  public void missingInputReportsAnEmptyError() throws Exception {
    // Three bad inputs in turn: no bitmap, a recycled bitmap, and an empty server URL. Each must
    // yield an error with an empty message on the main thread, and none may send a request.
    sketch.setBitmap(null);
    sketch.requestSketch();
    Bitmap recycled = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    recycled.recycle();
    sketch.setBitmap(recycled);
    sketch.requestSketch();
    sketch.setBitmap(photo);
    sketch.setServerUrl("");
    sketch.requestSketch();
    assertTrue(Host.idleUntil(() -> heard.size() == 3));
    assertEquals(List.of("error:", "error:", "error:"), heard);
    assertEquals(0, requests.get());
  }

  @Test
  public void offClockAndNonSvgAnswersReportTheirMessages() throws Exception {
    // The server clock is shifted ten minutes ahead, which should produce the date-time adjust
    // message. The static clock is reset in finally, so later tests see real time even if the wait
    // fails.
    SketchServer.clock = Clock.offset(Clock.systemUTC(), Duration.ofMinutes(10));
    try {
      sketch.requestSketch();
      assertTrue(Host.idleUntil(() -> !heard.isEmpty()));
    } finally {
      SketchServer.clock = Clock.systemUTC();
    }
    assertEquals("error:" + sketch.getResources().getString(R.string.sketch_datetime_adjust), heard.get(0));

    // Pointing the layout at the style server gives an answer the sketch request cannot use. That
    // should surface as the generic error string, as the second entry.
    sketch.setServerUrl("pip-styles.example");
    HttpsServer styles = pip.online.server.PipStyleServer.start(new java.io.File("stubs/pip-styles"));
    try {
      sketch.requestSketch();
      assertTrue(Host.idleUntil(() -> heard.size() == 2));
      assertEquals("error:" + sketch.getResources().getString(R.string.error), heard.get(1));
    } finally {
      styles.stop(0);
    }
  }

  @Test
  public void offsetSlidersMoveTheMatricesByTheirFormulas() {
    SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(sketch.offsetXSeekBar).getOnSeekBarChangeListener();
    // The X bar's listener is fed both bars, so it must tell them apart by the SeekBar argument.
    // For progress 70 and 40, the expected values are: left X 240 × 0.2 = 48 and Y 160 × -0.1 =
    // -16; right X -48 and Y 16; glitch X 240 × (70 − 51) / 100 = 45.6.
    listener.onProgressChanged(sketch.offsetXSeekBar, 70, true);
    listener.onProgressChanged(sketch.offsetYSeekBar, 40, true);
    float[] v = new float[9];
    sketch.leftMatrix.getValues(v);
    assertEquals(240 * 0.2f, v[Matrix.MTRANS_X], 0.01f);
    assertEquals(160 * -0.1f, v[Matrix.MTRANS_Y], 0.01f);
    sketch.rightMatrix.getValues(v);
    assertEquals(240 * -0.2f, v[Matrix.MTRANS_X], 0.01f);
    assertEquals(160 * 0.1f, v[Matrix.MTRANS_Y], 0.01f);
    sketch.glitchMatrix.getValues(v);
    assertEquals(240 * (70 - 1.02f * 50) / 100f, v[Matrix.MTRANS_X], 0.01f);
    // Each of the two slider changes triggers exactly one update.
    assertEquals(List.of("updated", "updated"), heard);
  }

  @Test
  public void palettesFollowTheMode() throws Exception {
    // Glow mode starts with glowColor #f961b4. The second palette entry changes only the glow
    // colour and leaves the stroke at #ffffff.
    tap(R.id.fl_item_glow_sketch);
    assertTrue(Host.idleUntil(() -> heard.contains("updated")));
    assertEquals("#f961b4", sketch.glowColor);
    androidx.recyclerview.widget.RecyclerView colors = sketch.findViewById(R.id.colorRecyclerView_sketch);
    colors.measure(1000, 100);
    colors.layout(0, 0, 1000, 100);
    colors.getChildAt(1).performClick();
    assertEquals("#ff1744", sketch.glowColor);
    assertEquals("#ffffff", sketch.strokeColor);

    tap(R.id.fl_item_glitch_sketch);
    // Laid out again after the mode switch, since the list now holds the glitch palette. Its first
    // entry sets a two-colour gradient and turns the glow to transparent.
    colors.measure(1000, 100);
    colors.layout(0, 0, 1000, 100);
    colors.getChildAt(0).performClick();
    assertEquals("#ff0000-#00ffff", sketch.gradientColors);
    assertEquals("transparent", sketch.glowColor);
  }
}
