// Stands in for the list-adapter library's common adapter: one layout for every row, bound by a(holder, item, position)
package d.p.a.a;

import android.content.Context;

import d.p.a.a.e.c_2;

import java.util.List;

public abstract class a_2<T> extends d_2<T> {
    public a_2(Context context, final int layoutId, List<T> items) {
        super(context, items);
        a(new d.p.a.a.e.a_2<T>() {
            @Override
            public int a() {
                return layoutId;
            }

            @Override
            public boolean a(T item, int position) {
                return true;
            }

            @Override
            public void a(c_2 holder, T item, int position) {
                a_2.this.a(holder, item, position);
            }
        });
    }

    public abstract void a(c_2 holder, T item, int position);
}
