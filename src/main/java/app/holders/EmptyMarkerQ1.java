/*
 * Declares an empty class; its instances are stateless and differ only by type.
 */
package app.holders;

public class EmptyMarkerQ1 {}
