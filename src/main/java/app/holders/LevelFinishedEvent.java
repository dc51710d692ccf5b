package app.holders;

/**
 * Posted when the count of finished levels changes.
 */
public class LevelFinishedEvent {
}
