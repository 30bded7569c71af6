// Stands in for the list-adapter library's header/footer wrapper: header views, then the wrapped rows, then footer views
package d.p.a.a.g;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import d.p.a.a.e.c_2;

public class a_2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SparseArrayCompat<View> c = new SparseArrayCompat<>();
    public final SparseArrayCompat<View> d = new SparseArrayCompat<>();
    public final RecyclerView.Adapter e;

    public a_2(RecyclerView.Adapter inner) {
        this.e = inner;
    }

    /**
     * No span lookup is set for grids, so in a GridLayoutManager each header or footer fills one
     * cell; the library's wrapper makes them span the full row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < c.size()) {
            return c.keyAt(position);
        }
        if (position >= c.size() + e.getItemCount()) {
            return d.keyAt(position - c.size() - e.getItemCount());
        }
        return e.getItemViewType(position - c.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (c.get(viewType) != null) {
            return new c_2(c.get(viewType));
        }
        if (d.get(viewType) != null) {
            return new c_2(d.get(viewType));
        }
        return e.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < c.size() || position >= c.size() + e.getItemCount()) {
            return;
        }
        e.onBindViewHolder(holder, position - c.size());
    }

    @Override
    public int getItemCount() {
        return c.size() + e.getItemCount() + d.size();
    }
}
