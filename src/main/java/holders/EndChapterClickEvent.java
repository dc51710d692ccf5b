package holders;

/**
 * The end-of-chapter button of the slide list was tapped.
 */
public class EndChapterClickEvent {
}
