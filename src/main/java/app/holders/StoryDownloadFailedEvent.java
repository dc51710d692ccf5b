/*
 * Holds one BaseStory reference in a private field set by the constructor.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.BaseStory;

public class StoryDownloadFailedEvent {
    private BaseStory story;

    public StoryDownloadFailedEvent(BaseStory story) {
        this.story = story;
    }
}
