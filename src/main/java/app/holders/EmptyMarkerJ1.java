/*
 * Declares a stateless class with no members; only its type distinguishes it.
 */
package app.holders;

public class EmptyMarkerJ1 {}
