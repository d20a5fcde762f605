/*
 * Starts the FacebookLike activity with and without the isTwitter extra. It checks which page its
 * WebView loads and when its WebViewClient reloads that page. open returns the first child of the
 * content frame, which is expected to be that WebView.
 */
package com.elvalia.facebook;

import static org.junit.Assert.*;

import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FacebookLikeTest {

  private static WebView open(boolean twitter) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookLike.class).putExtra("isTwitter", twitter);
    FacebookLike activity = Robolectric.buildActivity(FacebookLike.class, intent).setup().get();
    return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void loadsFacebookByDefaultAndTwitterWhenAsked() {
    // Without any extra, redirectUrl is the default page. With isTwitter true, the other page is
    // loaded, read back as the last loaded URL.
    FacebookLike plain = Robolectric.buildActivity(FacebookLike.class).setup().get();
    assertEquals("https://www.facebook.com/example_app", plain.redirectUrl);
    assertEquals("https://twitter.com/example_app", Shadows.shadowOf(open(true)).getLastLoadedUrl());
  }

  @Test
  public void reloadsOnlyAfterTheLoggedInWidgetPage() {
    WebView web = open(false);
    android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
    // about:blank marks a starting point, so any reload shows up as a change of the last loaded
    // URL. Finishing the target page itself changes nothing, while finishing the logged-in widget
    // page loads the redirect target again.
    web.loadUrl("about:blank");
    client.onPageFinished(web, "https://www.facebook.com/example_app");
    assertEquals("about:blank", Shadows.shadowOf(web).getLastLoadedUrl());
    client.onPageFinished(web, "http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php?x=1");
    assertEquals("https://www.facebook.com/example_app", Shadows.shadowOf(web).getLastLoadedUrl());
  }
}
