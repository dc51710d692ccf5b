/*
 * Declares a class with no fields or methods; instances carry no state.
 */
package app.holders;

public class EmptyMarkerD2 {}
