/*
 * Carries one MusicShopItem reference, set by the constructor in a private field.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.MusicShopItem;

public class MusicDownloadedEvent {
    private MusicShopItem item;

    public MusicDownloadedEvent(MusicShopItem item) {
        this.item = item;
    }
}
