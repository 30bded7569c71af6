// Stands in for the badge library's badge: a count drawn over a target view
package j.a.a;

import android.view.View;

public interface a_2 {
    a_2 a(View target);

    a_2 c(int number);

    a_2 a(boolean animate);

    a_2 b(float size, boolean isSp);

    a_2 a(float padding, boolean isDp);

    a_2 b(int gravity);

    a_2 d(int color);

    a_2 a(int color);
}
