/*
 * Declares an empty class; any instance carries only its own type.
 */
package app.holders;

public class EmptyMarkerG0 {}
