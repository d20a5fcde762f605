/*
 * Checks AppiraterBase's rate prompt in a Robolectric activity. Calls below THRESHOLD show
 * nothing, and the call that reaches it shows a dialog whose positive button opens the app's
 * market details page. Once that dialog has been answered, no further dialog is shown.
 */
package com.elvalia.ratelib;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppiraterBaseTest {

  @Test
  public void asksOnceTheThresholdIsReachedAndNoMoreOnceAnswered() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // Starting at 1 makes THRESHOLD - 1 calls, one short of the count that shows the dialog.
    for (int i = 1; i < AppiraterBase.THRESHOLD; i++) AppiraterBase.checkAndShowRateDialog(activity);
    assertNull(ShadowDialog.getLatestDialog());
    AppiraterBase.checkAndShowRateDialog(activity);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("market://details?id=" + activity.getPackageName(),
        Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

    AppiraterBase.checkAndShowRateDialog(activity);
    // The latest dialog is still the answered one, so the call after an answer shows no new
    // dialog.
    assertSame(dialog, ShadowDialog.getLatestDialog());
  }
}
