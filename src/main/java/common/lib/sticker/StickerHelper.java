package common.lib.sticker;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import net.elvalia.stickerkeyboardlib.StickerKeyboard;

/**
 * Links the sticker panel that Android restores with an activity to that activity's sticker
 * container.
 */
public class StickerHelper {

    /** The sticker panel closes through StickerKeyboard.hide; nothing else of stickers is open. */
    public boolean handleBackPress() {
        return false;
    }

    public void reattachFragments(FragmentActivity activity, ViewGroup stickerContainer) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof StickerKeyboard.Panel)
                ((StickerKeyboard.Panel) fragment).stickerContainer = stickerContainer;
    }
}
