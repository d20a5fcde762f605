/*
 * Opens FaceCameraSaveFragment in a Robolectric activity with a file path, a photo-or-video flag
 * and an ad count of one. The tests check which preview view it shows, how its video survives
 * pause and resume, whether an ad dialog appears, and what happens to its banner when the fragment
 * is removed. open builds a fresh host on each call and keeps it in host, so tests can later
 * pause, resume or inspect it. adShown scans every dialog that Robolectric recorded as shown.
 */
package com.elvalia.facearlib;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.appcompat.app.AppCompatActivity;
import com.elvalia.pipcameralib.R;
import common.lib.billing.PremiumHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FaceCameraSaveFragmentTest {

  /** A paid user, for the one test that needs one. */
  @Implements(PremiumHelper.class)
  public static class PaidPremiumHelper {
    /**
     * Robolectric shadow that replaces PremiumHelper.isPremium with one that always returns true.
     * It takes effect only in a test that names it in its Config shadows.
     */
    @Implementation
    public static boolean isPremium(Context context) {
      return true;
    }
  }

  private ActivityController<AppCompatActivity> host;

  /**
   * Arguments go in under the keys path, isPhoto and adCount before the fragment is added.
   * commitNow, followed by idling the looper, leaves the fragment's view created and its first
   * posted work run.
   */
  private FaceCameraSaveFragment open(String path, boolean isPhoto) {
    host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    FaceCameraSaveFragment fragment = new FaceCameraSaveFragment();
    Bundle args = new Bundle();
    args.putString("path", path);
    args.putBoolean("isPhoto", isPhoto);
    args.putInt("adCount", 1);
    fragment.setArguments(args);
    host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    ShadowLooper.idleMainLooper();
    return fragment;
  }

  private static boolean adShown() {
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      TextView message = d.findViewById(android.R.id.message);
      // Matches a shown dialog whose platform message view reads exactly "Ad". Dialogs without
      // that view are skipped.
      if (message != null && "Ad".contentEquals(message.getText())) return true;
    }
    return false;
  }

  @Test
  public void photoShowsTheImageAndHidesTheVideo() {
    // The path need not exist. The image view is still expected to be visible, and the video view
    // INVISIBLE rather than GONE.
    FaceCameraSaveFragment fragment = open("/no/photo.jpg", true);
    assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.image_view).getVisibility());
    assertEquals(View.INVISIBLE, fragment.videoView.getVisibility());
    assertTrue(adShown());
  }

  @Test
  public void videoLoopsAndKeepsItsPositionAcrossPauseAndResume() {
    FaceCameraSaveFragment fragment = open("/saved/video.mp4", false);
    VideoView video = fragment.videoView;
    assertEquals(View.VISIBLE, video.getVisibility());
    assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.image_view).getVisibility());
    assertEquals("/saved/video.mp4", Shadows.shadowOf(video).getVideoPath());
    // A fresh MediaPlayer handed to the video's prepared listener must come back with looping
    // turned on.
    MediaPlayer player = new MediaPlayer();
    Shadows.shadowOf(video).getOnPreparedListener().onPrepared(player);
    assertTrue(player.isLooping());

    video.seekTo(4200);
    host.pause();
    assertFalse(video.isPlaying());
    // This seek to 0 while paused must be undone on resume. The fragment is expected to restore
    // the 4200 ms position it had at pause and start playing again.
    video.seekTo(0);
    host.resume();
    assertEquals(4200, video.getCurrentPosition());
    assertTrue(video.isPlaying());
  }

  @Test
  @Config(shadows = PaidPremiumHelper.class)
  public void premiumUsersAreNotAskedToSeeTheInterstitial() {
    open("/no/photo.jpg", true);
    // With the premium shadow active, opening the same photo shows no ad dialog.
    assertFalse(adShown());
  }

  @Test
  public void bannerIsDestroyedWhenTheFragmentDetaches() {
    FaceCameraSaveFragment fragment = open("/no/photo.jpg", true);
    android.view.ViewGroup banner = host.get().findViewById(R.id.face_banner_ad_id);
    // The banner container holds one view while the fragment is attached and none once the
    // fragment is removed.
    assertEquals(1, banner.getChildCount());
    host.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    assertEquals(0, banner.getChildCount());
  }
}
