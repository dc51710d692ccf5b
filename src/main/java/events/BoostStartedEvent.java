package events;

/**
 * Posted when the fully charged bomb button is tapped: the game shows the bomb preview.
 */
public class BoostStartedEvent {
}
