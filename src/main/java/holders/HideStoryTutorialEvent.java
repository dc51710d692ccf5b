package holders;

/**
 * Hides the slide list tutorial.
 */
public class HideStoryTutorialEvent {
}
