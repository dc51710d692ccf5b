/*
 * Holds one MusicShopItem, stored in a private field by the constructor.
 */
package app.holders;

import com.jalsario.premium.coloring.book.model.MusicShopItem;

public class MusicDownloadFailedEvent {
    private MusicShopItem item;

    public MusicDownloadFailedEvent(MusicShopItem item) {
        this.item = item;
    }
}
