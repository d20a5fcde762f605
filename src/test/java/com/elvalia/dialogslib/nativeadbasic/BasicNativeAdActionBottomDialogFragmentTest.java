/*
 * Drives BasicNativeAdActionBottomDialogFragment inside a Robolectric AppCompatActivity and checks
 * what its dialog shows and how its buttons behave. Each test builds a dialog from a
 * BasicActionDialogConfig, or from the no-argument constructor, and passes it through show. show
 * attaches a listener that records clicks into heard and then shows the dialog. Assertions then
 * read the dialog's text views and the single child of its native ad container, click buttons, or
 * pause the host. JUnit creates a fresh instance per test, so each test gets its own host activity
 * and an empty heard list.
 */
package com.elvalia.dialogslib.nativeadbasic;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.elvalia.dialogslib.R;
import com.elvalia.dialogslib.basic.BasicActionDialogConfig;
import com.elvalia.dialogslib.basic.BasicActionDialogFragmentListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BasicNativeAdActionBottomDialogFragmentTest {

  /**
   * Built and moved to the resumed state once per test instance, so dialogs never share a fragment
   * manager across tests.
   */
  private final ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
  /**
   * Click log in arrival order: "positive" or "negative" for each callback the listener receives.
   */
  private final List<String> heard = new ArrayList<>();

  /**
   * The four texts are fixed so tests can compare the shown strings. Only the dismiss-on-click
   * flag, the cancelable flag and the ad layout resource vary between tests.
   */
  private static BasicActionDialogConfig config(boolean dismissOnClick, boolean cancelable, int adLayout) {
    return new BasicActionDialogConfig("Keep editing?", "Your changes are not saved.", "Keep", "Leave", dismissOnClick, cancelable, adLayout);
  }

  private BasicNativeAdActionBottomDialogFragment show(BasicNativeAdActionBottomDialogFragment dialog) {
    // Set before show, so the listener is already in place by the time the dialog's buttons can be
    // clicked.
    dialog.setListener(new BasicActionDialogFragmentListener() {
      @Override public void onPositiveButtonClicked() { heard.add("positive"); }
      @Override public void onNegativeButtonClicked() { heard.add("negative"); }
    });
    dialog.show(host.get().getSupportFragmentManager(), "dialog");
    // Fragment transactions run asynchronously, so the show is committed and the main looper idled
    // here. After that, getDialog and findViewById return real views as soon as show returns.
    host.get().getSupportFragmentManager().executePendingTransactions();
    ShadowLooper.idleMainLooper();
    return dialog;
  }

  private static String text(BasicNativeAdActionBottomDialogFragment dialog, int id) {
    return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
  }

  /**
   * Fails the test unless the native ad container holds exactly one child. It returns that child's
   * id, which tells which ad layout was inflated.
   */
  private static int adRootId(BasicNativeAdActionBottomDialogFragment dialog) {
    ViewGroup ads = dialog.getDialog().findViewById(R.id.native_ad_container);
    assertEquals(1, ads.getChildCount());
    return ads.getChildAt(0).getId();
  }

  @Test
  public void showsTheConfigTextsAndItsAd() {
    BasicNativeAdActionBottomDialogFragment dialog =
        show(BasicNativeAdActionBottomDialogFragment.Companion.newInstance(config(true, true, android.R.layout.simple_list_item_1)));
    assertEquals("Keep editing?", text(dialog, R.id.text_title));
    assertEquals("Your changes are not saved.", text(dialog, R.id.text_message));
    assertEquals("Keep", text(dialog, R.id.button_positive));
    assertEquals("Leave", text(dialog, R.id.button_negative));
    // The platform layout simple_list_item_1 has a TextView with id text1 as its root. Seeing that
    // id proves the config's ad layout was inflated rather than a default one.
    assertEquals(android.R.id.text1, adRootId(dialog));
  }

  @Test
  public void withoutAConfigTheAppInstallAdIsShown() {
    // No newInstance means no config. The expected fallback is the app install ad layout, with the
    // positive button hidden.
    BasicNativeAdActionBottomDialogFragment dialog = show(new BasicNativeAdActionBottomDialogFragment());
    assertEquals(R.id.native_ad_app_install, adRootId(dialog));
    assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.button_positive).getVisibility());
  }

  @Test
  public void buttonsReachTheListenerAndDismissOnlyWhenConfigured() {
    // With dismissOnClick false, both clicks must reach the listener in click order while the
    // fragment stays added.
    BasicNativeAdActionBottomDialogFragment kept =
        show(BasicNativeAdActionBottomDialogFragment.Companion.newInstance(config(false, true, R.layout.admob_native_ad_app_install_dialog)));
    kept.getDialog().findViewById(R.id.button_positive).performClick();
    kept.getDialog().findViewById(R.id.button_negative).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(kept.isAdded());
    assertEquals(List.of("positive", "negative"), heard);
    // Removed by hand so that the second dialog below is the only one shown on the host.
    kept.dismissAllowingStateLoss();
    host.get().getSupportFragmentManager().executePendingTransactions();

    BasicNativeAdActionBottomDialogFragment dismissed =
        show(BasicNativeAdActionBottomDialogFragment.Companion.newInstance(config(true, false, R.layout.admob_native_ad_app_install_dialog)));
    assertFalse(dismissed.isCancelable());
    dismissed.getDialog().findViewById(R.id.button_negative).performClick();
    host.get().getSupportFragmentManager().executePendingTransactions();
    assertFalse(dismissed.isAdded());
    // Index 2, because the two clicks on the first dialog are still in heard.
    assertEquals("negative", heard.get(2));
  }

  @Test
  public void pauseDismissesTheDialog() {
    BasicNativeAdActionBottomDialogFragment dialog =
        show(BasicNativeAdActionBottomDialogFragment.Companion.newInstance(config(true, true, R.layout.admob_native_ad_app_install_dialog)));
    assertTrue(dialog.isCancelable());
    // Pausing the host activity is expected to dismiss a shown dialog. This is checked after the
    // resulting transaction has been executed.
    host.pause();
    host.get().getSupportFragmentManager().executePendingTransactions();
    assertFalse(dialog.isAdded());
  }
}
