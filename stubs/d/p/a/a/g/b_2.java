// Stands in for the list-adapter library's view map of headers or footers, keyed by view type: c() size, c(k, v) put
package d.p.a.a.g;

import android.view.View;

import androidx.collection.SparseArrayCompat;

public class b_2 extends SparseArrayCompat<View> {
    public int c() {
        return size();
    }

    public void c(int key, View view) {
        put(key, view);
    }
}
