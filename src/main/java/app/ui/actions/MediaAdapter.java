/*
 * Presents the wrapped adapter's rows with ad views spliced in at fixed positions of the combined
 * list that RecyclerView sees. Ads sit in a SparseArray keyed by combined position. Every callback
 * first checks whether its position is an ad key, and otherwise passes the wrapped adapter the
 * position innerPosition derives. Each ad gets a view type of its own, TYPE_AD plus its position,
 * so onCreateViewHolder can find the ad from the type alone.
 */
package app.ui.actions;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and splices ad rows in at their positions; listAdapter holds the ad rows.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Offset added to an ad's position to form its view type; any type at or above it is looked up
     * as an ad before falling back to the wrapped adapter.
     */
    public static final int TYPE_AD = 300000;

    public final RecyclerView.Adapter adapter;
    public final AdList listAdapter = new AdList();

    public MediaAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public static class AdItem {
        public final View view;
        public final int position;

        public AdItem(View view, int position) {
            this.view = view;
            this.position = position;
        }
    }

    /**
     * Ad rows keyed by their position in the spliced list.
     */
    public static class AdList {
        public final SparseArray<AdItem> items = new SparseArray<>();

        public void clear() {
            items.clear();
        }

        public void insert(int position, AdItem item) {
            // SparseArray keeps keys sorted ascending, and a second insert at the same position
            // replaces the earlier ad.
            items.put(position, item);
        }

        public int getItemCount() {
            return items.size();
        }
    }

    // Position in the wrapped adapter: the ads placed before it are skipped.
    public int innerPosition(int position) {
        // Only ads strictly before the position count, since callers pass positions that are not
        // ads; with ads at 2 and 5, position 6 maps to 4 and position 3 maps to 2.
        int inner = position;
        for (int i = 0; i < listAdapter.items.size(); i++) {
            if (listAdapter.items.keyAt(i) < position) {
                inner--;
            }
        }
        return inner;
    }

    @Override
    public int getItemViewType(int position) {
        if (listAdapter.items.get(position) != null) {
            return TYPE_AD + position;
        }
        return adapter.getItemViewType(innerPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdItem ad = viewType >= TYPE_AD ? listAdapter.items.get(viewType - TYPE_AD) : null;
        if (ad == null) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        // A view can have only one parent, and adding an attached view throws, so an ad view still
        // held by an earlier holder's parent is detached first.
        if (ad.view.getParent() != null) {
            ((ViewGroup) ad.view.getParent()).removeView(ad.view);
        }
        // ViewHolder is abstract, hence the empty anonymous subclass around the ad view.
        return new RecyclerView.ViewHolder(ad.view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows are complete views and get no binding.
        if (listAdapter.items.get(position) == null) {
            adapter.onBindViewHolder(holder, innerPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Ads add rows on top of the wrapped count, so an ad key beyond that total is never
        // reached.
        return adapter.getItemCount() + listAdapter.getItemCount();
    }
}
