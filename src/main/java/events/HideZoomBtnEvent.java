package events;

/**
 * Posted when the colouring view is zoomed back out to its fit scale.
 */
public class HideZoomBtnEvent {
}
