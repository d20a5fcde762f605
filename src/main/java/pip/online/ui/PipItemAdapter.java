/*
 * Shows PipItem entries as full-width 96dp icons and fetches each icon URL once through
 * PipHttpClient, keeping the decoded bitmaps in a map keyed by URL. A tap reports the item's
 * position to the listener. SectionedGridAdapter also creates and binds these holders with item
 * positions, so Holder keeps the position it was bound with and does not ask the grid.
 */
package pip.online.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The online styles as a grid of icons, each fetched once from its URL.
 */
public class PipItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<PipItem> items;
    /**
     * A URL maps to null while its download runs and to the bitmap after success. It is absent if
     * never requested or after a failure, so a failed icon is requested again on the next bind.
     */
    private final HashMap<String, Bitmap> icons = new HashMap<>();
    private OnItemClickListener listener;

    public PipItemAdapter(Context context, ArrayList<PipItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public PipItem getItem(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(icon);
    }

    /** Remembers the item's own position, which differs from the grid's once headers are in. */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;

        Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).position = position;
        final ImageView icon = (ImageView) holder.itemView;
        final String url = items.get(position).url;
        // The tag records which URL this recycled view shows now, so a late download does not put
        // its icon on a view rebound to another item.
        icon.setTag(url);
        // Shows the cached bitmap, or clears the image while the icon is pending or unknown.
        icon.setImageBitmap(icons.get(url));
        if (icons.containsKey(url)) return;
        // The null placeholder marks the download as started, so later binds of the same URL do
        // not request it again.
        icons.put(url, null);
        PipHttpClient.download(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                icons.put(url, BitmapFactory.decodeByteArray(body, 0, body.length));
                if (url.equals(icon.getTag())) icon.setImageBitmap(icons.get(url));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                icons.remove(url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
