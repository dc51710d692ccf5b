/*
 * Holds one BaseStory reference, stored in a private field by the constructor.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.BaseStory;

public class BaseStoryRef {
    private BaseStory story;

    public BaseStoryRef(BaseStory story) {
        this.story = story;
    }
}
