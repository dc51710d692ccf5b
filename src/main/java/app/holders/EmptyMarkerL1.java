/*
 * Declares a memberless class whose instances carry no state at all.
 */
package app.holders;

public class EmptyMarkerL1 {}
