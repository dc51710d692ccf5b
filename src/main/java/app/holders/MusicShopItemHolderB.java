package app.holders;

import com.jalsario.premium.coloring.book.model.MusicShopItem;

/**
 * Stores the item privately, and no method here reads it back.
 */
public class MusicShopItemHolderB {
    private MusicShopItem item;

    public MusicShopItemHolderB(MusicShopItem item) {
        this.item = item;
    }
}
