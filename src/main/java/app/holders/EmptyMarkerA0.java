/*
 * Declares an empty class with no fields or methods; instances carry no state.
 */
package app.holders;

public class EmptyMarkerA0 {}
