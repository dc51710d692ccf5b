package events;

/**
 * Hides the profile tab badge for a newly reached achievement stage.
 */
public class HideNewAchievementEvent {
}
