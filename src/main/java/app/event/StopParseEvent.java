/*
 * Empty EventBus signal, and ClipboardWatcher cancels its running parse when it receives one.
 */
package app.event;

public class StopParseEvent
{
}
