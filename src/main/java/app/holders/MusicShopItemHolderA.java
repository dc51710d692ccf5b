package app.holders;

import com.jalsario.premium.coloring.book.model.MusicShopItem;

/**
 * The item is stored privately, and this class exposes no accessor for it.
 */
public class MusicShopItemHolderA {
    private MusicShopItem item;

    public MusicShopItemHolderA(MusicShopItem item) {
        this.item = item;
    }
}
