/*
 * Stand-in for the ad library's banner (ad services are not rebuilt here): a plain "Ad" strip
 * placed in the given container, removed again by destroy().
 */
package com.elvalia.adlib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdBanner {

    private final TextView banner;

    public AdBanner(Activity activity, int containerId) {
        banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        ViewGroup container = activity.findViewById(containerId);
        if (container != null)
            container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * activity.getResources().getDisplayMetrics().density)));
    }

    public void destroy() {
        if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
    }
}
