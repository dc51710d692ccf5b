package com.jalsario.premium.coloring.book.model;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class ShopPremiumItem {
}
