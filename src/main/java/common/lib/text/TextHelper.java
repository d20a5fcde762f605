/*
 * Manages the texts laid over the photo as CanvasTextView children of a sticker container.
 * addTextFragment opens a TextFragment under a fixed tag, and its editor receives copies of the
 * current texts. On OK, setTexts replaces the container's text views with the returned list; on OK
 * or Cancel, close removes the fragment. saveInstanceState flattens the texts into a bundle, and
 * restoreInstanceState rebuilds them and points a restored fragment at the new container. The
 * fragment's stickerContainer is a plain field that is not saved, so a fragment rebuilt by the
 * system has none until reattachFragments sets it.
 */
package common.lib.text;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.canvastext.ApplyTextInterface;
import com.example.canvastext.CanvasTextView;
import com.example.canvastext.CustomRelativeLayout;
import com.example.canvastext.TextData;

import java.util.ArrayList;

/**
 * Texts over the photo: opens the text editor (CustomRelativeLayout) in a container, puts the
 * texts it returns into the sticker container, and keeps them across an activity restart.
 */
public class TextHelper {

    /**
     * The one tag by which addTextFragment, close and reattachFragments find the editor fragment.
     */
    static final String TAG = "text_editor_fragment";
    /**
     * Bundle key used whenever the caller passes a null key to save or restore.
     */
    private static final String KEY = "canvas_texts";

    /** Hosts the text editor over the photo. */
    public static class TextFragment extends Fragment {

