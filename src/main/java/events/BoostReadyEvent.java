package events;

/**
 * Posted by the bomb button every three seconds while it stays fully charged.
 */
public class BoostReadyEvent {
}
