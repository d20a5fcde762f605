/*
 * Tests the text editor and sticker keyboard around a StickerFrameLayout in a Robolectric
 * activity. host() builds a root holding the 800 by 800 sticker container, an editor frame and a
 * keyboard frame, whose ids serve as targets for the editor and the keyboard. Text tests open the
 * editor, drive it by clicking its buttons with the main looper idled after each click, and read
 * back the message of every CanvasTextView in the container. The last test sends touch events
 * straight to a text view.
 */
package common.lib.text;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.elvalia.sticker.StickerFrameLayout;
import com.elvalia.sticker.StickerView;
import com.example.canvastext.BaseData;
import com.example.canvastext.CanvasTextView;
import com.example.canvastext.R;
import com.example.canvastext.TextData;
import java.util.ArrayList;
import java.util.List;
import net.elvalia.stickerkeyboardlib.StickerKeyboard;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextsAndStickersTest {

  private AppCompatActivity activity;
  private StickerFrameLayout stickers;
  private final TextHelper helper = new TextHelper();
  /**
   * Ids set on the editor and keyboard frames, so the editor fragment and the sticker keyboard can
   * be placed into them by id.
   */
  private static final int EDITOR = 0x7f0a7001, KEYBOARD = 0x7f0a7002;

  @Before
  public void host() {
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    stickers = new StickerFrameLayout(activity, null);
    root.addView(stickers, 800, 800);
    FrameLayout editor = new FrameLayout(activity);
    editor.setId(EDITOR);
    root.addView(editor, 800, 800);
    FrameLayout keyboard = new FrameLayout(activity);
    keyboard.setId(KEYBOARD);
    root.addView(keyboard);
    activity.setContentView(root);
  }

  private void addText(String message) {
    TextData data = new TextData();
    data.message = message;
    stickers.addView(new CanvasTextView(activity, data));
  }

  private void openEditor() {
    helper.addTextFragment(activity, stickers, EDITOR);
    ShadowLooper.idleMainLooper();
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Casts every child to CanvasTextView, so it suits only containers that hold texts, not
   * stickers.
   */
  private List<String> containerTexts() {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < stickers.getChildCount(); i++)
      texts.add(((CanvasTextView) stickers.getChildAt(i)).getTextData().message);
    return texts;
  }

  @Test
  public void typedTextsAreAppliedWithoutThePlaceholder() {
    addText("Hello");
    openEditor();
    assertNotNull(activity.findViewById(R.id.editText1));
    click(R.id.button_add_text_action);
    ((EditText) activity.findViewById(R.id.editText1)).setText("World");
    click(R.id.button_add_text_action);
    click(R.id.button_apply_action);
    // Apply copies only the original and the typed text back to the container, in that order, and
    // removes the editor's views.
    assertEquals(List.of("Hello", "World"), containerTexts());
    assertNull(activity.findViewById(R.id.editText1));
  }

  @Test
  public void cancelKeepsTheOriginalTexts() {
    addText("Hello");
    openEditor();
    ((EditText) activity.findViewById(R.id.editText1)).setText("Changed");
    // Cancel drops the edit, and dismissFragment afterwards returns false because no editor is
    // left to close.
    click(R.id.button_cancel_action);
    assertEquals(List.of("Hello"), containerTexts());
    assertFalse(helper.dismissFragment(activity));
  }

  @Test
  public void removingTheLastTextLeavesNoneSelected() {
    openEditor();
    ViewGroup main = activity.findViewById(R.id.mainLayout);
    click(R.id.button_add_text_action);
    click(R.id.button_add_text_action);
    // Each add places one text in the editor's mainLayout.
    assertEquals(2, main.getChildCount());
    click(R.id.button_remove_text_action);
    // Removing the selected text selects the one that remains.
    assertTrue(((CanvasTextView) main.getChildAt(0)).textSelected);
    click(R.id.button_remove_text_action);
    assertEquals(0, main.getChildCount());
    // A remove with no texts left is accepted without error, and applying then leaves the
    // container empty.
    click(R.id.button_remove_text_action);
    click(R.id.button_apply_action);
    assertEquals(List.of(), containerTexts());
  }

  @Test
  public void pickedStickerJoinsTheContainerAndHideReportsOnce() {
    StickerKeyboard.show(activity, stickers, KEYBOARD);
    ShadowLooper.idleMainLooper();
    // The keyboard puts its panel as the first child of the keyboard frame; clicking the panel's
    // child 1 picks a sticker.
    ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(KEYBOARD)).getChildAt(0);
    panel.getChildAt(1).performClick();
    assertTrue(stickers.getChildAt(0) instanceof StickerView);
    // hide reports true when it closes the keyboard and false when nothing is open.
    assertTrue(StickerKeyboard.hide(activity));
    assertFalse(StickerKeyboard.hide(activity));
  }

  @Test
  public void dragMovesADecorationAndATapSelectsIt() {
    addText("Drag me");
    CanvasTextView text = (CanvasTextView) stickers.getChildAt(0);
    // Sized, the new text stands with its baseline across the middle (y 400).
    text.layout(0, 0, 800, 800);
    List<BaseData> touchedUp = new ArrayList<>();
    text.setOnDecorateViewTouchUp(touchedUp::add);
    long t = SystemClock.uptimeMillis();
    // A touch at (10, 700), well below the text, is not claimed, so onTouchEvent returns false.
    assertFalse(text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 700, 0)));
    text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 390, 0));
    text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 450, 490, 0));
    text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 450, 490, 0));
    float[] v = new float[9];
    text.getTextData().getCanvasMatrix().getValues(v);
    // Matrix values 2 and 5 are the x and y translations; the drag from (400, 390) to (450, 490)
    // moves the text by 50 and 100, leaving x at 50 and y at 380.
    assertEquals(50f, v[2], 0.01f);
    assertEquals(380f, v[5], 0.01f);
    // Touch up reports the dragged text's data exactly once.
    assertEquals(List.of(text.getTextData()), touchedUp);

    List<String> taps = new ArrayList<>();
    text.setViewSelectedListener(view -> taps.add(view == text ? "selected" : "other"));
    text.setListener(() -> taps.add("tap"));
    text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 490, 0));
    // A down and an up only 2 px and 1 px apart count as a tap: the selected listener fires before
    // the tap listener, and the text is marked selected.
    text.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 452, 491, 0));
    assertTrue(text.textSelected);
    assertEquals(List.of("selected", "tap"), taps);
  }
}
