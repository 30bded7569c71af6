/*
 * Empty EventBus signal posted when ClipboardWatcher starts parsing a newly copied link.
 */
package app.event;

public class ParseStartEvent
{
}