        /**
         * Set by addTextFragment or reattachFragments. It is read when the view is built and again
         * when OK applies the texts.
         */
        ViewGroup stickerContainer;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Each text enters the editor where it stands now: its placement rides in the saved
            // matrix, which the editor puts before the (identity) canvas matrix.
            ArrayList<TextData> texts = new ArrayList<>();
            for (CanvasTextView view : textViews(stickerContainer)) {
                // The editor works on new TextData objects built from the shown ones. The shown
                // views are only replaced when OK calls setTexts.
                TextData copy = new TextData(view.textData);
                copy.setImageSaveMatrix(view.textData.getCanvasMatrix());
                texts.add(copy);
            }
            CustomRelativeLayout editor = new CustomRelativeLayout(getActivity(), texts, new Matrix());
            editor.setListener(new ApplyTextInterface() {
                @Override
                public void onOk(ArrayList<TextData> textDataList) {
                    // Texts are applied before closing. getActivity still returns the host here
                    // because the fragment is removed only afterwards.
                    setTexts(stickerContainer, textDataList);
                    close(getActivity());
                }

                @Override
                public void onCancel() {
                    close(getActivity());
                }
            });
            return editor;
        }
    }

    static ArrayList<CanvasTextView> textViews(ViewGroup stickerContainer) {
        ArrayList<CanvasTextView> views = new ArrayList<>();
        // A null container gives an empty list instead of failing, so saving, clearing and the
        // editor can run before a container is attached.
        for (int i = 0; stickerContainer != null && i < stickerContainer.getChildCount(); i++)
            if (stickerContainer.getChildAt(i) instanceof CanvasTextView)
                views.add((CanvasTextView) stickerContainer.getChildAt(i));
        return views;
    }

    /** Makes the container's texts those of the list, a CanvasTextView for each, none twice. */
    static void setTexts(ViewGroup stickerContainer, ArrayList<TextData> texts) {
        // The views are collected first and removed afterwards, so removal does not shift the
        // indexes being scanned. Children that are not CanvasTextView, such as stickers, stay.
        for (CanvasTextView view : textViews(stickerContainer)) stickerContainer.removeView(view);
        ArrayList<TextData> added = new ArrayList<>();
        for (TextData data : texts) {
            // contains compares with TextData's equals, so an entry listed twice gets a single
            // view.
            if (added.contains(data)) continue;
            added.add(data);
            // The saved matrix only carried the placement into the editor; the next touch-up
            // stores the photo transform there again.
            data.setImageSaveMatrix(null);
            stickerContainer.addView(new CanvasTextView(stickerContainer.getContext(), data));
        }
    }

    static boolean close(FragmentActivity activity) {
        // Runs queued commits first so that an editor added just before is found and removed, not
        // left open.
        if (activity != null) activity.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = activity == null ? null : activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) return false;
        // commitAllowingStateLoss does not throw when called after the state has been saved; the
        // removal may then be missing from that saved state.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        return true;
    }

    public void addTextFragment(FragmentActivity activity, ViewGroup stickerContainer, int containerId) {
        // Flushes pending adds so that a second call right after the first sees the editor already
        // there.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Only one editor at a time: a call while it is open does nothing.
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) != null) return;
        TextFragment fragment = new TextFragment();
        fragment.stickerContainer = stickerContainer;
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, TAG).commitAllowingStateLoss();
    }

    /** Back while the editor is open cancels it. */
    public boolean handleBackPress(FragmentActivity activity) {
        return close(activity);
    }

    public boolean dismissFragment(FragmentActivity activity) {
        return close(activity);
    }

    public static boolean clearSelection(ViewGroup stickerContainer) {
        boolean cleared = false;
        for (CanvasTextView view : textViews(stickerContainer)) {
            // The result is true if any text was selected; every text is deselected and redrawn
            // either way.
            cleared |= view.textSelected;
            view.textSelected = false;
            view.invalidate();
        }
        return cleared;
    }

    public void reattachFragments(FragmentActivity activity, ViewGroup stickerContainer, int containerId) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // Only re-links an existing editor to the new container; it never adds one.
        if (fragment instanceof TextFragment) ((TextFragment) fragment).stickerContainer = stickerContainer;
    }

    /** Each text is saved as its message, colour, size and the nine values of its canvas matrix. */
    public void saveInstanceState(Bundle outState, ViewGroup stickerContainer, String key) {
        ArrayList<String> messages = new ArrayList<>();
        ArrayList<CanvasTextView> views = textViews(stickerContainer);
        // Ten floats per text, the nine matrix values and then the size. With two texts, values
        // has 20 entries: the second text's matrix is at 10..18 and its size at 19.
        float[] values = new float[views.size() * 10], matrix = new float[9];
        int[] colors = new int[views.size()];
        for (int i = 0; i < views.size(); i++) {
            TextData data = views.get(i).textData;
            messages.add(data.message);
            // One scratch array serves every text; its values are copied into values before the
            // next matrix overwrites it.
            data.getCanvasMatrix().getValues(matrix);
            System.arraycopy(matrix, 0, values, i * 10, 9);
            values[i * 10 + 9] = data.textSize;
            colors[i] = data.textColor;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("messages", messages);
        bundle.putFloatArray("values", values);
        bundle.putIntArray("colors", colors);
        outState.putBundle(key == null ? KEY : key, bundle);
    }

    public void restoreInstanceState(FragmentActivity activity, Bundle savedState, ViewGroup stickerContainer, int containerId, String key) {
        Bundle bundle = savedState == null ? null : savedState.getBundle(key == null ? KEY : key);
        if (bundle == null) return;
        ArrayList<String> messages = bundle.getStringArrayList("messages");
        float[] values = bundle.getFloatArray("values");
        ArrayList<TextData> texts = new ArrayList<>();
        // The three arrays must come from saveInstanceState with matching lengths: text i reads
        // values i*10 to i*10+9 and colors[i].
        for (int i = 0; i < messages.size(); i++) {
            TextData data = new TextData();
            data.message = messages.get(i);
            float[] matrix = new float[9];
            System.arraycopy(values, i * 10, matrix, 0, 9);
            data.getCanvasMatrix().setValues(matrix);
            data.textSize = values[i * 10 + 9];
            data.textColor = bundle.getIntArray("colors")[i];
            texts.add(data);
        }
        // Replaces any texts already in the container, then points a restored editor at this
        // container.
        setTexts(stickerContainer, texts);
        reattachFragments(activity, stickerContainer, containerId);
    }

    /** Draws a text as CanvasTextView shows it on a screen of that width. */
    public static void drawText(Canvas canvas, TextData textData, int screenWidth) {
        CanvasTextView.drawText(canvas, textData, screenWidth);
    }
}
