package events;

/**
 * Posted for every runtime permission the user granted.
 */
public class PermissionGrantedEvent {
}
