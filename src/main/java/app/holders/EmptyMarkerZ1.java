/*
 * Declares a memberless class whose instances hold no data at all.
 */
package app.holders;

public class EmptyMarkerZ1 {}
