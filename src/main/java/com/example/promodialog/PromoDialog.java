/*
 * Shows a promotional dialog whose picture rotates through three images, using a counter kept in
 * the default shared preferences. onCreateView reads the counter, picks the image and saves the
 * incremented count before wiring one click listener to both buttons; the yes button opens an
 * app-store listing and either button closes the dialog.
 */
package com.example.promodialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class PromoDialog extends DialogFragment {

	Button yes, no;
	Context context;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_promo,container);
		context = getActivity();
		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(context);
		// The counter defaults to 0 when absent, so the first showing uses the first image.
		int count = sh.getInt("promo_count",0);

		ImageView promoImage = view.findViewById(R.id.imageView1);

		// Rotate through the three promo images on successive showings
		if(count%3==0)promoImage.setImageResource(R.drawable.promo_image);
		if(count%3==1)promoImage.setImageResource(R.drawable.promo_image_2);
		if(count%3==2)promoImage.setImageResource(R.drawable.promo_image_3);



		// For example, a stored 4 selects the second image (4 % 3 == 1) and saves 5; commit writes
		// synchronously.
		count++;
		SharedPreferences.Editor ed =  sh.edit();
		ed.putInt("promo_count",count);
		ed.commit();

		yes = view.findViewById(R.id.button_promo_dialog_yes);
		no = view.findViewById(R.id.button_promo_dialog_no);
		yes.setOnClickListener(listener);
		no.setOnClickListener(listener);
		yes.setPressed(true);


		// Hides the dialog window's title bar.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	/**
	 * One listener serves both buttons, branching on the clicked view's id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button_promo_dialog_yes) {
				// The market scheme asks an installed app-store app to open the listing for that
				// package id.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.hdrcamera"));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app-store app handles the link: the dialog only closes.
				}
				PromoDialog.this.dismiss();
			} else if (id == R.id.button_promo_dialog_no) {
				PromoDialog.this.dismiss();
			}
		}
	};

}
