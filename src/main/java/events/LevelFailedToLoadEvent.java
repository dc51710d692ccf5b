package events;

/**
 * Posted when a level file could not be downloaded, even from the second host.
 */
public class LevelFailedToLoadEvent {
}
