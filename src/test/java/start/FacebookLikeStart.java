/*
 * Launches the FacebookLike activity under Robolectric with one boolean extra, runs it through
 * setup, writes a PNG of its window through Host.png and prints the URL its web view last loaded.
 */
package start;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.elvalia.facebook.FacebookLike;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Opens the social page screen, the Twitter page with -DisTwitter=true, and prints the URL it loads. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLikeStart {

  @Test
  public void start() throws Exception {
    // Boolean.getBoolean reads the system property isTwitter, so the extra is false unless the JVM
    // was started with -DisTwitter=true.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookLike.class)
        .putExtra("isTwitter", Boolean.getBoolean("isTwitter"));
    FacebookLike activity = Robolectric.buildActivity(FacebookLike.class, intent).setup().get();
    // The web view is taken as the first child of the content frame, so the cast throws if the
    // activity puts any other kind of view there first.
    WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    Host.png(activity, System.getProperty("out", "target/facebook-like.png"));
    // Robolectric's shadow records the URL passed to the web view; no page is fetched.
    System.out.println("The page loads " + Shadows.shadowOf(web).getLastLoadedUrl());
  }
}
