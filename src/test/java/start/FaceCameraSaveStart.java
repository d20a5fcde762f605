/*
 * Runs FaceCameraSaveFragment in a Robolectric activity for the media at -Dpath and saves a PNG of
 * the screen at -Dout. It then prints what the screen shows: the photo path, or for a video
 * whether it plays, its path and whether it loops.
 */
package start;

import android.os.Bundle;
import android.media.MediaPlayer;
import androidx.appcompat.app.AppCompatActivity;
import com.elvalia.facearlib.FaceCameraSaveFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Shows the face camera's save screen for -Dpath (-DisPhoto=true for a photo, -DadCount) in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class FaceCameraSaveStart {

  @Test
  public void start() throws Exception {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    FaceCameraSaveFragment fragment = new FaceCameraSaveFragment();
    Bundle args = new Bundle();
    args.putString("path", System.getProperty("path"));
    // Boolean.getBoolean is true only when the isPhoto property equals "true", ignoring case;
    // Integer.getInteger falls back to 0 when adCount is missing or not a number.
    args.putBoolean("isPhoto", Boolean.getBoolean("isPhoto"));
    args.putInt("adCount", Integer.getInteger("adCount", 0));
    fragment.setArguments(args);
    // commitNow attaches the fragment at once, so its views exist before the screenshot is taken.
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    Host.idleUntil(() -> true);
    Host.png(activity, System.getProperty("out", "target/face-camera-save.png"));
    if (fragment.isPhoto) System.out.println("Shows the photo " + fragment.filePath);
    else {
      MediaPlayer player = new MediaPlayer();
      // Fires the video view's prepared listener by hand with a new player, so the fragment's
      // playback and looping choices can be read back.
      Shadows.shadowOf(fragment.videoView).getOnPreparedListener().onPrepared(player);
      System.out.println((fragment.videoView.isPlaying() ? "Plays the video " : "Video stopped: ")
          + Shadows.shadowOf(fragment.videoView).getVideoPath() + (player.isLooping() ? " in a loop" : " once"));
    }
  }
}
