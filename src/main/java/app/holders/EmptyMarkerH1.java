/*
 * Empty class with no fields or methods, so instances are stateless.
 */
package app.holders;

public class EmptyMarkerH1 {}
