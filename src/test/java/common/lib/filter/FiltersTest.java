/*
 * Tests the photo filters and the filter picker. EffectFragment.setFilter edits a bitmap in place:
 * index 0 leaves it unchanged and index 1 tones it sepia. HdrLightHelper.applyFilter alters
 * pixels, and FilterAdapter reports a tapped position to its two listeners.
 */
package common.lib.filter;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elvalia.hdrlightlib.HdrLightHelper;
import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.elvalia.pipcameralib.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

  /**
   * A 32 by 32 image in which red rises with x by 8 per pixel (0 to 248), blue rises likewise with
   * y, and green stays at 128, so no two rows or columns match.
   */
  private static Bitmap gradient() {
    Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 32; y++)
      for (int x = 0; x < 32; x++) b.setPixel(x, y, Color.rgb(x * 8, 128, y * 8));
    return b;
  }

  @Test
  public void originalKeepsThePixelsAndSepiaTonesThemBrown() {
    Bitmap photo = gradient();
    // A copy taken before filtering, because the filters write into the bitmap they are given.
    Bitmap before = photo.copy(Bitmap.Config.ARGB_8888, false);
    EffectFragment.setFilter(0, photo);
    assertTrue(before.sameAs(photo));

    Bitmap gray = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    gray.eraseColor(Color.rgb(100, 100, 100));
    EffectFragment.setFilter(1, gray);
    int c = gray.getPixel(1, 1);
    // A neutral gray of 100 comes back with red above green above blue, the brown cast of sepia.
    assertTrue(Color.red(c) > Color.green(c) && Color.green(c) > Color.blue(c));
  }

  @Test
  public void hdrEffectChangesThePixels() {
    Bitmap photo = gradient();
    Bitmap before = photo.copy(Bitmap.Config.ARGB_8888, false);
    new HdrLightHelper(RuntimeEnvironment.getApplication()).applyFilter(photo, 1);
    assertFalse(before.sameAs(photo));
  }

  @Test
  public void tappingAFilterReportsItsPositionToBothListeners() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    List<Integer> heard = new ArrayList<>();
    FilterAdapter adapter = new FilterAdapter(FilterData.filters, p -> heard.add(p),
        R.color.lib_footer_second_bg, R.color.pip_footer_button_color_pressed, 100, false);
    adapter.setItemSelectionListener(p -> heard.add(-p));
    RecyclerView list = new RecyclerView(activity);
    list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    list.setAdapter(adapter);
    activity.setContentView(list, new FrameLayout.LayoutParams(1000, 200));
    // A 1000 by 200 horizontal list lays out several items, so child 2 exists to be clicked.
    list.measure(1000, 200);
    list.layout(0, 0, 1000, 200);
    list.getChildAt(2).performClick();
    ShadowLooper.idleMainLooper();
    // The click listener hears 2 first, then the selection listener hears the same position, which
    // the test records negated to tell the two calls apart.
    assertEquals(List.of(2, -2), heard);
  }
}
