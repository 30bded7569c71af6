// Stands in for the list-adapter library's view holder: finds a row's views by id and caches them
package d.p.a.a.e;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class c_2 extends RecyclerView.ViewHolder {
    public final SparseArray<View> t = new SparseArray<>();
    public final View u;

    public c_2(View itemView) {
        super(itemView);
        u = itemView;
    }

    public View c(int id) {
        View view = t.get(id);
        if (view == null) {
            view = u.findViewById(id);
            t.put(id, view);
        }
        return view;
    }

    public c_2 a(int id, View.OnClickListener listener) {
        c(id).setOnClickListener(listener);
        return this;
    }
}
