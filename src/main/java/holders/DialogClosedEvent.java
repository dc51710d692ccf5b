package holders;

/**
 * A talk dialog was closed.
 */
public class DialogClosedEvent {
}
