/*
 * Holds four string values that are set once, when the class is first initialized, from calls to
 * StringHelper.resolve.
 */
package app.facebook.parse;

import app.util.StringHelper;

public class StringConstants {
    public static final String fallbackValue;
    public static String firstValue;
    public static String secondValue;
    public static String thirdValue;

    static {
        // Nine resolve calls run first, in order, and their results are not kept; then the four
        // fields are assigned.
        StringHelper.resolve("");
        StringHelper.resolve("");
        StringHelper.resolve("");
        StringHelper.resolve("");
        StringHelper.resolve("");
        StringHelper.resolve("");
        StringHelper.resolve("");
        StringHelper.resolve("");
        StringHelper.resolve("");
        fallbackValue = StringHelper.resolve("");
        firstValue = StringHelper.resolve("");
        secondValue = StringHelper.resolve("");
        thirdValue = StringHelper.resolve("");
    }
}
