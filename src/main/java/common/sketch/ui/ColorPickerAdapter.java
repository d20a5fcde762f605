/*
 * Shows one palette of hex colour strings as 40dp swatches and reports each tap to the listener as
 * the palette entry and its position. setPaletteMode chooses the palette and setColorState marks
 * one position with a stroke; both rebind every swatch. The selected index is kept when the
 * palette changes. After a switch to the five-entry gradient palette, a selection of 5 or more
 * marks no swatch.
 */
package common.sketch.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The sketch colours as a row of swatches. The plain palette serves most modes, the glow palette
 * GLOW and the gradient palette (two colours joined by "-") GLITCH.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.Holder> {

    public interface OnColorSelectedListener {
        void onColorSelected(String hex);

        void onColorPositionSelected(int row, int column);
    }

    static final String[] PLAIN = {"#ffffff", "#ff5252", "#ffeb3b", "#69f0ae", "#40c4ff", "#e040fb", "#ff9800", "#9e9e9e", "#000000"};
    static final String[] GLOW = {"#ffffff", "#ff1744", "#ffea00", "#00e676", "#00b0ff", "#f961b4", "#d500f9", "#ff9100", "#76ff03"};
    /**
     * Each entry is two colours joined by "-", split when bound into the two ends of the swatch's
     * gradient.
     */
    static final String[] GRADIENT = {"#ff0000-#00ffff", "#ff00ff-#00ff00", "#0000ff-#ffff00", "#ff8800-#0088ff", "#ffffff-#ff0000"};

    private final OnColorSelectedListener listener;
    private final int selectedItemColor;
    private String[] palette = PLAIN;
    private int selected;

    public ColorPickerAdapter(OnColorSelectedListener listener, int selectedItemColor) {
        this.listener = listener;
        this.selectedItemColor = selectedItemColor;
    }

    public void setColorState(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setPaletteMode(boolean gradient, boolean glow) {
        // Gradient is checked first, so the flags (true, true) give GRADIENT and (false, true)
        // give GLOW.
        palette = gradient ? GRADIENT : glow ? GLOW : PLAIN;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(parent.getContext());
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(swatch);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String[] colors = palette[position].split("-");
        // The swatch always gets at least two colours; the last one fills any missing slot.
        // "#ff5252" becomes {red, red}, a solid swatch, and "#ff0000-#00ffff" keeps its two
        // colours.
        int[] parsed = new int[Math.max(2, colors.length)];
        for (int i = 0; i < parsed.length; i++) parsed[i] = Color.parseColor(colors[Math.min(i, colors.length - 1)]);
        GradientDrawable swatch = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, parsed);
        // A 6px stroke in selectedItemColor marks the selected swatch; the others have none.
        if (position == selected) swatch.setStroke(6, selectedItemColor);
        holder.itemView.setBackground(swatch);
    }

    @Override
    public int getItemCount() {
        return palette.length;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            setColorState(position);
            // The entry is sent as it is, so a gradient swatch sends the whole "a-b" string.
            listener.onColorSelected(palette[position]);
            // The swatches stand in one row, a column each.
            listener.onColorPositionSelected(0, position);
        }
    }
}
