/*
 * Shows a just-saved photo or video from a file path and surrounds it with ads and rating prompts.
 * onCreateView copies the "path", "isPhoto" and "adCount" arguments into fields, and
 * onActivityCreated needs them to pick the image view or the looping video view and to create the
 * banner. onPause stores the playback position that onResume seeks back to, and onDetach destroys
 * the banner.
 */
package com.elvalia.facearlib;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvalia.adlib.AdBanner;
import com.elvalia.adlib.AdInterstitial;
import com.elvalia.ratelib.AppiraterBase;

import common.lib.billing.PremiumHelper;
import common.lib.facear.Ids;
import common.lib.facear.Layouts;

import fr.nicolaspomepuy.discreetapprate.AppRateTheme;
import fr.nicolaspomepuy.discreetapprate.RetryPolicy;

import i.a.a.b;

public class FaceCameraSaveFragment extends Fragment {

  public AdBanner adBanner;
  public String filePath;
  public boolean isPhoto;
  public VideoView videoView;
  public int adCount;
  /**
   * Milliseconds from VideoView.getCurrentPosition, set in onPause; it stays 0 until the first
   * pause, so the first resume seeks to the start.
   */
  public int savedPosition;

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    View view = getView();

    ImageView imageView = view.findViewById(Ids.image_view);
    videoView = view.findViewById(Ids.video_view);

    // Both views exist in the layout; INVISIBLE hides the unused one but keeps its space.
    if (isPhoto) {
      videoView.setVisibility(View.INVISIBLE);
      imageView.setVisibility(View.VISIBLE);
      // decodeFile gives null when the file cannot be decoded, which leaves the image view empty.
      imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
    } else {
      videoView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.INVISIBLE);

      videoView.setVideoPath(filePath);
      videoView.requestFocus();
      videoView.start();
      // Puts the video surface above the window so it is not drawn behind the fragment's other
      // views.
      videoView.setZOrderOnTop(true);
      // Play the saved video in a loop
      videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mp) {
          mp.setLooping(true);
        }
      });
    }

    adBanner = new AdBanner((AppCompatActivity) getActivity(), Ids.face_banner_ad_id);

    if (!PremiumHelper.isPremium(getActivity())) {
      AdInterstitial.showAd(getActivity());
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    Bundle arguments = getArguments();

    // Absent keys give null, false and 0, so a bundle without isPhoto is treated as a video.
    filePath = arguments.getString("path");
    isPhoto = arguments.getBoolean("isPhoto");
    adCount = arguments.getInt("adCount");

    return inflater.inflate(Layouts.fragment_save, container, false);
  }

  @Override public void onDetach() {
    Log.e("FaceCameraSaveFragment", "adCount " + adCount);
    super.onDetach();

    // The banner is only built in onActivityCreated, so it can still be null if the fragment
    // detaches before that.
    if (adBanner != null) {
      adBanner.destroy();
    }
  }

  @Override public void onPause() {
    super.onPause();

    savedPosition = videoView.getCurrentPosition();
    if (videoView.isPlaying()) videoView.pause();
  }

  @Override public void onResume() {
    super.onResume();

    if (videoView != null) {
      videoView.seekTo(savedPosition);
      videoView.requestFocus();
      videoView.start();
      videoView.setZOrderOnTop(true);
      videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mp) {
          mp.setLooping(true);
        }
      });
    }

    AppiraterBase.checkAndShowRateDialog(getActivity());

    // Configure and possibly show the rating prompt
    i.a.a.a appRater = i.a.a.a.w(getActivity());
    // This setup, like the AppiraterBase check above, runs on every resume, not only the first.
    appRater.q(7);
    appRater.s(5000L);
    appRater.t(RetryPolicy.INCREMENTAL);
    appRater.v(AppRateTheme.YELLOW);
    appRater.r(b.a(0.0));
    appRater.j();
  }

}
