/*
 * Shows a list of PipEntity shapes as square 64dp icons and keeps one selected position. A tap on
 * a row goes through selectItem, which stores the position, rebinds every row so the background
 * marks the new choice, and then tells the listener. Callers can also call selectItem directly and
 * pass false for animated. Icons of entities from the SD card are decoded from their file on first
 * bind and kept in a map keyed by the entity; the others come from a drawable resource.
 */
package common.lib.pip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.pipcameralib.PipEntity;

import java.util.HashMap;
import java.util.List;

/**
 * The shapes as a horizontal row of icons; the selected one is marked.
 */
public class PipEntityAdapter extends RecyclerView.Adapter<PipEntityAdapter.Holder> {

    public interface SelectionListener {
        void onItemSelected(int position, boolean animated);
    }

    private final List<PipEntity> entities;
    /** Downloaded icons, read from their files once; every selection rebinds the row. */
    private final HashMap<PipEntity, Bitmap> downloadedIcons = new HashMap<>();
    private SelectionListener selectionListener;
    /**
     * NO_POSITION (-1) until the first selection, so at the start no row has the pressed
     * background.
     */
    private int selected = RecyclerView.NO_POSITION;

    public PipEntityAdapter(List<PipEntity> entities) {
        this.entities = entities;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void selectItem(int position, boolean animated) {
        selected = position;
        // Rebinds every row rather than only the old and new ones, because the previous position
        // is not kept once it is overwritten.
        notifyDataSetChanged();
        if (selectionListener != null) selectionListener.onItemSelected(position, animated);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(parent.getContext());
        // 64dp converted to pixels: at density 2.0 the side is 128px and the padding below is 128
        // / 8 = 16px on each side.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        icon.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new Holder(icon);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView icon = (ImageView) holder.itemView;
        PipEntity entity = entities.get(position);
        if (entity.isFromSdCard) {
            // Checks containsKey rather than a null value, so a file that fails to decode
            // (decodeFile gives null) is tried only once and not on every rebind.
            if (!downloadedIcons.containsKey(entity))
                downloadedIcons.put(entity, BitmapFactory.decodeFile(entity.getFullIconPath(icon.getContext())));
            icon.setImageBitmap(downloadedIcons.get(entity));
        } else {
            icon.setImageResource(entity.iconId);
        }
        icon.setBackgroundResource(position == selected ? R.color.pip_footer_button_color_pressed : R.color.lib_footer_second_bg);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or not yet laid out reports NO_POSITION, and a tap on it
            // is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) selectItem(getAdapterPosition(), true);
        }
    }
}
