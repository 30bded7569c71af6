// Stands in for the Vungle SDK's error
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int NOT_INITIALIZED = 9;
    public static final int NO_SERVE = 1;

    public final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }
}
