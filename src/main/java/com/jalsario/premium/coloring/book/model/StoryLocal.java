package com.jalsario.premium.coloring.book.model;

import java.util.ArrayList;

public class StoryLocal extends BaseStory {

    private final int backgroundResId;
    private final int itemBackgroundResId;
    private final int layoutResId;

    /**
     * Dialogs and slides start as new empty lists, not null. The background and layout ids are
     * fixed at construction; the music id and the icon are handed to the base class.
     */
    public StoryLocal(String id,
                      String title,
                      int backgroundResId,
                      int itemBackgroundResId,
                      String musicId,
                      int layoutResId, int iconResId) {
        setId(id);
        setTitle(title);
        this.backgroundResId = backgroundResId;
        this.itemBackgroundResId = itemBackgroundResId;
        setDialogs(new ArrayList<Conversation>());
        setSlides(new ArrayList<Slide>());
        setMusicId(musicId);

        this.layoutResId = layoutResId;
        setIconResId(iconResId);
    }

    public int getItemBackgroundResId() {
        return itemBackgroundResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
