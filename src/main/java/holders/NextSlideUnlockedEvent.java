package holders;

/**
 * A rewarded ad unlocked the next slide.
 */
public class NextSlideUnlockedEvent {
}
