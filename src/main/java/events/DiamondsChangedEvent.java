package events;

/**
 * The gem balance changed.
 */
public class DiamondsChangedEvent {
}
