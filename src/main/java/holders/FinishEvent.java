package holders;

/**
 * The finish button of the slide list was tapped.
 */
public class FinishEvent {
}
