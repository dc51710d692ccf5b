/*
 * Declares a stateless, memberless class whose only distinguishing feature is its type.
 */
package app.holders;

public class EmptyMarkerD0 {}
