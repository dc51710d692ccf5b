package app.holders;

/**
 * Posted when the premium state may have changed.
 */
public class AllImagesUnlockedEvent {
}
