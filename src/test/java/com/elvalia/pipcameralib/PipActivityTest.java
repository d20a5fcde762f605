/*
 * Runs PipActivity end to end under Robolectric on a 360 by 640 dp xxhdpi screen, which is 1080 by
 * 1920 pixels at three pixels per dp. Tests start it on solid-colour PNGs written to the cache
 * directory. They then check the composed preview, shape and filter changes, dragging, layer
 * replacement from the gallery, saving and sharing, the order of Back handling, restored texts,
 * style file parsing, and picking an online style. Some tests start a local style server, which
 * stop closes afterwards. save drives the save button through to the share screen, and preview
 * draws the preview view into a screen-sized bitmap for pixel checks.
 */
package com.elvalia.pipcameralib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.elvalia.imagesharelib.ImageShareActivity;
import com.elvalia.sticker.StickerView;
import com.example.canvastext.CanvasTextView;
import com.sun.net.httpserver.HttpsServer;
import common.lib.util.ImageSizeUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import pip.online.server.PipStyleServer;
import start.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PipActivityTest {

  private HttpsServer server;

  @After
  public void stop() {
    // Only some tests start a server, so it may still be null here.
    if (server != null) server.stop(0);
  }

  /**
   * Writes a 400 by 300 PNG filled with one colour and returns its path, overwriting any earlier
   * file of that name.
   */
  private static String photo(String name, int color) throws Exception {
    Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file.getPath();
  }

  private static PipActivity start(String path) {
    // The photo path and a MAX_SIZE of 1500 go in as extras. setup then takes the activity from
    // create through resume.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipActivity.class)
        .putExtra("selectedImagePath", path).putExtra("MAX_SIZE", 1500);
    return Robolectric.buildActivity(PipActivity.class, intent).setup().get();
  }

  /** Starts on a red photo with that save size. */
  private static PipActivity startSavingAt(int size) throws Exception {
    // commit writes synchronously, so the save size is stored before the activity starts and reads
    // it.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt(ImageSizeUtil.SIZE_KEY, size).commit();
    return start(photo("red.png", Color.RED));
  }

  /** Presses Save, and Back while it saves; the intent of the share screen that then opens. */
  private static Intent save(PipActivity a) throws Exception {
    a.findViewById(R.id.button_save_pip_image).performClick();
    // The latest dialog is the saving progress dialog. Back must not close it while the save is
    // running.
    android.app.Dialog progress = ShadowDialog.getLatestDialog();
    progress.onBackPressed();
    assertTrue(progress.isShowing());
    assertTrue(Host.idleUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null));
    // getNextStartedActivity consumes the recorded intent, so a later call returns the one started
    // after it.
    return Shadows.shadowOf(a).getNextStartedActivity();
  }

  private static Bitmap preview(PipActivity a) {
    // Sized to the activity's screen so the whole preview, including its offsets, fits in the
    // bitmap.
    Bitmap shot = Bitmap.createBitmap(a.screenWidth, a.screenHeight, Bitmap.Config.ARGB_8888);
    a.previewView.draw(new Canvas(shot));
    return shot;
  }

  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void startsOnThePhotoInShapeOneOverItsBlurredCopy() throws Exception {
    PipActivity a = start(photo("red.png", Color.RED));
    // The starting selection is the second shape, at index 1.
    assertEquals(1, a.selectedIndex);
    Bitmap shot = preview(a);
    RectF mask = a.previewView.photoRect;
    // The photo colour is expected at the mask centre. photoMatrix must also centre the photo
    // bitmap on the mask to within one pixel.
    assertEquals(Color.RED, shot.getPixel((int) mask.centerX(), (int) mask.centerY()));
    RectF shown = new RectF(0, 0, a.photoBitmap.getWidth(), a.photoBitmap.getHeight());
    a.photoMatrix.mapRect(shown);
    assertEquals(mask.centerX(), shown.centerX(), 1f);
    assertEquals(mask.centerY(), shown.centerY(), 1f);
    // Just inside the preview's top-left offset corner, the picture is expected to stay mostly
    // red: red above 200, green below 60.
    int corner = shot.getPixel((int) a.previewView.offsetX + 2, (int) a.previewView.offsetY + 2);
    assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60);
    boolean frame = false;
    // A pure red photo has no blue. Any pixel on the mask's middle row with blue above 80
    // therefore shows another layer drawn over the photo.
    for (int x = (int) mask.left; x < mask.right; x++)
      frame |= Color.blue(shot.getPixel(x, (int) mask.centerY())) > 80;
    assertTrue(frame);
  }

  @Test
  public void unreadablePhotoShowsTheLoadingErrorAndFinishes() {
    PipActivity a = start("/no/such/photo.jpg");
    assertTrue(a.isFinishing());
    assertEquals(a.getString(R.string.save_image_lib_loading_error_message), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shapesFiltersAndMirrorChangeThePicture() throws Exception {
    PipActivity a = start(photo("red.png", Color.RED));
    Bitmap mask = a.maskBitmap, shade = a.shadeBitmap;
    // Selecting shape 2 must recycle the previous mask and shade bitmaps and load a new mask
    // bitmap.
    a.entityAdapter.selectItem(2, true);
    assertEquals(2, a.selectedIndex);
    assertTrue(mask.isRecycled() && shade.isRecycled());
    assertNotSame(mask, a.maskBitmap);

    click(a, R.id.button_pip_adj);
    androidx.recyclerview.widget.RecyclerView filters = a.findViewById(R.id.pip_filter_recycler_view);
    // The filter list is laid out at screen width so its items exist. The third filter must make
    // the photo's red and green equal and also change the blurred copy.
    filters.measure(1080, 200);
    filters.layout(0, 0, 1080, 200);
    filters.getChildAt(2).performClick();
    int c = a.filteredPhoto.getPixel(10, 10);
    assertEquals(Color.red(c), Color.green(c));
    assertNotEquals(a.blurBitmap.getPixel(10, 10), a.filteredBlur.getPixel(10, 10));

    // Flip mirrors the background: the mirrored flag is set and the background matrix has a
    // negative x scale.
    click(a, R.id.button_pip_flip);
    float[] v = new float[9];
    a.backgroundMatrix.getValues(v);
    assertTrue(a.mirrored && v[Matrix.MSCALE_X] < 0);
  }

  @Test
  public void dragMovesThePhotoButNeverUncoversTheMask() throws Exception {
    PipActivity a = start(photo("red.png", Color.RED));
    RectF mask = new RectF(a.previewView.photoRect);
    long t = SystemClock.uptimeMillis();
    a.previewView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mask.centerX(), mask.centerY(), 0));
    // A first 30-pixel move starts the drag. The later 4000-pixel move on both axes would carry
    // the photo far past the mask. The matrix must still change, yet the mapped photo must cover
    // the mask on all four sides.
    a.previewView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, mask.centerX() + 30, mask.centerY(), 0));
    float[] v = new float[9];
    Matrix before = new Matrix(a.photoMatrix);
    a.previewView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, mask.centerX() + 4000, mask.centerY() + 4000, 0));
    RectF photo = new RectF(0, 0, a.photoBitmap.getWidth(), a.photoBitmap.getHeight());
    a.photoMatrix.mapRect(photo);
    assertTrue(photo.left <= mask.left && photo.top <= mask.top && photo.right >= mask.right && photo.bottom >= mask.bottom);
    assertFalse(before.equals(a.photoMatrix));
  }

  @Test
  public void replacingALayerThroughTheGallerySwapsIt() throws Exception {
    PipActivity a = start(photo("red.png", Color.RED));
    Uri blue = Uri.fromFile(new File(photo("blue.png", Color.BLUE)));
    // The result for request code 443 replaces the photo layer while the blurred layer stays red.
    // Request code 221 then replaces the blurred layer.
    a.onActivityResult(443, Activity.RESULT_OK, new Intent().setData(blue));
    assertEquals(Color.BLUE, a.photoBitmap.getPixel(5, 5));
    assertEquals(Color.RED, a.blurBitmap.getPixel(5, 5));
    Uri green = Uri.fromFile(new File(photo("green.png", Color.GREEN)));
    a.onActivityResult(221, Activity.RESULT_OK, new Intent().setData(green));
    assertEquals(Color.GREEN, a.blurBitmap.getPixel(5, 5));
  }

  @Test
  public void savingWritesAJpegOfTheSaveSizeAndOpensTheShareScreen() throws Exception {
    PipActivity a = startSavingAt(640);
    // A file where the folder should be: the save fails and says so.
    File folder = new File(android.os.Environment.getExternalStorageDirectory() + a.getString(R.string.directory));
    assertTrue(folder.createNewFile());
    a.findViewById(R.id.button_save_pip_image).performClick();
    String failed = a.getString(R.string.save_image_lib_saving_error_message);
    assertTrue(Host.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
    assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    assertTrue(folder.delete());

    // The save size of 640 overrides the 400-pixel photo width: reading only the header must give
    // a JPEG that is 640 pixels wide.
    Intent share = save(a);
    assertEquals(ImageShareActivity.class.getName(), share.getComponent().getClassName());
    String path = share.getStringExtra("image_path");
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, o);
    assertEquals("image/jpeg", o.outMimeType);
    assertEquals(640, o.outWidth);

    // Opening the share screen with the same intent and pressing share must start a chooser.
    ImageShareActivity shown = Robolectric.buildActivity(ImageShareActivity.class, share).setup().get();
    click(shown, R.id.button_share);
    Intent chooser = Shadows.shadowOf(shown).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
  }

  @Test
  public void backClosesPanelEditorSelectionThenPageThenAsksToSave() throws Exception {
    server = PipStyleServer.start(new File("stubs/pip-styles"));
    PipActivity a = start(photo("red.png", Color.RED));
    // Back handles one layer per press, innermost first. The order is: the online library panel,
    // then the text editor, then a selected text, then the page opened by button_pip back to
    // footer page 2, and only then the save prompt.
    click(a, R.id.pip_online_open_lib);
    assertEquals(View.VISIBLE, a.onlineLib.getVisibility());
    a.onBackPressed();
    assertEquals(View.GONE, a.onlineLib.getVisibility());

    click(a, R.id.button_pip_text);
    assertNotNull(a.findViewById(R.id.editText1));
    a.onBackPressed();
    ShadowLooper.idleMainLooper();
    assertNull(a.findViewById(R.id.editText1));

    // A selected text view is added by hand. The next Back must clear its selected flag.
    CanvasTextView text = new CanvasTextView(a, null);
    text.textSelected = true;
    a.stickerContainer.addView(text);
    a.onBackPressed();
    assertFalse(text.textSelected);

    click(a, R.id.button_pip);
    a.onBackPressed();
    assertEquals(2, a.footerFlipper.getDisplayedChild());
    a.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(a.getString(R.string.save_image_lib_save_image_message),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }

  @Test
  public void textsSurviveARestart() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipActivity.class)
        .putExtra("selectedImagePath", photo("red.png", Color.RED)).putExtra("MAX_SIZE", 1500);
    // recreate destroys and rebuilds the activity through its saved state. The text must come back
    // with its message, its colour and its (30, 40) translation.
    org.robolectric.android.controller.ActivityController<PipActivity> controller =
        Robolectric.buildActivity(PipActivity.class, intent).setup();
    com.example.canvastext.TextData data = new com.example.canvastext.TextData();
    data.message = "Hello";
    data.textColor = 0xFF12AB34;
    data.getCanvasMatrix().setTranslate(30, 40);
    controller.get().stickerContainer.addView(new CanvasTextView(controller.get(), data));
    controller.recreate();
    CanvasTextView text = (CanvasTextView) controller.get().stickerContainer.getChildAt(0);
    assertEquals("Hello", text.getTextData().message);
    assertEquals(0xFF12AB34, text.getTextData().textColor);
    // Both matrices are copied into new Matrix objects before equals, which compares their values.
    assertEquals(new Matrix(data.getCanvasMatrix()), new Matrix(text.getTextData().getCanvasMatrix()));
  }

  @Test
  public void styleFilesAreReadOnlyWhenTheyAreStyles() throws Exception {
    // loadFromJson returns null for a missing conf.json and for one holding only an icon. The stub
    // style file loads with id star1, and its mask and shade paths resolve to mask.png and
    // shade.png inside the style's folder.
    File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pip_items/star1");
    folder.mkdirs();
    File conf = new File(folder, "conf.json");
    assertNull(PipEntity.loadFromJson(conf.getPath(), true));
    Files.write(conf.toPath(), "{\"icon\": \"icon.png\"}".getBytes());
    assertNull(PipEntity.loadFromJson(conf.getPath(), true));
    Files.copy(new File("stubs/pip-styles/pip_style_star1/conf.json").toPath(), conf.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    PipEntity entity = PipEntity.loadFromJson(conf.getPath(), true);
    assertEquals("star1", entity.id);
    assertEquals(new File(folder, "mask.png").getAbsolutePath(), entity.getFullMaskPath(RuntimeEnvironment.getApplication()));
    assertEquals(new File(folder, "shade.png").getAbsolutePath(), entity.getFullShadePath(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void pickedStickerAndAppliedTextStandOverThePhotoAndInTheSavedJpeg() throws Exception {
    // A save size of 1080 equals the 1080-pixel screen width. This lets the checks below compare
    // preview points, minus the preview offsets, directly with saved pixels without any scaling.
    PipActivity a = startSavingAt(1080);
    click(a, R.id.button_pip_sticker);
    android.view.ViewGroup panel = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.sticker_keyboard_container)).getChildAt(0);
    // Picks the first sticker in the panel, then adds and applies the text "Hello PIP". The
    // sticker and the text become the container's first and second children.
    panel.getChildAt(0).performClick();
    click(a, R.id.button_pip_text);
    click(a, R.id.button_add_text_action);
    ((android.widget.EditText) a.findViewById(R.id.editText1)).setText("Hello PIP");
    click(a, R.id.button_apply_action);
    ShadowLooper.idleMainLooper();
    StickerView sticker = (StickerView) a.stickerContainer.getChildAt(0);
    CanvasTextView text = (CanvasTextView) a.stickerContainer.getChildAt(1);
    // A point in the sticker's lower half, below the text's baseline, and the text's baseline centre.
    float[] at = {sticker.getStickerData().xPos + sticker.bitmap.getWidth() / 2f,
        sticker.getStickerData().yPos + sticker.bitmap.getHeight() * 3 / 4f, a.screenWidth / 2f, text.getTextData().textSize * 2};
    // Each point is mapped from item coordinates to screen coordinates through its item's canvas
    // matrix. Both must fall inside the photo area.
    sticker.getStickerData().getCanvasMatrix().mapPoints(at, 0, at, 0, 1);
    text.getTextData().getCanvasMatrix().mapPoints(at, 2, at, 2, 1);
    assertTrue(a.previewView.photoRect.contains(at[0], at[1]) && a.previewView.photoRect.contains(at[2], at[3]));

    Bitmap saved = BitmapFactory.decodeFile(save(a).getStringExtra("image_path"));
    int x = (int) (at[0] - a.previewView.offsetX), y = (int) (at[1] - a.previewView.offsetY);
    int want = sticker.bitmap.getPixel(sticker.bitmap.getWidth() / 2, sticker.bitmap.getHeight() * 3 / 4), got = saved.getPixel(x, y);
    // The saved pixel under the sticker point must match the sticker's own pixel within a summed
    // channel difference of 60, which allows for JPEG loss.
    assertTrue(Math.abs(Color.red(want) - Color.red(got)) + Math.abs(Color.green(want) - Color.green(got)) + Math.abs(Color.blue(want) - Color.blue(got)) < 60);
    boolean white = false;
    // A band 300 pixels wide and 40 tall, just above the text point, must hold a pixel with green
    // and blue above 200. The red photo alone never has such a pixel.
    for (x = (int) (at[2] - a.previewView.offsetX) - 150; x < at[2] - a.previewView.offsetX + 150; x++)
      for (y = (int) (at[3] - a.previewView.offsetY) - 40; y < at[3] - a.previewView.offsetY; y++)
        white |= Color.green(saved.getPixel(x, y)) > 200 && Color.blue(saved.getPixel(x, y)) > 200;
    assertTrue(white);
  }

  @Test
  public void pickedOnlineStyleIsSelectedAndListedOnTheNextStart() throws Exception {
    server = PipStyleServer.start(new File("stubs/pip-styles"));
    PipActivity a = start(photo("red.png", Color.RED));
    click(a, R.id.pip_online_open_lib);
    // After the library loads, it is laid out at 1080 by 1600 and its third item is clicked. The
    // picked style must then join the list, making six entries with heart2 at index 1. It must
    // become selected, and the panel must close.
    assertTrue(Host.idleUntil(() -> a.onlineLib.loaded));
    a.onlineLib.recyclerView.measure(1080, 1600);
    a.onlineLib.recyclerView.layout(0, 0, 1080, 1600);
    a.onlineLib.recyclerView.getChildAt(2).performClick();
    assertTrue(Host.idleUntil(() -> a.entities.size() == 6));
    assertEquals("heart2", a.entities.get(1).id);
    assertEquals(1, a.selectedIndex);
    assertEquals(View.GONE, a.onlineLib.getVisibility());

    // A second start must list heart2 again at index 1, record it among the saved ids, and load a
    // mask.
    PipActivity next = start(photo("red.png", Color.RED));
    assertEquals("heart2", next.entities.get(1).id);
    assertTrue(next.savedEntityIds.contains("heart2"));
    assertNotNull(next.maskBitmap);
  }
}
