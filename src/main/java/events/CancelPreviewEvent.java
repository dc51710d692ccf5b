package events;

/**
 * Posted when the active bomb button is tapped again: the bomb preview is cancelled.
 */
public class CancelPreviewEvent {
}
