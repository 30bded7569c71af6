/*
 * Forwards its argument, with the fixed second string "4zm3s6", to method a of one shared a_2
 * instance and returns the result.
 */
package app.util;

import d.g.a.a.d.a_2;

public final class StringHelper {

    public static final a_2 helper = new a_2();

    public static String resolve(String param) {
        return helper.a(param, "4zm3s6");
    }

}
