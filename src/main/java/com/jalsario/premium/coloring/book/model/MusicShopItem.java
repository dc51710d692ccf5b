/*
 * Holds one music shop entry: an sku, a title, a gem price, button and story background resources,
 * and an int type whose named values are TYPE_TRACK and TYPE_STORY. tracks holds nested entries of
 * the same class, and only the id has an accessor.
 */
package com.jalsario.premium.coloring.book.model;

import java.util.List;

public class MusicShopItem {

    public final static int TYPE_TRACK = 0;
    public final static int TYPE_STORY = 1;
    private String sku;
    private String title;
    private int gemsPrice;
    private int btnBg;

    private int type;
    private List<MusicShopItem> tracks;
    private int id;
    private String storyId;
    private int storyBgRes;

    public int getId() {
        return id;
    }
}
