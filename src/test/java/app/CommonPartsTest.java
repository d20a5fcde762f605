/*
 * Robolectric tests for small shared parts of the app: parcel reads, enum and array helpers, an
 * error message, media scanning, image view helpers and disposables. Most tests check a single
 * call against the platform or library result. The media test instead registers a test content
 * provider under the media authority. It then polls the main looper, for at most fifty rounds of
 * 20 ms, until that provider has recorded a call.
 */
package app;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import app.media.scan.MediaScanner;
import app.rx.disposable.DisposableKt;
import app.ui.imageutils.ImageViewKt;
import app.ui.imageutils.ShapeableImageViewKt;
import com.elvalia.homepagelib.stories.deeplink.DeepLinkData;
import com.elvalia.payboxlib.controller.sync.SyncFailReason;
import com.elvalia.texteditorlib.sticker.ActionButton;
import com.elvalia.texteditorlib.sticker.Mode;
import com.elvalia.texteditorlib.sticker.TextArea;
import com.elvalia.texteditorlib.sticker.TextTouchState;
import com.elvalia.texteditorlib.ui.view.TextControllerType;
import com.elvalia.texteditorlib.ui.view.ViewSlideState;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import interpolation.exception.MathInternalError;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonPartsTest {

  @Test
  public void deepLinkDataParcelsBackToItsInstance() {
    Parcel parcel = Parcel.obtain();
    DeepLinkData.SpiralDeepLinkData.INSTANCE.writeToParcel(parcel, 0);
    // A trailing 0 is written after the instance; the second read below consumes it and must give
    // null.
    parcel.writeInt(0);
    // Rewinds so that reading starts at the first byte written.
    parcel.setDataPosition(0);
    // assertSame: the read must return the singleton itself, not an equal copy.
    assertSame(DeepLinkData.SpiralDeepLinkData.INSTANCE,
        DeepLinkData.SpiralDeepLinkData.CREATOR.createFromParcel(parcel));
    assertNull(DeepLinkData.SpiralDeepLinkData.CREATOR.createFromParcel(parcel));
    parcel.recycle();
  }

  @Test
  public void syncFailReasonsAreAFreshArrayEachCall() {
    SyncFailReason[] first = SyncFailReason.all();
    // Changing the returned array must not affect what the next call returns.
    first[0] = null;
    assertArrayEquals(SyncFailReason.values(), SyncFailReason.all());
  }

  @Test
  public void mathInternalErrorAsksForABugReport() {
    assertTrue(new MathInternalError().getMessage().contains("https://issues.apache.org/jira/browse/MATH"));
  }

  /** Stands in for the media provider and records what it was asked to scan. */
  public static class ScanProvider extends ContentProvider {
    /**
     * Static so the test can read what the provider instance built by Robolectric recorded. It is
     * never cleared, so get(0) below is the first call made.
     */
    static final List<String> scanned = new ArrayList<>();
    /**
     * The scan request arrives through call; only its arg is recorded, and null is returned.
     */
    @Override public Bundle call(String method, String arg, Bundle extras) { scanned.add(arg); return null; }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void mediaScannerScansTheFileItWasGiven() throws Exception {
    // Registers the provider under the authority "media", so calls to that authority reach
    // ScanProvider.
    Robolectric.setupContentProvider(ScanProvider.class, "media");
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
    // Constructing the scanner is the whole action under test; its effect is seen only through the
    // provider.
    new MediaScanner(RuntimeEnvironment.getApplication(), file);
    // Waits at most 50 × 20 ms, about one second, and runs queued main-looper tasks between
    // sleeps.
    for (int i = 0; i < 50 && ScanProvider.scanned.isEmpty(); i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    // The argument only has to contain the absolute path. The recorded list is the failure
    // message, so a mismatch shows what arrived.
    assertTrue(ScanProvider.scanned.toString(), ScanProvider.scanned.get(0).contains(file.getAbsolutePath()));
  }

  @Test
  public void imageViewHelpersKeepTheImageForNoResourceAndRoundEveryCorner() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    AppCompatImageView image = new AppCompatImageView(activity);
    Drawable kept = new ColorDrawable(Color.RED);
    image.setImageDrawable(kept);
    // Resource id 0 must leave the current drawable in place.
    ImageViewKt.setImageResIfSet(image, 0);
    assertSame(kept, image.getDrawable());

    ShapeableImageView shaped = new ShapeableImageView(activity);
    ShapeableImageViewKt.setCornerRadius(shaped, 12f);
    ShapeAppearanceModel model = shaped.getShapeAppearanceModel();
    // A CornerSize is resolved against bounds. The check expects 12 whatever the 100×100 box is,
    // so each corner must use a fixed size.
    android.graphics.RectF bounds = new android.graphics.RectF(0, 0, 100, 100);
    for (com.google.android.material.shape.CornerSize size : Arrays.asList(model.getTopLeftCornerSize(),
        model.getTopRightCornerSize(), model.getBottomLeftCornerSize(), model.getBottomRightCornerSize())) {
      assertEquals(12f, size.getCornerSize(bounds), 0f);
    }
  }

  @Test
  public void addDisposableLetsTheContainerDisposeIt() {
    CompositeDisposable container = new CompositeDisposable();
    // Disposables.empty reports isDisposed after dispose, so the assertion shows whether disposing
    // the container reached it.
    Disposable disposable = Disposables.empty();
    DisposableKt.addDisposable(container, disposable);
    container.dispose();
    assertTrue(disposable.isDisposed());
  }

  @Test
  public void enumEntriesListEachConstantInOrder() {
    // getEntries must list the same constants as values, in declaration order.
    assertEquals(Arrays.asList(Mode.values()), Mode.getEntries());
    assertEquals(Arrays.asList(TextArea.values()), TextArea.getEntries());
    assertEquals(Arrays.asList(ActionButton.values()), ActionButton.getEntries());
    assertEquals(Arrays.asList(TextTouchState.values()), TextTouchState.getEntries());
    assertEquals(Arrays.asList(TextControllerType.values()), TextControllerType.getEntries());
    assertEquals(Arrays.asList(ViewSlideState.values()), ViewSlideState.getEntries());
  }
}
