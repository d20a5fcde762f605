/*
 * Interleaves header rows with the items of a PipItemAdapter in one grid. A Section's position
 * counts base items, so its header sits at that position plus the number of earlier headers.
 * sectionAt and itemPosition convert between the two numberings, and every adapter call goes
 * through them. Headers get their own view type and span the whole row; the base adapter creates
 * and binds the items. A change or removal in the base adapter is passed on as a full refresh.
 */
package pip.online.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps the item adapter and puts a header row, the full width of the grid, before the item at
 * each section's position.
 */
public class SectionedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * PipItemAdapter keeps the default view type 0, so -1 does not clash with it.
     */
    private static final int SECTION_TYPE = -1;

    public static class Section {
        public int position;
        public CharSequence title;

        public Section(int position, CharSequence title) {
            this.position = position;
            this.title = title;
        }
    }

    private final Context context;
    private final int sectionLayoutId, sectionTextId;
    private final PipItemAdapter baseAdapter;
    private Section[] sections = new Section[0];

    public SectionedGridAdapter(Context context, int sectionLayoutId, int sectionTextId, RecyclerView recyclerView, PipItemAdapter baseAdapter) {
        this.context = context;
        this.sectionLayoutId = sectionLayoutId;
        this.sectionTextId = sectionTextId;
        this.baseAdapter = baseAdapter;
        // Only onChanged and item removals are passed on. Both become a full refresh because every
        // position after a change shifts along with the headers.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        // The RecyclerView must already have a GridLayoutManager; otherwise this cast throws.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return sectionAt(position) != null ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public void setSections(Section[] sections) {
        // A sorted copy, because sectionAt and itemPosition both need the sections in ascending
        // order; the caller's array keeps its own order.
        this.sections = sections.clone();
        Arrays.sort(this.sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.position, b.position);
            }
        });
        notifyDataSetChanged();
    }

    /** The section whose header stands at this grid position, or null for an item. */
    Section sectionAt(int position) {
        for (int i = 0; i < sections.length; i++)
            if (sections[i].position + i == position) return sections[i];
        return null;
    }

    /** The item adapter's position of the item at this grid position. */
    int itemPosition(int position) {
        int headers = 0;
        // Counts headers before this grid position. With headers at 0 and 4, grid position 5 has
        // two before it and maps to item 3.
        for (int i = 0; i < sections.length && sections[i].position + i < position; i++) headers++;
        return position - headers;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? SECTION_TYPE : baseAdapter.getItemViewType(itemPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != SECTION_TYPE) return baseAdapter.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(sectionLayoutId, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null)
            ((TextView) holder.itemView.findViewById(sectionTextId)).setText(section.title);
        else
            baseAdapter.onBindViewHolder(holder, itemPosition(position));
    }

    @Override
    public int getItemCount() {
        // One row per item plus one per section.
        return baseAdapter.getItemCount() + sections.length;
    }
}
