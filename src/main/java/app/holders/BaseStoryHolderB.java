package app.holders;

import com.jalsario.premium.coloring.book.model.BaseStory;

/**
 * Returns the BaseStory given at construction, null included.
 */
public class BaseStoryHolderB {
    private BaseStory story;

    public BaseStoryHolderB(BaseStory story) {
        this.story = story;
    }

    public BaseStory getStory() {
        return story;
    }
}
