/*
 * Tests PromoDialog as a fragment dialog in a Robolectric activity: which image each showing
 * picks, the count it keeps in default shared preferences, and what its yes and no buttons do.
 * show() adds the dialog, runs the pending transaction so that getDialog() returns its window, and
 * idles the main looper before the test reads its views.
 */
package com.example.promodialog;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PromoDialogTest {

  /**
   * JUnit builds a new test instance for each test method, so each test gets its own activity.
   */
  private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

  private PromoDialog show() {
    PromoDialog dialog = new PromoDialog();
    dialog.show(activity.getSupportFragmentManager(), "promo");
    activity.getSupportFragmentManager().executePendingTransactions();
    ShadowLooper.idleMainLooper();
    return dialog;
  }

  @Test
  public void successiveShowingsRotateThroughTheImages() {
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      PromoDialog dialog = show();
      ImageView image = dialog.getDialog().findViewById(R.id.imageView1);
      // Records the resource entry name the shown drawable was created from, which tells the three
      // images apart.
      shown.add(activity.getResources().getResourceEntryName(Shadows.shadowOf(image.getDrawable()).getCreatedFromResId()));
      dialog.dismiss();
      activity.getSupportFragmentManager().executePendingTransactions();
    }
    // Four showings cycle through the three images and start over, and promo_count counts every
    // showing.
    assertEquals(List.of("promo_image", "promo_image_2", "promo_image_3", "promo_image"), shown);
    assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("promo_count", 0));
  }

  @Test
  public void yesOpensTheListingAndNoOnlyDismisses() {
    PromoDialog dialog = show();
    dialog.getDialog().findViewById(R.id.button_promo_dialog_yes).performClick();
    ShadowLooper.idleMainLooper();
    Intent market = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals("market://details?id=com.example.hdrcamera", market.getDataString());
    // Yes starts a market intent for the listing and also removes the dialog's fragment.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("promo"));

    PromoDialog second = show();
    second.getDialog().findViewById(R.id.button_promo_dialog_no).performClick();
    ShadowLooper.idleMainLooper();
    assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("promo"));
    // With no app-store app, yes still closes the dialog.
    Shadows.shadowOf(activity.getApplication()).checkActivities(true);
    PromoDialog third = show();
    third.getDialog().findViewById(R.id.button_promo_dialog_yes).performClick();
    ShadowLooper.idleMainLooper();
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("promo"));
  }
}
