package events;

/**
 * Shows the profile tab badge for a newly reached achievement stage.
 */
public class ShowNewAchievementEvent {
}
