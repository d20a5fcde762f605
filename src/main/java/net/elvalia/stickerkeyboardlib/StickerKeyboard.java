/*
 * Shows a row of four built-in stickers in a fragment under a fixed tag, and each tap adds a
 * StickerView decoded from that drawable to the sticker container. show reuses a panel the
 * fragment manager already holds, otherwise adds one, and in both cases points it at the given
 * container. hide removes the panel at once. The container is a plain field, so a panel rebuilt by
 * the system has none until someone sets it, and taps before then add nothing.
 */
package net.elvalia.stickerkeyboardlib;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elvalia.pipcameralib.R;
import com.elvalia.sticker.StickerView;

/**
 * A panel of stickers; picking one adds it to the sticker container over the photo.
 */
public class StickerKeyboard {

    static final String TAG = "sticker_keyboard_fragment";
    static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4};

    public static class Panel extends Fragment {

        public ViewGroup stickerContainer;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout row = new LinearLayout(getActivity());
            for (final int sticker : STICKERS) {
                ImageView item = new ImageView(getActivity());
                item.setImageResource(sticker);
                item.setPadding(16, 16, 16, 16);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stickerContainer != null)
                            stickerContainer.addView(new StickerView(getActivity(), BitmapFactory.decodeResource(getResources(), sticker)));
                    }
                });
                row.addView(item);
            }
            return row;
        }
    }

    public static void show(FragmentActivity activity, ViewGroup stickerContainer, int containerId) {
        Panel panel = (Panel) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (panel == null) {
            panel = new Panel();
            // The field below is set on the new object right away; the panel's view is built
            // later, when the commit runs.
            activity.getSupportFragmentManager().beginTransaction().add(containerId, panel, TAG).commitAllowingStateLoss();
        }
        panel.stickerContainer = stickerContainer;
    }

    /** Closes the panel; true when it was open. */
    public static boolean hide(FragmentActivity activity) {
        // Runs queued commits first so that a panel just added by show is found and removed.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (panel == null) return false;
        // commitNow finishes the removal before returning, so a show or hide right after finds no
        // panel.
        activity.getSupportFragmentManager().beginTransaction().remove(panel).commitNowAllowingStateLoss();
        return true;
    }
}
