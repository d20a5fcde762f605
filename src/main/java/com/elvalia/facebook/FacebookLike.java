/*
 * Opens a full-screen dark WebView on a social profile page: the Facebook URL from string
 * resources, or a fixed Twitter URL when the intent extra isTwitter is true. redirectUrl is shared
 * with the inner client, which loads it again once the logged-in widget page finishes.
 */
package com.elvalia.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.lib.social.Strings;

/**
 * Opens a WebView that loads the Facebook page, or the Twitter page when requested.
 */
public class FacebookLike extends Activity {

  public String redirectUrl;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle extras = getIntent().getExtras();

    redirectUrl = getString(Strings.facebook_redirect_url);
    if (extras != null) {
      // A missing extra defaults to false and keeps the Facebook URL.
      boolean isTwitter = extras.getBoolean("isTwitter", false);
      if (isTwitter) {
        redirectUrl = "https://twitter.com/example_app";
      }
    }

    WebView webView = new WebView(this);

    setContentView(webView);

    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSavePassword(false);
    webView.getSettings().setBuiltInZoomControls(false);
    // Together with overview mode, the wide viewport zooms the page out to fit the screen width.
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setBackgroundColor(0xff2e2e2e);
    webView.loadUrl(redirectUrl);
    webView.setWebViewClient(new FacebookRedirectClient());
  }

  /**
   * Reloads the target page once the Facebook logged-in widget page has finished loading.
   */
  public class FacebookRedirectClient extends WebViewClient {

    @Override public void onPageFinished(WebView view, String url) {
      // A prefix test, so the http widget URL still matches with any query string after .php.
      if (url.startsWith("http://www.facebook.com/connect/connect_to_external_page_widget_loggedin"
          + ".php")) {
        view.loadUrl(redirectUrl);
      } else {
        super.onPageFinished(view, url);
      }
    }
  }
}
