package events;

/**
 * Hides the main screen tutorial.
 */
public class HideTutorialEvent {
}
