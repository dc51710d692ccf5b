package events;

/**
 * Posted when the colouring view is zoomed in past its fit scale.
 */
public class ShowZoomBtnEvent {
}
