/*
 * Shows one fixed-width, centred TextView per filter name and keeps one selected position. A tap
 * on an item stores its position, rebinds every item so only that one has the selected background,
 * then calls the FilterListener and, if set, the ItemSelectionListener.
 */
package common.lib.filter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists filters by name; a tap reports the position and marks the item with the selected colour.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public interface FilterListener {
        void onFilterSelected(int position);
    }

    public interface ItemSelectionListener {
        void onItemSelected(int position);
    }

    private final String[] filters;
    private final FilterListener listener;
    private final int colorRes, selectedColorRes, itemWidthDp;
    private ItemSelectionListener itemSelectionListener;
    /**
     * NO_POSITION (-1) matches no item, so nothing is marked until a tap.
     */
    private int selected;

    /**
     * @param itemWidthDp       width of each item
     * @param showFirstSelected whether the first item is marked before any tap
     */
    public FilterAdapter(String[] filters, FilterListener listener, int colorRes, int selectedColorRes, int itemWidthDp, boolean showFirstSelected) {
        this.filters = filters;
        this.listener = listener;
        this.colorRes = colorRes;
        this.selectedColorRes = selectedColorRes;
        this.itemWidthDp = itemWidthDp;
        this.selected = showFirstSelected ? 0 : RecyclerView.NO_POSITION;
    }

    public void setItemSelectionListener(ItemSelectionListener itemSelectionListener) {
        this.itemSelectionListener = itemSelectionListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // The width is converted from dp to pixels, e.g. 80 dp at density 2.75 gives 220 px; the
        // height fills the list.
        view.setLayoutParams(new RecyclerView.LayoutParams((int) (itemWidthDp * density), ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(filters[position]);
        // getColor takes colour resource ids, so colorRes and selectedColorRes must be resources.
        view.setBackgroundColor(view.getResources().getColor(position == selected ? selectedColorRes : colorRes));
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    /**
     * An inner class, so a tap can update the adapter's selected position and notify it.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes during a pending layout or after the item's removal; such a tap is
            // dropped.
            if (position == RecyclerView.NO_POSITION) return;
            selected = position;
            // A full rebind clears the mark on the old item as well as setting it on the new one.
            notifyDataSetChanged();
            // Called without a null check, so the adapter needs a non-null FilterListener.
            listener.onFilterSelected(position);
            if (itemSelectionListener != null) itemSelectionListener.onItemSelected(position);
        }
    }
}
