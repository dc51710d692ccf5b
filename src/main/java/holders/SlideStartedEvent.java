package holders;

/**
 * Posted when a slide of the slide list is started (its game opens).
 */
public class SlideStartedEvent {
}
