/*
 * Memberless class whose instances hold no data and differ only by type.
 */
package app.holders;

public class EmptyMarkerF1 {}
