// Stands in for the list-adapter library's multi-type adapter: each row goes to the first delegate that takes it
package d.p.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import d.p.a.a.e.c_2;

import java.util.ArrayList;
import java.util.List;

public class d_2<T> extends RecyclerView.Adapter<c_2> {
    public final Context context;
    public final List<T> items;
    public final List<d.p.a.a.e.a_2<T>> delegates = new ArrayList<>();

    public d_2(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public d_2<T> a(d.p.a.a.e.a_2<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).a(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No delegate takes the row at " + position);
    }

    /**
     * Holders get no click wiring here, while the library's adapter hooks its item click and
     * long-click listeners onto each new holder.
     */
    @NonNull
    @Override
    public c_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(delegates.get(viewType).a(), parent, false);
        return new c_2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull c_2 holder, int position) {
        delegates.get(holder.getItemViewType()).a(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
