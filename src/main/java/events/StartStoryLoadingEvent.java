package events;

/**
 * A story started loading: the main screen shows its loading overlay.
 */
public class StartStoryLoadingEvent {
}
