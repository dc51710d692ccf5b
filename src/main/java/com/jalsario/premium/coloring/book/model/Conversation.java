/*
 * Describes one conversation slide: its background image, phrases, speakers keyed by string, flags
 * and a Branch2. Whether the conversation has been completed is not held in a field. It is read
 * from the app's shared storage each time isCompleted is called.
 */
package com.jalsario.premium.coloring.book.model;

import com.jalsario.premium.coloring.book.App;

import java.util.List;
import java.util.Map;

public class Conversation {
    private Branch2 branch2;
    private String id;
    private String backgroundImage;
    private int slideNumber;
    private boolean choice;
    private boolean isPublished;
    private boolean free;
    private List<ConversationDialog> phrases;
    private Map<String, Personage> persons;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public Branch2 getBranch2() {
        return branch2;
    }

    public List<ConversationDialog> getPhrases() {
        return phrases;
    }

    public String getId() {
        return id;
    }

    public Map<String, Personage> getPersons() {
        return persons;
    }

    public int getSlideNumber() {
        return slideNumber;
    }

    public boolean isChoice() {
        return choice;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isPublished() {
        return isPublished;
    }

    /**
     * A conversation is done once its flag, keyed by its id, is set (AppPreferences.setFlag).
     */
    public boolean isCompleted() {
        // The storage key is the conversation id itself with no prefix, and false is returned
        // until a flag has been written under that key.
        return App.getInstance().getStorage().getBoolean(id, false);
    }
}
