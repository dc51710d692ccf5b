/*
 * Carries one BaseStory reference set at construction and handed back by getStory.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.BaseStory;

public class BaseStoryWrapper {
    private BaseStory story;

    public BaseStoryWrapper(BaseStory story) {
        this.story = story;
    }

    public BaseStory getStory() {
        return story;
    }
}
