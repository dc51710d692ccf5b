package events;

/**
 * Asks the main screen to bounce its settings button.
 */
public class BumpSettingsEvent {
}
