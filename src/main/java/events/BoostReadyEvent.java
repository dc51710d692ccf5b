package events;

/**
 * Posted by the bomb button every few seconds while it stays fully charged.
 */
public class BoostReadyEvent {
}
