package utils;

/**
 * The story starts that are left. MultiStoryStartActivity.startStory starts nothing when none are
 * left. Nothing in the app takes a start from it, so the starts never run out.
 */
public class StoryStartLimiter {

    private static StoryStartLimiter instance;

    private final int available = Integer.MAX_VALUE;

    public static StoryStartLimiter getInstance() {
        if (instance == null) {
            instance = new StoryStartLimiter();
        }
        return instance;
    }

    public int getAvailable() {
        return available;
    }
}
