package app.event;

/**
 * Posted when a clipboard link parsed into a download that starts at once; it holds no data.
 */
public class ParseSuccessEvent
{
}
