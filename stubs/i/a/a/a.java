/*
 * Stand-in for the app-rate library's rater (not served, reached here under this obfuscated
 * name). It keeps the settings it is given; j() counts launches and, once the launch count is
 * reached and the days have passed, shows a discreet bar at the bottom of the activity after the
 * delay. Rating opens the store page and ends the prompts; closing waits, as the retry policy
 * says, for as many launches again.
 */
package i.a.a;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.nicolaspomepuy.discreetapprate.AppRateTheme;
import fr.nicolaspomepuy.discreetapprate.RetryPolicy;

public class a {

    static final String PREFS = "discreet_app_rate";

    private final Activity activity;
    private final SharedPreferences preferences;
    int initialLaunchCount = 10;
    long delay;
    RetryPolicy retryPolicy = RetryPolicy.INCREMENTAL;
    AppRateTheme theme = AppRateTheme.YELLOW;
    b condition = b.a(0);

    private a(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public static a w(Activity activity) {
        return new a(activity);
    }

    public a q(int initialLaunchCount) {
        this.initialLaunchCount = initialLaunchCount;
        return this;
    }

    public a s(long delay) {
        this.delay = delay;
        return this;
    }

    public a t(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public a v(AppRateTheme theme) {
        this.theme = theme;
        return this;
    }

    public a r(b condition) {
        this.condition = condition;
        return this;
    }

    public void j() {
        if (preferences.getBoolean("rated", false)) return;
        long now = System.currentTimeMillis();
        long firstLaunch = preferences.getLong("first_launch", now);
        int launches = preferences.getInt("launches", 0) + 1;
        int dismissals = preferences.getInt("dismissals", 0);
        preferences.edit().putLong("first_launch", firstLaunch).putInt("launches", launches).apply();
        int needed = initialLaunchCount * (dismissals + 1);
        if (launches < needed || now - firstLaunch < condition.days * 24 * 3600 * 1000) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, delay);
    }

    void show() {
        if (activity.isFinishing()) return;
        final LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.rgb(255, 214, 0));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(activity);
        text.setText("Like this app? Rate it!");
        text.setTextColor(Color.BLACK);
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button rate = new Button(activity);
        rate.setText("Rate");
        bar.addView(rate);
        Button close = new Button(activity);
        close.setText("Close");
        bar.addView(close);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rate.setOnClickListener(v -> {
            preferences.edit().putBoolean("rated", true).apply();
            content.removeView(bar);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        });
        close.setOnClickListener(v -> {
            preferences.edit().putInt("dismissals", preferences.getInt("dismissals", 0) + 1).apply();
            content.removeView(bar);
        });
    }
}
