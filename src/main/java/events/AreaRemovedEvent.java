package events;

/**
 * An area was removed from the game screen.
 */
public class AreaRemovedEvent {
}
