/*
 * Empty EventBus event type: it carries no fields, only its class.
 */
package app.event;

public class ParseFinishedEvent
{
}
