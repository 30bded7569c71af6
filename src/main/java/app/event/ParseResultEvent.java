/*
 * Empty EventBus signal posted after ClipboardWatcher stores a new parseResult for subscribers to
 * read.
 */
package app.event;

public class ParseResultEvent
{
}
