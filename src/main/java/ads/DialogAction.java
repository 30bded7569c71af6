/*
 * The two dialog buttons, passed to button callbacks and to getActionButton.
 */
package ads;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
