package holders;

/**
 * The story shown in the slide list was reset.
 */
public class ResetEvent {
}
