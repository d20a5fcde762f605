/*
 * Shows the native-ad action bottom sheet in a Robolectric activity as a runnable demo, not an
 * assertion test. The title, message and button labels come from system properties with defaults.
 * The texts shown are printed and the window is saved as a PNG at -Dout. Then one button is
 * tapped, so its listener prints which one it heard.
 */
package start;

import androidx.appcompat.app.AppCompatActivity;
import com.elvalia.dialogslib.R;
import com.elvalia.dialogslib.basic.BasicActionDialogConfig;
import com.elvalia.dialogslib.basic.BasicActionDialogFragmentListener;
import com.elvalia.dialogslib.nativeadbasic.BasicNativeAdActionBottomDialogFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shows the action bottom sheet with -Dtitle, -Dmessage, -Dpositive, -Dnegative and taps -Dtap (positive). */
@RunWith(RobolectricTestRunner.class)
public class ActionBottomDialogStart {

  @Test
  public void start() throws Exception {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    BasicActionDialogConfig config = new BasicActionDialogConfig(System.getProperty("title", "Leave the editor?"),
        System.getProperty("message", "Your photo is not saved yet."), System.getProperty("positive", "Leave"),
        System.getProperty("negative", "Stay"), true, true, R.layout.admob_native_ad_app_install_dialog);
    BasicNativeAdActionBottomDialogFragment dialog = BasicNativeAdActionBottomDialogFragment.Companion.newInstance(config);
    dialog.setListener(new BasicActionDialogFragmentListener() {
      @Override public void onPositiveButtonClicked() { System.out.println("The listener heard: positive"); }
      @Override public void onNegativeButtonClicked() { System.out.println("The listener heard: negative"); }
    });
    dialog.show(activity.getSupportFragmentManager(), "dialog");
    activity.getSupportFragmentManager().executePendingTransactions();
    // The condition is true from the start, so the result is not asserted.
    Host.idleUntil(() -> true);
    System.out.println("The sheet shows " + Host.texts(dialog.getDialog().findViewById(R.id.layout_container)));
    Host.png(dialog.getDialog().getWindow().getDecorView(), System.getProperty("out", "target/action-bottom-dialog.png"));
    // Any tap value other than negative, including none, taps the positive button.
    boolean negative = "negative".equals(System.getProperty("tap"));
    dialog.getDialog().findViewById(negative ? R.id.button_negative : R.id.button_positive).performClick();
    Host.idleUntil(() -> true);
  }
}
