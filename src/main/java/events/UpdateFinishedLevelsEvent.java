package events;

/**
 * Posted when the count of finished levels changes.
 */
public class UpdateFinishedLevelsEvent {
}
