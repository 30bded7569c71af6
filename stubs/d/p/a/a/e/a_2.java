// Stands in for the list-adapter library's item delegate: which rows it takes, their layout, and how it binds them
package d.p.a.a.e;

public interface a_2<T> {
    int a();

    boolean a(T item, int position);

    void a(c_2 holder, T item, int position);
}
