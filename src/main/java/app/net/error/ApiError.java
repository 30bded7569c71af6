/*
 * A checked exception type with no fields or message of its own.
 */
package app.net.error;

public class ApiError extends Exception {
}
