/*
 * Memberless class, so any instance carries no data beyond its type.
 */
package app.holders;

public class EmptyMarkerR1 {}
