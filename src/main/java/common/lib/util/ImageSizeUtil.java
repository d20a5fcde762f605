package common.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The image size setting: how large photos are decoded and saved, kept in the default
 * preferences under a key, with a default where it was never set.
 */
public class ImageSizeUtil {

    public static final String SIZE_KEY = "image_size";
    static final String ACTION_KEY = "image_size_actions";

    /** The stored size (or the default) shared among imageCount images; write stores it. */
    public static int getMaxSize(Context context, int imageCount, float defaultSize, boolean write, String key) {
        return getSaveSize(context, (int) defaultSize, write, key) / Math.max(1, imageCount);
    }

    /** The stored size, or the default; write stores the value returned. */
    public static int getSaveSize(Context context, int defaultSize, boolean write, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int size = preferences.getInt(key, defaultSize);
        if (write) preferences.edit().putInt(key, size).apply();
        return size;
    }

    /** Counts one editing action. */
    public static void registerAction(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putInt(ACTION_KEY, preferences.getInt(ACTION_KEY, 0) + 1).apply();
    }
}
