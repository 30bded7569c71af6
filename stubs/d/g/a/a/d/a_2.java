// Stands in for the hidden-string decoder; it decodes nothing and hands the data back unchanged
package d.g.a.a.d;

public class a_2 {
    public String a(String data, String key) {
        return data;
    }
}
