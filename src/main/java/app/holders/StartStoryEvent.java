/*
 * Carries one BaseStory reference, set at construction and returned by getStory.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.BaseStory;

public class StartStoryEvent {
    private BaseStory story;

    public StartStoryEvent(BaseStory story) {
        this.story = story;
    }

    public BaseStory getStory() {
        return story;
    }
}
